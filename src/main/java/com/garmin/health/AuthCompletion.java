package com.garmin.health;

import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/**
 * Handed to the app when a device asks for a passkey during pairing. The app answers once with
 * the passkey the user entered; -1 denies the request.
 */
@HealthApi(FlavorProfile.CORE)
public interface AuthCompletion extends Parcelable {
    void setPasskey(int passkey);
}
