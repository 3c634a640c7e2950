/*
 * Factory whose a method returns a new p_2, typed as n_2, on each call.
 */
package com.arkivanov.decompose.router.stack;

import org.jetbrains.annotations.NotNull;

public final class o_2 {
    @NotNull
    public static final <C> n_2<C> a() {
        return new p_2<>();
    }
}
