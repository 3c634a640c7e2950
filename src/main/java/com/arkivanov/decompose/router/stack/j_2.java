/*
 * Contract that takes an h_2 stack plus a callback from one list of C to another, and returns an
 * h_2 of C and T.
 */
package com.arkivanov.decompose.router.stack;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface j_2<C, T> {
    @NotNull
    h_2<C, T> a(@NotNull h_2<? extends C, ? extends T> stack, @NotNull Function1<? super List<? extends C>, ? extends List<? extends C>> callback);
}
