/*
 * Sealed exceptions for pairing; its one case means no paired device.
 */
package pairing

/** Pairing failures. */
sealed class PairingErrors : Exception() {
    data object NoPairedDevice : PairingErrors()
}
