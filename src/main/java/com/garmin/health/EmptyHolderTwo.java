/*
 * Final class with no fields or methods; its instances carry no state.
 */
package com.garmin.health;

public final class EmptyHolderTwo {
}
