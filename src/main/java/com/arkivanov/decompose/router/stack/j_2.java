package com.arkivanov.decompose.router.stack;

import functions.Callback;

import annotations.NotNull;

import java.util.List;

public interface j_2<C, T> {
    /**
     * Builds a new stack from the given one, with the callback mapping the old config list to the
     * new one.
     */
    @NotNull
    h_2<C, T> a(@NotNull h_2<? extends C, ? extends T> stack, @NotNull Callback<? super List<? extends C>, ? extends List<? extends C>> callback);
}
