/*
 * Tears down children from last to first, destroying each created child's lifecycle and then its
 * retained instances; destroyed entries are skipped.
 */
package com.arkivanov.decompose.router

import com.arkivanov.essenty.lifecycle.destroy

internal fun List<Child<*, *>>.destroyAll() {
    reversed().forEach { child ->
        when (child) {
            is Child.Created<*, *> -> {
                child.lifecycleController.destroy()
                child.instanceKeeper.destroy()
            }
            is Child.Destroyed -> Unit
        }
    }
}
