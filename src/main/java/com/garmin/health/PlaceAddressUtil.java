/*
 * Stores and reads a Place's postal Address as a Parcelable in the Place's extras, under one
 * shared key.
 */
package com.garmin.health;

import android.location.Address;

import com.garmin.android.framework.util.location.Place;

/**
 * Keeps a Place's postal Address in the place's extras.
 */
final class PlaceAddressUtil {
    private static final String ADDRESS_KEY = "address";

    private PlaceAddressUtil() {
    }

    static boolean hasAddress(Place place) {
        return place.getExtras().containsKey(ADDRESS_KEY);
    }

    static Address getAddress(Place place) {
        // Yields null when no entry exists; hasAddress separates that case.
        return place.getExtras().getParcelable(ADDRESS_KEY);
    }

    static void setAddress(Place place, Address address) {
        place.getExtras().putParcelable(ADDRESS_KEY, address);
    }
}
