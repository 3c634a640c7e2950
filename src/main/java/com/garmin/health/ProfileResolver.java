/*
 * Looks up a ProfileMatch by name; the result may be null.
 */
package com.garmin.health;

public interface ProfileResolver
{
    @androidx.annotation.Nullable
    ProfileMatch findProfile(String name);
}
