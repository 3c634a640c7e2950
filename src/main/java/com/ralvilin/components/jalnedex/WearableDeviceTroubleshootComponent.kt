/*
 * Runs the wearable troubleshooting screen as a Decompose component backed by an MVIKotlin store
 * built for one device type. UI clicks go to the store as intents. A Close label is forwarded to
 * the parent as TroubleshootBack. An OpenUrl label is handled here by opening the URL through
 * urlOpener, without involving the parent.
 */
package com.ralvilin.components.jalnedex

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.util2.UrlInfo
import app.util2.UrlOpener
import wearable.WearableDeviceType

class WearableDeviceTroubleshootComponent internal constructor(
    componentContext: ComponentContext,
    private val wearableDeviceType: WearableDeviceType,
    private val urlOpener: UrlOpener,
    private val output: (TroubleshootOutput) -> Unit
) : WearableDeviceTroubleshoot, ComponentContext by componentContext {

    /**
     * The store is created once per instance keeper, so recreating the component reuses it.
     */
    private val store = instanceKeeper.getStore {
        WearableDeviceTroubleshootStore(
            DefaultStoreFactory(),
            wearableDeviceType
        )
    }

    override val value: Value<WearableDeviceTroubleshootStore.State> = store.asObservable()

    /**
     * This must stay above init, since init launches label collection into this scope.
     */
    private val scope = componentScope()

    init {
        // Forwards store labels to the parent or opens the requested page.
        store.labels.onEach { label ->
            when (label) {
                WearableDeviceTroubleshootStore.Output.Close -> {
                    output(TroubleshootOutput.TroubleshootBack)
                }
                is WearableDeviceTroubleshootStore.Output.OpenUrl -> {
                    // The label's url is wrapped in UrlInfo and opened here. The parent gets no
                    // output for this label.
                    urlOpener.openUrl(UrlInfo(label.url))
                }
            }
        }.launchIn(scope)
    }

    override fun clickClose() {
        store.accept(WearableDeviceTroubleshootStore.Intent.CloseClicked)
    }

    /**
     * Any store intent is passed through unchanged, so the UI picks the intent.
     */
    override fun clickFlow(flowIntent: WearableDeviceTroubleshootStore.Intent) {
        store.accept(flowIntent)
    }

    /**
     * TroubleshootBack is the only output, sent when the store emits Close.
     */
    sealed interface TroubleshootOutput {
        object TroubleshootBack : TroubleshootOutput
    }
}
