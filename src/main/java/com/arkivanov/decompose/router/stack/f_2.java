/*
 * Declares a generic factory contract: given a config, an optional ParcelableContainer and an
 * optional ComponentContext, it returns a d_2.a_2. The nested helper a_2 lets a caller leave out
 * the last two arguments by setting bits in a mask, which forces those arguments to null before
 * the factory's own a is called.
 */
package com.arkivanov.decompose.router.stack;

import com.arkivanov.essenty.parcelable.ParcelableContainer;

import com.arkivanov.decompose.ComponentContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface f_2<C, T> {
    @NotNull
    d_2.a_2<C, T> a(@NotNull C config, @Nullable ParcelableContainer parcelableContainer, @Nullable ComponentContext componentContext);

    final class a_2 {
        // Applies the default arguments selected by the bit mask before delegating.
        public static d_2.a_2 a(f_2 childFactory, Object config, ParcelableContainer parcelableContainer, ComponentContext componentContext, int defaultsMask, Object marker) {
            // A non-null marker is always refused, so this helper serves plain calls only and
            // never super calls.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoke");
            }
            // Bit 2 clears the container and bit 4 clears the context, so mask 6 passes null for
            // both; no bit is checked for config, which always goes through as given.
            if ((defaultsMask & 2) != 0) {
                parcelableContainer = null;
            }
            if ((defaultsMask & 4) != 0) {
                componentContext = null;
            }
            return childFactory.a(config, parcelableContainer, componentContext);
        }
    }
}
