/*
 * Checks the app's license when an instance is built, and through create starts the control
 * center. validateLicense asks LicenseManager to verify the license against the package name.
 * Because the only constructor is private and calls validateLicense, an instance exists only when
 * that check returned 0.
 */
package com.garmin.health;

import android.content.Context;

import com.garmin.health.internal.InitArgs;
import com.garmin.health.licensing.LicenseManager;

import java.util.function.Supplier;

public class GarminHealthInitializer implements HealthInitializer {
  /**
   * Throws when the license validation fails.
   *
   * @param license base64 encoded license
   */
  private void validateLicense(Context context, String license) throws GarminHealthInitializationException {
    // Verify the license
    var checkResult = LicenseManager.getInstance().verifyLicense(license, context.getPackageName());

    // A positive result is a license failure; for example 3 yields a message ending in "3
    // (BundleId: " followed by the package name.
    if (checkResult > 0) {
      throw new GarminHealthInitializationException(String.format(
          "Failed to initialize Garmin Health because of invalid license: %s (BundleId: %s)",
          checkResult,
          context.getPackageName()));
    }
    else if (checkResult < 0) {
      // A negative result is thrown as an Error, so code that catches
      // GarminHealthInitializationException does not catch it.
      throw new AssertionError("Failed to initialize Garmin Health: " + checkResult);
    }
  }

  @Override
  public ControlCenter create(Context context, Supplier<Context> activityContextSupplier, InitArgs args)
      throws GarminHealthInitializationException {
    // No second license check happens here; the arguments go straight to ControlCenter.initialize.
    return ControlCenter.initialize(context, activityContextSupplier, args);
  }

  private GarminHealthInitializer(Context context, String encodedLicense)
      throws GarminHealthInitializationException {
    validateLicense(context, encodedLicense);
  }
}
