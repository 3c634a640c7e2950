package apimodel

/**
 * A sensor system state, subscribed to under the library's /System/States/{id} resource.
 */
enum class DeviceFeature(val id: Int) {
    FreeFall(5),
}
