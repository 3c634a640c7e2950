/*
 * Lists storage and SDK lifecycle failures as a closed set of data objects under DeviceError, so a
 * `when` over StorageError can cover every case.
 */
package app.device.state

sealed class StorageError : DeviceError() {

    data object CoreDataNotAvailable : StorageError()

    data object SDKNotStarted : StorageError()

    data object SDKAlreadyStarted : StorageError()

    data object CoreDataReset: StorageError()

    data object UnableToCreateFile : StorageError()

    data object UnableToCreateDirectory : StorageError()

    data object NoFileFound : StorageError()

    data object CoreDataCorrupt : StorageError()
    data object CoreDataFailure: StorageError()

}
