/*
 * Contract for any object that exposes a d_2 through getLifecycle.
 */
package com.arkivanov.essenty.lifecycle;

import org.jetbrains.annotations.NotNull;

public interface f_2 {
    @NotNull
    d_2 getLifecycle();
}
