/*
 * Builds the device store by delegating every Store member to one made by storeFactory. The
 * bootstrapper dispatches one Unit action at startup, which ExecutorSetup routes to its action
 * handler. Executor messages are whole State values, which go to KeepLatestReducer.
 */
package develop.store

import app.elnoro.stream.NativeElnoroService
import app.completion.KeepLatestReducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext

/**
 * The paired device is read from nativeService only once, at construction, to seed the initial
 * state.
 */
internal class TestDeviceStore internal constructor(
        storeFactory: StoreFactory,
        nativeService: NativeElnoroService,
        context: CoroutineContext
) : DeviceDevelopStore,
        Store<DeviceDevelopStore.DeviceDevelopAction, DeviceDevelopStore.State, Unit> by
        (
                storeFactory.create(
                        name = "TestDeviceStore",
                        initialState = DeviceDevelopStore.State(pairedDevice = nativeService.getCurrentDevice()),
                        bootstrapper = SimpleBootstrapper(Unit),
                        executorFactory = coroutineExecutorFactory(
                                context,
                                ExecutorSetup(nativeService)
                        ),
                        reducer = KeepLatestReducer())
)
