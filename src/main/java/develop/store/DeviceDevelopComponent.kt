package develop.store

import app.completion.asObservable
import app.elnoro.stream.NativeElnoroService
import app.state2.f_2
import qc.a_2
import rc.i_2
import wb.c_2

class DeviceDevelopComponent(
    componentContext: c_2,
    private val elnoroService: NativeElnoroService,
    private val storeFactory: i_2
) : c_2 by componentContext {

    /**
     * The store is keyed by DeviceDevelopStore::class, and the lambda builds it from the injected
     * storeFactory and elnoroService.
     */
    private val store: DeviceDevelopStore =
        a_2.b(g(), DeviceDevelopStore::class) { DeviceDevelopStore.create(storeFactory, elnoroService) }

    val states: f_2<DeviceDevelopStore.State> = store.asObservable()

    fun dispatch(intent: DeviceDevelopStore.DeviceDevelopAction) = store.accept(intent)
}
