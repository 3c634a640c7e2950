package app.model

/**
 * Confidence of an enhanced BBI sample; rawValue is the device's status code.
 */
enum class BbiConfidence(val rawValue: Int) {
    LowConfidence(0),
    HighConfidence(1),
    Gap(2),
}
