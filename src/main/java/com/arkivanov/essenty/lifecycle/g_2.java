/*
 * Combines d_2 with its a_2 callback contract, so one object both reports a state and receives the
 * callbacks. The nested a_2 has six static helpers, a through f. Each passes the given object to
 * the same-lettered empty method in d_2.a_2.a_3, so calling any of them does nothing.
 */
package com.arkivanov.essenty.lifecycle;

import org.jetbrains.annotations.NotNull;

public interface g_2 extends d_2, d_2.a_2 {

    public static final class a_2 {
        public static void a(@NotNull g_2 lifecycleController) {
            d_2.a_2.a_3.a(lifecycleController);
        }

        public static void b(@NotNull g_2 lifecycleController) {
            d_2.a_2.a_3.b(lifecycleController);
        }

        public static void c(@NotNull g_2 lifecycleController) {
            d_2.a_2.a_3.c(lifecycleController);
        }

        public static void d(@NotNull g_2 lifecycleController) {
            d_2.a_2.a_3.d(lifecycleController);
        }

        public static void e(@NotNull g_2 lifecycleController) {
            d_2.a_2.a_3.e(lifecycleController);
        }

        public static void f(@NotNull g_2 lifecycleController) {
            d_2.a_2.a_3.f(lifecycleController);
        }
    }
}
