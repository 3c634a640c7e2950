/*
 * Defines a closed set of singleton status values for starting and running the SDK, each able to
 * report its own name as a string.
 */
package app.model

sealed interface InitStatus {

    /**
     * Uses the runtime class's simple name, so SDKReady yields "SDKReady"; "Unknown" is returned
     * when no simple name exists.
     */
    fun getName(): String = this::class.simpleName ?: "Unknown"

    data object SDKReady : InitStatus
    data object NoFileFound : InitStatus
    data object UnableToCreateFile : InitStatus
    data object UnableToCreateDirectory : InitStatus
    data object CoreDataFailure : InitStatus
    data object CoreDataCorrupt : InitStatus
    data object CoreDataReset : InitStatus
    data object SDKAlreadyStarted : InitStatus
    data object SDKNotStarted : InitStatus
    data object InitializationFailed : InitStatus
    data object ProcessDied : InitStatus
    data object BinderLost : InitStatus

}
