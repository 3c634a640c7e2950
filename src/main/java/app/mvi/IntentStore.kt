package app.mvi

import app.completion.KeepLatestReducer
import app.util2.Preferences
import gs.m2_2
import ps.g_2
import rc.e_2
import rc.f_2
import rc.i_2
import uc.b

/**
 * Delegates every store member to one store built at construction; its state starts out holding
 * null.
 */
internal class IntentStore(
    storeFactory: i_2,
    dispatcher: g_2,
    preferences: Preferences,
) : NotificationDetailStore,
    f_2<NotificationDetailStore.Intent2, NotificationDetailStore.State, NotificationDetailStore.Output> by storeFactory.a(
        initialState = NotificationDetailStore.State(null),
        bootstrapper = e_2(m2_2.a),
        executorFactory = b(dispatcher) { ExecutorFactory(preferences) },
        reducer = KeepLatestReducer(),
    )
