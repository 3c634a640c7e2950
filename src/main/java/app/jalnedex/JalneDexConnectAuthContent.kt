/*
 * Shows an authorization web page below a grey header bar with a close button, and covers it with
 * a success screen once the auth state has a success message. The composable subscribes to the
 * provider's value, so changes to urlString or successMessage cause recomposition. Each navigation
 * request inside the web view is passed to the provider through openUrl, and a tap on the close
 * icon calls clickClose. In preview tools a text placeholder replaces the web view.
 */
package app.jalnedex

import android.annotation.SuppressLint
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.ralvilin.components.jalnedex.OAuthDeviceAuth
import com.ralvilin.components.jalnedex.AuthStore
import app.devicesetup.preview.GarminPreviewProvider
import androidx.compose.material3.Text
import vm.AppResources
import com.arkivanov.decompose.extensions.compose.subscribeAsState

@Preview
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun JalneDexConnectAuthContent(
    @PreviewParameter(GarminPreviewProvider::class) stateProvider: OAuthDeviceAuth
) {

    // subscribeAsState turns the provider's value into Compose State, so reading state.value below
    // recomposes this function whenever that value changes.
    val state = stateProvider.value.subscribeAsState()

    // Box stacks its children, so the success overlay emitted after the Column is drawn on top of
    // it and hides the web view.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart,
    ) {

        Column(modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start ) {
            Row(modifier = Modifier.background(Color(0xFFF6F6F6)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // The weighted Spacer takes the row's spare width, which pushes the close icon
                // toward the end of the header.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painterResource(id = AppResources.ImageResources.closeIcon.drawableResId),
                    contentDescription = "",
                    modifier = Modifier
                        .clickable(onClick = stateProvider::clickClose)
                        .padding(10.dp)
                )
            }

            // LocalInspectionMode is true inside preview and inspection tools, where a real
            // WebView is not used, so only placeholder text is shown there.
            if (!LocalInspectionMode.current) {
                // A null urlString falls back to an empty string, because the web view state needs
                // a non-null URL.
                val webViewState = rememberWebViewState(url = state.value.urlString ?: "")

                // remember keeps the same client object across recompositions, so the WebView is
                // not handed a new client on every state change.
                val client = remember {
                    object : AccompanistWebViewClient() {
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): Boolean {
                            // Report every requested URL to the state provider
                            val url = request?.url?.toString()
                            if (url != null) {
                                stateProvider.openUrl(url)
                            }

                            // Returning the base class result leaves the load decision to the
                            // default client. openUrl only reports the URL and does not cancel
                            // loading.
                            return super.shouldOverrideUrlLoading(view, request)
                        }
                    }
                }


                WebView(
                    state = webViewState,
                    captureBackPresses = false,
                    onCreated = { webView ->
                        webView.settings.javaScriptEnabled = true
                    },
                    client = client
                )
            } else {
                Text("Preview of WebView")
            }
        }

        // The overlay appears only while successMessage is non-null, and that value is passed on
        // as its state argument.
        state.value.successMessage?.let {
            JalneDexConnectAuthSuccessOverlay(it)
        }

    }
}

@Composable
private fun JalneDexConnectAuthSuccessOverlay(state: AuthStore.AuthState.Defaults) {
    // fillMaxSize with an opaque white background makes this column hide everything below it in
    // the Box.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            painterResource(id = AppResources.ImageResources.successIcon.drawableResId),
            contentDescription = "",
            modifier = Modifier.size(48.dp)
        )
        Spacer(modifier = Modifier.height(30.dp))

        Text(
            text = "Setup Successful!",
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
