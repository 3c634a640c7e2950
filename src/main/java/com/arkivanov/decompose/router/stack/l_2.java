/*
 * Contract with a getter a and a setter b for an h_2 stack.
 */
package com.arkivanov.decompose.router.stack;

import org.jetbrains.annotations.NotNull;

public interface l_2<C, T> {
    @NotNull
    h_2<C, T> a();

    void b(@NotNull h_2<? extends C, ? extends T> stack);
}
