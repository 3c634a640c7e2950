/*
 * Defines a sealed branch of DeviceError whose only case, EmptyResult, carries no data.
 */
package app.device.state

sealed class AppResult : DeviceError() {
    object EmptyResult : AppResult()
}
