/*
 * Runs a developer menu as a Decompose component whose navigation is driven by a retained
 * MVIKotlin store. The store's labels, collected in the init block, become push or bringToFront
 * calls on one stack navigation, and childFactory turns each configuration into a child. The
 * ChildRoot child wraps a full RootComponent started at a chosen screen and receives the
 * dependencies passed to this constructor, while Widgets and ConnectAuth share the locally built
 * Preferences and ApiHttpClient. Views read states and childStack, and dispatch and
 * sendDefaultIntent feed intents into the store. A time-travel connection host runs from
 * construction until the lifecycle is destroyed.
 */
package com.ralvilin.components.develop

import callbacks.RootCallbacks as NativeAppAction
import android.os.Handler
import android.os.Looper
import app.bluetooth.BluetoothStatusObserver
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.mvikotlin.timetravel.controller.timeTravelController
import com.arkivanov.mvikotlin.timetravel.export.DefaultTimeTravelExportSerializer
import com.arkivanov.mvikotlin.timetravel.proto.internal.DEFAULT_PORT
import logging.AppLogger
import sockethost.ConnectionHost
import app.garmin2.Exporter
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.ralvilin.components.develop.DevelopRootStore.Destination.ChildRootType
import com.ralvilin.components.root.RootComponent
import com.ralvilin.components.jalnedex.OAuthDeviceAuthComponent
import connectivity.ConnectivityStatusObserver
import app.util2.AppStateHolder
import app.util2.BluetoothPermissionHandler
import app.util2.FirebaseService
import app.util2.FlagProvider
import app.util2.HmacProvider
import app.util2.Preferences
import app.util2.UrlOpener
import app.tasks2.LocalDatabase
import dev.icerock.moko.resources.AssetResource
import app.completion.asObservable
import app.completion.componentScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.model.Command
import app.model.OAuthDeviceType
import network.ApiHttpClient
import network.error.LogForwarder
import network.httpClientEngine
import repository.StreamDataRepository
import vm.AppResources
import app.elnoro.stream.GarminService
import app.elnoro.stream.LocalNotificationService
import app.elnoro.stream.ElnoroService
import app.completion2.DexcomAuthUseCase
import app.completion2.GarminConnectAuthUseCase
import app.completion2.GarminLogDataUseCase
import app.completion2.UploadTaskCompletionUseCase
import widgets2.WidgetsComponent
import kotlinx.serialization.Serializable

/**
 * Most constructor parameters are not used here but are handed on to the children built in
 * childFactory. The output parameter defaults to null and is forwarded unchanged to RootComponent.
 */
class DevelopRootComponent(
    componentContext: ComponentContext,
    private val storeFactory: StoreFactory,
    private val urlOpener: UrlOpener,
    private val hMac: HmacProvider,
    private val bluetoothStatusObserver: BluetoothStatusObserver,
    private val connectivityStatusObserver: ConnectivityStatusObserver,
    private val garminService: GarminService,
    private val sharedFirebaseService: FirebaseService,
    private val database: LocalDatabase,
    private val runtimeShareValueManager: AppStateHolder,
    private val output: ((Command) -> Unit)? = null,
    private val nativeAppAction: NativeAppAction,
    private val elnoroService: ElnoroService,
    private val localNotificationService: LocalNotificationService,
    private val appStatusGetter: FlagProvider,
    private val bluetoothPermissionHandler: BluetoothPermissionHandler,
    private val exporter: Exporter,
    private val garminLogDataUseCase: GarminLogDataUseCase,
    private val uploadTaskCompletionUseCase: UploadTaskCompletionUseCase,
    private val streamDataRepository: StreamDataRepository,
) : ComponentContext by componentContext {

    /**
     * One Preferences instance is given to ApiHttpClient, to the Widgets child and to both auth
     * use cases of ConnectAuth, so they all work against the same object.
     */
    private val preferences = Preferences()
    /**
     * Built once per component rather than once per child, so every ConnectAuth child that
     * childFactory creates reuses this client and its engine.
     */
    private val apiHttpClient = ApiHttpClient(
        preferences = preferences,
        httpClientEngine = httpClientEngine(),
        logForwarder = LogForwarder(),
    )

    /**
     * getStore keeps the store in instanceKeeper, so it survives configuration changes that
     * recreate this component. The factory lambda runs only when no store is kept yet.
     */
    private val store =
        instanceKeeper.getStore { DevelopRootStore.create(storeFactory = storeFactory) }
    /**
     * Exposes the store's state as a Decompose Value for the UI to observe.
     */
    val states: Value<DevelopRootStore.State> = store.asObservable()

    // While the developer screen lives it hosts the time-travel server for the desktop client.
    private val timeTravelHost = ConnectionHost(
        runOnMainThread = { Handler(Looper.getMainLooper()).post(it) },
        controller = timeTravelController,
        port = DEFAULT_PORT,
        exportSerializer = DefaultTimeTravelExportSerializer,
        onError = { AppLogger.error("time-travel host failed", it) },
    ).also { host -> host.start(); lifecycle.doOnDestroy(block = host::stop) }

    /**
     * All navigation goes through this single StackNavigation: the label handler in init writes to
     * it, and childStack reads from it.
     */
    private val stackNavigation = StackNavigation<Child.Configuration>()
    /**
     * The serializer lets the saved stack be restored as Configuration values. The stack starts as
     * DevelopRoot alone, and with handleBackButton set to true, back pops the top child while more
     * than one entry is on the stack.
     */
    val childStack = childStack(
        source = stackNavigation,
        serializer = Child.Configuration.serializer(),
        initialConfiguration = Child.DevelopRoot.Configuration,
        key = "DefaultRouter",
        handleBackButton = true,
        childFactory = this::childFactory,
    )

    /**
     * Coroutine scope tied to this component; the label collection started in init runs on it.
     */
    private val scope = this.componentScope()

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block must stay
     * below store, stackNavigation and scope, or it would read them before they are set.
     */
    init {
        // Navigate in response to the labels published by the store.
        store.labels.onEach {
            // Example: a ValueMessage whose value is ChildRootType.MainTab pushes
            // ChildRoot.Configuration(MainTab), and childFactory then builds a RootComponent that
            // starts at its MainTab screen.
            when (it) {
                is DevelopRootStore.Message.ValueMessage -> stackNavigation.push(
                    configuration = Child.ChildRoot.Configuration(
                        child = it.value,
                    ),
                )

                // bringToFront removes any entry of the same configuration class and pushes it on
                // top. This returns to the menu without leaving a second DevelopRoot entry below.
                DevelopRootStore.Message.RefreshedMessage -> stackNavigation.bringToFront(
                    configuration = Child.DevelopRoot.Configuration,
                )

                // The remaining labels each open a fixed child: CancelledMessage opens
                // LottiePreview, and ErrorMessage opens Widgets.
                DevelopRootStore.Message.CancelledMessage -> stackNavigation.push(
                    configuration = Child.LottiePreview.Configuration,
                )

                DevelopRootStore.Message.ErrorMessage -> stackNavigation.push(configuration = Child.Widgets.Configuration)
            }
        }.launchIn(scope = scope)
    }

    /**
     * Shorthand for dispatching RefreshIntent. It is called both from outside and after the
     * ConnectAuth child reports output.
     */
    fun sendDefaultIntent() {
        store.accept(DevelopRootStore.Intent.RefreshIntent)
    }

    /**
     * childStack calls this for each configuration that enters the stack, passing a child
     * ComponentContext of its own. The when over the sealed Configuration is exhaustive, so adding
     * a configuration without a branch fails to compile. DevelopRoot and LottiePreview return
     * singleton objects and ignore the context.
     */
    private fun childFactory(
        configuration: Child.Configuration,
        componentContext: ComponentContext,
    ): Child {
        val child: Child = when (configuration) {
            Child.DevelopRoot.Configuration -> Child.DevelopRoot

            is Child.ChildRoot.Configuration -> {
                // RootComponent gets the child componentContext rather than this component's, so
                // its lifecycle and saved state belong to this stack entry. deepLinkUrl is always
                // null here.
                Child.ChildRoot(
                    component = RootComponent(
                        componentContext = componentContext,
                        storeFactory = storeFactory,
                        deepLinkUrl = null,
                        initialConfiguration = when (configuration.child) {
                            // Maps each ChildRootType to a RootComponent start screen: Start is
                            // passed false, and JalneDex uses its configuration's default
                            // arguments.
                            ChildRootType.Start -> RootComponent.Child.Start.Configuration(false)
                            ChildRootType.MainTab -> RootComponent.Child.MainTab.Configuration
                            ChildRootType.JalneDex -> RootComponent.Child.JalneDexStart.Configuration()
                            ChildRootType.TestDevice -> RootComponent.Child.TestDevice.Configuration
                            ChildRootType.TestElnoro -> RootComponent.Child.TestElnoro.Configuration
                        },
                        output = output,
                        nativeAppAction = nativeAppAction,
                        urlOpener = urlOpener,
                        hMac = hMac,
                        bluetoothStatusObserver = bluetoothStatusObserver,
                        connectivityStatusObserver = connectivityStatusObserver,
                        garminService = garminService,
                        database = database,
                        sharedFirebaseService = sharedFirebaseService,
                        runtimeShareValueManager = runtimeShareValueManager,
                        elnoroService = elnoroService,
                        localNotificationService = localNotificationService,
                        appStatusGetter = appStatusGetter,
                        bluetoothPermissionHandler = bluetoothPermissionHandler,
                        exporter = exporter,
                    ),
                )
            }

            // Widgets gets the shared preferences, plus the two use cases and the repository,
            // which only this child uses.
            Child.Widgets.Configuration -> Child.Widgets(
                component = WidgetsComponent(
                    componentContext = componentContext,
                    storeFactory = storeFactory,
                    preference = preferences,
                    garminService = garminService,
                    bluetoothStatusObserver = bluetoothStatusObserver,
                    connectivityStatusObserver = connectivityStatusObserver,
                    garminLogDataUseCase = garminLogDataUseCase,
                    uploadTaskCompletionUseCase = uploadTaskCompletionUseCase,
                    streamDataRepository = streamDataRepository,
                    runtimeShareValueManager = runtimeShareValueManager,
                ),
            )

            // Each ConnectAuth entry gets fresh GarminConnect and Dexcom auth use cases, both
            // built over the shared preferences and apiHttpClient. The device type is always
            // GarminConnect.
            Child.ConnectAuth.Configuration -> Child.ConnectAuth(
                component = OAuthDeviceAuthComponent(
                    componentContext = componentContext,
                    oAuthDeviceType = OAuthDeviceType.GarminConnect,
                    garminConnectAuthUseCase = GarminConnectAuthUseCase(
                        preference = preferences,
                        pomeloHttpClient = apiHttpClient,
                    ),
                    dexcomAuthUseCase = DexcomAuthUseCase(
                        preference = preferences,
                        pomeloHttpClient = apiHttpClient,
                    ),
                    output = ::onConnectAuthOutput,
                ),
            )

            Child.LottiePreview.Configuration -> Child.LottiePreview
        }

        return child
    }

    /**
     * The kind of output is ignored: every output from the auth child leads to the same
     * RefreshIntent.
     */
    private fun onConnectAuthOutput(output: OAuthDeviceAuthComponent.Output) {
        sendDefaultIntent()
    }

    /**
     * Passes any intent straight to the store. Any resulting navigation follows from the labels
     * handled in init.
     */
    fun dispatch(intent: DevelopRootStore.Intent) {
        store.accept(intent)
    }

    /**
     * Each child pairs a runtime instance with a nested Serializable Configuration that childStack
     * saves and restores. Children without a component are plain objects.
     */
    sealed interface Child {
        data class ChildRoot(val component: RootComponent) : Child {
            /**
             * Configurations are parcelized so the child stack can be saved and restored; anything
             * added to them must stay Serializable.
             */
            @Serializable
            data class Configuration(val child: ChildRootType) : Child.Configuration
        }

        object DevelopRoot : Child {

            @Serializable
            object Configuration : Child.Configuration
        }

        data class Widgets(val component: WidgetsComponent) : Child {
            @Serializable
            object Configuration : Child.Configuration
        }

        object LottiePreview : Child {
            /**
             * Asset resources listed for the preview screen; since LottiePreview is an object, the
             * list is built only once.
             */
            val resources: List<AssetResource> = listOf(
                AppResources.AssetResources.bluetoothScanning,
                AppResources.AssetResources.circularProgressMustardYellow,
                AppResources.AssetResources.circularProgressTangerineOrange,
                AppResources.AssetResources.dotsProgress,
                AppResources.AssetResources.taskTimer,
            )

            @Serializable
            object Configuration : Child.Configuration
        }

        data class ConnectAuth(val component: OAuthDeviceAuthComponent) : Child {
            @Serializable
            object Configuration : Child.Configuration
        }

        /**
         * All child configurations implement this Serializable interface, which is what lets
         * childStack persist them.
         */
        @Serializable
        sealed interface Configuration
    }
}
