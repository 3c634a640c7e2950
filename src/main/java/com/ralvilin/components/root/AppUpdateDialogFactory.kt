/*
 * Turns an update check result into an optional dialog and a flag for the caller. A forced update
 * yields a dialog with a single Update button and a false flag. A recommended update yields a
 * dialog with Update and Later buttons and a true flag. Being up to date yields no dialog and a
 * true flag.
 */
package com.ralvilin.components.root

import app.completion2.AppUpdateMetadataUseCase.UpdateType
import app.status.ButtonStyle
import app.status.DialogFactory
import app.status.DialogModel

/**
 * The two intents are attached to dialog buttons unchanged, so the caller decides what pressing
 * Update or Later does.
 */
public class AppUpdateDialogFactory<Intent>(
    private val updateIntent: Intent,
    private val laterIntent: Intent
) {

    public fun toResult(appUpdateType: UpdateType): Result<Intent> {
        return when (appUpdateType) {
            is UpdateType.UpdatePrompt.ForceUpdate -> Result(
                DialogFactory.create {
                    message("A new update is required for the Ralvilin app. This update includes important security improvements and bug fixes. Please download the update now to continue using the app.")
                    // Because the forced dialog offers no Later or Cancel button, it cannot be
                    // dismissed through laterIntent.
                    button("Update", ButtonStyle.Normal, updateIntent)
                },
                false
            )
            is UpdateType.UpdatePrompt.RecommendUpdate -> Result(
                DialogFactory.create {
                    message("A new update is available for the Ralvilin app. We highly recommend updating. This update includes new features and bug fixes. Would you like to download the update now?")
                    button("Update", ButtonStyle.Normal, updateIntent)
                    button("Later", ButtonStyle.Cancel, laterIntent)
                },
                true
            )
            // Since there is no dialog here, callers must handle a null dialog.
            UpdateType.UpToDate -> Result(null, true)
        }
    }

    /**
     * shouldKeepStart is false only for ForceUpdate.
     */
    public data class Result<Intent>(
        val dialog: DialogModel<Intent>?,
        val shouldKeepStart: Boolean
    )
}
