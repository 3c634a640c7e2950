package app.util2

/**
 * Passes no cause to Exception, so the original stays only in wrappedException.
 */
public data class SharedSQLiteException(
    override val message: String?,
    val wrappedException: Exception,
) : Exception() {
}
