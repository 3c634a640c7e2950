/*
 * Wraps a TestDeviceStore in a Decompose component. The store is kept in the instance keeper,
 * built with the injected store factory from the preferences, Garmin services and repositories,
 * and exposed as an observable model. Dispatch passes intents straight to it, and the component
 * has no output callback to its parent.
 */
package widgets2

import app.completion.asObservable
import app.elnoro.stream.GarminService
import app.elnoro.stream.ShareGarminQueryService
import app.util2.Preferences
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.StoreFactory
import repository.GarminRealtimeDataRepository
import repository.StreamDataRepository

class TestDeviceComponent(
    componentContext: ComponentContext,
    preference: Preferences,
    garminService: GarminService,
    realtimeDataRepository: GarminRealtimeDataRepository,
    streamDataRepository: StreamDataRepository,
    garminQueryService: ShareGarminQueryService,
    storeFactory: StoreFactory,
) : ComponentContext by componentContext {
    private val garminService = garminService
    private val realtimeDataRepository = realtimeDataRepository
    private val streamDataRepository = streamDataRepository
    private val garminQueryService = garminQueryService
    private val storeFactory = storeFactory

    /**
     * The lambda runs only when no retained store exists, so a recreated component reuses the
     * existing store with its original dependencies.
     */
    private val store =
        instanceKeeper.getStore {
            TestDeviceStore.createStore(
                storeFactory = storeFactory,
                preference = preference,
                garminService = garminService,
                garminQueryService = garminQueryService,
                realtimeDataRepository = realtimeDataRepository,
                streamDataRepository = streamDataRepository,
            )
        }

    val model = store.asObservable()

    /**
     * Every user action reaches the store only through this method. The component adds no handling
     * of its own.
     */
    fun dispatch(intent: TestDeviceStore.Intent) {
        store.accept(intent)
    }
}
