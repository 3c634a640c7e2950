package app.completion2

/** What the onboarding's code entry calls: keep the typed code (sign in with it), then refresh. */
abstract class SuggestionRepository {
    class SaveException(val reason: String) : Exception(reason)

    abstract suspend fun save(suggestion: String)

    abstract suspend fun refresh()
}
