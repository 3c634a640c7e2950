/*
 * Declares a contract that reports its current b_2 state and accepts a_2 callback objects through
 * f and g. b_2 lists five states from DESTROYED to RESUMED, and a_2 declares six callback methods.
 * The nested a_3 holds one empty static method for each callback, so implementations that need no
 * action can delegate to it.
 */
package com.arkivanov.essenty.lifecycle;

import org.jetbrains.annotations.NotNull;

public interface d_2 {
    public enum b_2 {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED;

        /**
         * Builds a new array on each call, so a caller can change the result without affecting
         * what other callers get.
         */
        public static final b_2[] b() {
            return new b_2[]{DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED};
        }
    }

    public interface a_2 {
        void a();

        void b();

        void c();

        void d();

        void e();

        void onDestroy();

        public static final class a_3 {
            public static void a(@NotNull a_2 callbacks) {
            }

            public static void b(@NotNull a_2 callbacks) {
            }

            public static void c(@NotNull a_2 callbacks) {
            }

            public static void d(@NotNull a_2 callbacks) {
            }

            public static void e(@NotNull a_2 callbacks) {
            }

            public static void f(@NotNull a_2 callbacks) {
            }
        }
    }

    @NotNull
    b_2 getState();

    void f(@NotNull a_2 callbacks);

    void g(@NotNull a_2 callbacks);
}
