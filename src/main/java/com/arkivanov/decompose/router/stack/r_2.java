/*
 * Contract with one method that takes two callbacks: one maps a list of C to a new list, and the
 * other receives two lists of C.
 */
package com.arkivanov.decompose.router.stack;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface r_2<C> {
    void a(@NotNull Function1<? super List<? extends C>, ? extends List<? extends C>> callback, @NotNull Function2<? super List<? extends C>, ? super List<? extends C>, Unit> biCallback);
}
