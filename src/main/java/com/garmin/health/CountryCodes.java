package com.garmin.health;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

public class CountryCodes {
    /**
     * Gets the country code of the user as a two letter lowercase string. The SIM or network
     * country is preferred, then the country of the user's locale.
     * @param context a valid application context
     * @return the user's country code, or "us" if no country is available
     */
    @NonNull
    public static String getCountryCode(@NonNull Context context) {
        String countryCode = getSimOrNetworkCountry(context);
        if (countryCode != null) {
            return countryCode;
        }

        // Reached only when neither the SIM nor the network gives a two-letter country. An empty
        // locale country falls through to "us".
        Locale locale = LocaleUtils.getLocale(context);
        countryCode = locale.getCountry();
        if (!countryCode.isEmpty()) {
            // Locale.US keeps the result independent of the default locale; under Turkish rules
            // "IT" would otherwise become "ıt".
            return countryCode.toLowerCase(Locale.US);
        }

        // Fallback to returning "us" if all else fails
        return "us";
    }

    /**
     * @param context a valid application context
     * @return the lowercase SIM country code, else the lowercase network country code on non-CDMA
     * phones, or null if neither is available as two characters
     */
    @Nullable
    public static String getSimOrNetworkCountry(@NonNull Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Requiring exactly two characters also rejects an empty string.
        String countryCode = tm.getSimCountryIso();
        if (countryCode != null && countryCode.length() == 2) {
            return countryCode.toLowerCase(Locale.US);
        }

        // CDMA phones never read the network country, so they return null whenever the SIM country
        // is unusable.
        if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {

            countryCode = tm.getNetworkCountryIso();
            if (countryCode != null && countryCode.length() == 2) {
                return countryCode.toLowerCase(Locale.US);
            }
        }

        return null;
    }
}
