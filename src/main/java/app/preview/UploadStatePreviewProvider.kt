package app.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.mvi.UploadStore.UploadState
import app.mvi.UploadStore.UploadState.UploadDisplay
import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.Value

/**
 * Preview states for the data upload widget: uploading, a failed sync, a failed upload and done.
 */
class UploadStatePreviewProvider : PreviewParameterProvider<Value<UploadState>> {
    override val values: Sequence<Value<UploadState>> = sequenceOf(
        UploadDisplay.UploadingDisplay(200, 50, emptySet(), emptyList()),
        UploadDisplay.RetrySyncDisplay,
        UploadDisplay.RetryUploadDisplay,
        UploadDisplay.DoneDisplay,
    ).map { MutableValue(UploadState(it)) }
}
