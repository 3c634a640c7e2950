package util

/**
 * Called first in RootActivity.onCreate. Everything the app needs before the root component
 * (the database, in PomeloApplication) is already set up by then, so there is nothing more to do.
 */
object AppInitializer {
    fun initialize() = Unit
}
