/*
 * Holds one shared instance in INSTANCE; the class declares no other members.
 */
package app.firebase;

import org.jetbrains.annotations.NotNull;

public final class ComponentHolder {
    @NotNull
    public static final ComponentHolder INSTANCE = new ComponentHolder();
}
