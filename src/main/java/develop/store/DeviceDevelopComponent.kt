/*
 * Holds a DeviceDevelopStore in the component's instance keeper, so the same store is reused while
 * the keeper lives; states exposes its state as an observable Value and dispatch forwards each
 * action to the store's accept.
 */
package develop.store

import app.completion.asObservable
import app.elnoro.stream.NativeElnoroService
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.decompose.ComponentContext

class DeviceDevelopComponent(
    componentContext: ComponentContext,
    private val elnoroService: NativeElnoroService,
    private val storeFactory: StoreFactory
) : ComponentContext by componentContext {

    /**
     * The store is keyed by DeviceDevelopStore::class, and the lambda builds it from the injected
     * storeFactory and elnoroService.
     */
    private val store: DeviceDevelopStore =
        instanceKeeper.getStore(DeviceDevelopStore::class) { DeviceDevelopStore.create(storeFactory, elnoroService) }

    val states: Value<DeviceDevelopStore.State> = store.asObservable()

    fun dispatch(intent: DeviceDevelopStore.DeviceDevelopAction) = store.accept(intent)
}
