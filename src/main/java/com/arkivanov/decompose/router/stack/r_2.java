package com.arkivanov.decompose.router.stack;

import functions.BiCallback;
import functions.Callback;

import core.Unit;

import annotations.NotNull;

import java.util.List;

public interface r_2<C> {
    /**
     * The first callback maps the current config list to a new one. The second receives two config
     * lists.
     */
    void a(@NotNull Callback<? super List<? extends C>, ? extends List<? extends C>> callback, @NotNull BiCallback<? super List<? extends C>, ? super List<? extends C>, Unit> biCallback);
}
