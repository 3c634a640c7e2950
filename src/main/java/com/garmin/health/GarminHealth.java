package com.garmin.health;

import android.content.Context;

import com.garmin.health.internal.InitArgs;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

@HealthApi(FlavorProfile.STREAMING)
public final class GarminHealth extends AbstractGarminHealth {

    /**
     * @param context android context
     * @param encodedLicense license to validate, encoded in Base64
     *
     * @return a future from initialization of this SDK
     */
    public static com.google.common.util.concurrent.ListenableFuture<Boolean> initialize(Context context, String encodedLicense) throws GarminHealthInitializationException {
        // Always initializes as COMPANION with default InitArgs.
        return AbstractGarminHealth.initialize2(context, encodedLicense, InitArgs.builder().setSdkType(SdkType.COMPANION));
    }

    public static String getSDKName(){
        // Returns the SdkType constant name in lower case, e.g. "companion".
        return SdkType.COMPANION.name().toLowerCase();
    }

    public static String getSDKVersion(){
        return InitArgs.getSdkVersion();
    }

    /**
     * Only static members are used, so no instance is created.
     */
    private GarminHealth() {}
}
