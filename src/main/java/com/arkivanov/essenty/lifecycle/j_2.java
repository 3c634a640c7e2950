/*
 * Factory whose a method returns a new i_2, typed as g_2.
 */
package com.arkivanov.essenty.lifecycle;

import org.jetbrains.annotations.NotNull;

public final class j_2 {
    @NotNull
    public static final g_2 a() {
        return new i_2();
    }
}
