/*
 * Describes the upload widget's display state, deriving its title, subtitle, icon, colors and text
 * specs from one OperationProgress. The look switches from running to completed once the
 * percentage reaches 100. The OperationProgress subclasses turn a phase's own 0-to-1 progress into
 * an overall percentage, with querying filling the first 70 points and uploading the last 30.
 */
package app.widget

import app.theme.Color as ColorReference
import vm.AppResources
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import app.util2.Either

sealed interface UploadUiState {

    val iconColor: ColorReference
    val textColor: ColorReference

    data class QueryingUploading(
        val operationProgress: OperationProgress,
    ) : UploadUiState {

        // Anything below 100 percent is still running
        private val inProgress = operationProgress.percent < 100

        /**
         * These fields are computed once, at construction. The color getters and percentText are
         * recomputed on each read.
         */
        val title = when {
            inProgress -> "Uploading"
            else -> "Upload Completed"
        }

        val subtitle = when {
            inProgress -> "This may take a moment. Please keep the app open."
            else -> "Your data has been successfully uploaded."
        }

        val icon = when {
            inProgress -> Either.Left(AppResources.ImageResources.uploadingImage)
            else -> Either.Left(AppResources.ImageResources.uploadCompletedImage)
        }

        val accentColor = when {
            inProgress -> AppResources.StringResources.progressAccentColor
            else -> AppResources.StringResources.completeAccentColor
        }

        override val iconColor get() = when {
            inProgress -> AppResources.StringResources.progressIconColor
            else -> AppResources.StringResources.completeIconColor
        }

        override val textColor get() = when {
            inProgress -> AppResources.StringResources.progressTextColor
            else -> AppResources.StringResources.completeTextColor
        }

        val titleText = TextSpec(
            text = title,
            style = FontStyle(
                color = AppResources.StringResources.titleColor,
                font = AppResources.FontResources.primaryFont,
                role = TextRole.WidgetTitle,
            )
        )

        val subtitleText = TextSpec(
            text = subtitle,
            style = FontStyle(
                color = AppResources.StringResources.subtitleColor,
                font = AppResources.FontResources.secondaryFont,
                role = TextRole.Subheadline,
            )
        )

        /**
         * The label is the truncated integer percent followed by a space and a percent sign, for
         * example 85 %, drawn in the accent color.
         */
        val percentText get() = TextSpec(
            text = "${operationProgress.percent} %",
            style = FontStyle(
                color = accentColor,
                font = AppResources.FontResources.bodyFont,
                role = TextRole.Body,
            )
        )
    }

    sealed class OperationProgress {
        /**
         * These defaults of 0 and false apply to any subclass that does not override them, and
         * none of the three subclasses here overrides isBusy.
         */
        open val percent: Int get() = 0

        open val isBusy: Boolean get() = false

        abstract val textColor: String

        class QueryingProgress(
            val progress: Float,
        ) : OperationProgress() {
            /**
             * Querying covers 0 to 70 percent. For example, progress 0.5 gives 100 * (0 + 0.5 *
             * 0.7) = 35.
             */
            override val percent: Int get() = scaleProgress(
                mainBaseProgress = 0f,
                mainSpread = 0.7f,
                taskProgress = progress,
            )

            override val textColor get() = "querying"
        }

        class UploadingProgress(
            val progress: Float,
        ) : OperationProgress() {

            /**
             * Uploading starts where querying ends. For example, progress 0.5 gives 100 * (0.7 +
             * 0.5 * 0.3) = 85. With progress up to 1, only this phase can reach 100 and switch to
             * the completed look.
             */
            override val percent: Int get() = scaleProgress(
                mainBaseProgress = 0.7f,
                mainSpread = 0.3f,
                taskProgress = progress,
            )

            override val textColor get() = "uploading"
        }

        class MessageProgress(val message: String) : OperationProgress() {
            /**
             * A message-only state always reports 0, so QueryingUploading shows it with the
             * in-progress title and colors.
             */
            override val percent: Int get() = 0
            override val textColor: String get() = message
        }

        // Maps a phase's own progress onto its share of the overall percentage
        fun scaleProgress(
            mainBaseProgress: Float,
            mainSpread: Float,
            taskProgress: Float,
        ): Int {
            // toInt truncates toward zero, so 84.9 becomes 84. Inputs outside 0 to 1 are not
            // clamped and can push the result above 100 or below 0.
            return (100 * (mainBaseProgress + taskProgress * mainSpread)).toInt()
        }
    }
}
