package com.ralvilin.android.services

import app.garmin.GarminPairManager
import logging.AppLogger

/**
 * The pairing callback of the background service's GarminPairManager. The service has no screen,
 * so a passkey request can't be answered here: it is logged and left unanswered, and the device
 * ends the attempt (onTimeout). Pairing with a passkey runs from RootActivity, which asks the user.
 */
class ScannerCallback : GarminPairManager.PairAuthCallback {
    override fun requestPasskey(callback: GarminPairManager.PairAuthCallback.PasskeyCallback) {
        AppLogger.log("Background Service: passkey requested, no screen to ask for it")
    }

    override fun onTimeout() {
        AppLogger.log("Background Service: pairing timed out")
    }
}
