/*
 * Builds one child for a router. It gives the child a fresh lifecycle registry, a state keeper
 * restored from the optional container, an instance keeper and a back dispatcher, all wrapped in a
 * component context. It calls the factory with that context and returns the instance bundled with
 * the same controllers, so the caller can later drive, save and destroy the child.
 */
package com.arkivanov.decompose.router

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.backhandler.BackDispatcher
import com.arkivanov.essenty.instancekeeper.InstanceKeeperDispatcher
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.parcelable.ParcelableContainer
import com.arkivanov.essenty.statekeeper.StateKeeperDispatcher
import lifecycle.ChildLifecycle

internal class DefaultChildCreator<C : Any, T : Any>(
    private val lifecycle: Lifecycle,
    private val childFactory: (C, ComponentContext) -> T,
) : ChildCreator<C, T> {

    override fun create(configuration: C, container: ParcelableContainer?, instanceKeeperDispatcher: InstanceKeeperDispatcher?): Child.Created<C, T> {
        // The caller moves this registry through its states via lifecycleController; the child
        // sees it only through ChildLifecycle, which is given both the parent lifecycle and this
        // registry.
        val instanceLifecycle = LifecycleRegistry()
        val childLifecycle = ChildLifecycle(lifecycle, instanceLifecycle)
        val stateKeeperDispatcher = StateKeeperDispatcher(container)
        // Reusing a passed dispatcher keeps instances retained under it available to the new
        // child; with null, the child starts with an empty keeper.
        val instanceKeeper = instanceKeeperDispatcher ?: InstanceKeeperDispatcher()
        val backHandler = BackDispatcher()
        val componentContext = DefaultComponentContext(
            lifecycle = childLifecycle,
            stateKeeper = stateKeeperDispatcher,
            instanceKeeper = instanceKeeper,
            backHandler = backHandler,
        )

        return Child.Created(
            configuration = configuration,
            instance = childFactory(configuration, componentContext),
            lifecycleController = instanceLifecycle,
            stateKeeperDispatcher = stateKeeperDispatcher,
            instanceKeeper = instanceKeeper,
            backHandler = backHandler,
        )
    }
}
