package com.garmin.health;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Get a single shot location, that is one time use to get the
 * first location point from any provider.
 */

public class SingleShotLocation {
  private static final String TAG = "SingleShotLocationMgr";
  /**
   * 45000 ms is 45 s; the default staleness of 15000 ms is 15 s.
   */
  public static final long DEFAULT_TIMEOUT_MS = 45000L;
  public static final long DEFAULT_STALENESS_MS = 15000L;
  public static final long MAX_STALENESS_MS = 600000L;

  // Maximum time which can be given to a request
  private static final long MAX_TIMEOUT_MS = 180000L;

  /**
   * Lower bound for the clamped timeout.
   */
  private static final int UNUSED_ZERO_A = 0;
  /**
   * A requested timeout equal to this skips live location updates.
   */
  private static final int UNUSED_ZERO_B = 0;

  /**
   * Both providers share one queue through separate instances of this listener.
   */
  public static class QueueingLocationListener implements LocationListener {
    private BlockingQueue<Location> queue;

    public QueueingLocationListener(BlockingQueue<Location> queue) {
      this.queue = queue;
    }

    @Override
    public void onLocationChanged(Location location) {
      Log.d(TAG, "A single shot location received:\n"+location.toString());
      try {
        // Both listeners run on the main looper, so callbacks are serialized and only the first
        // fix is queued. With capacity 10, put() never blocks that looper.
        if (queue.size() == 0) {
          queue.put(location);
        }
      } catch (InterruptedException e) {
        Log.i(TAG, "Put location into queue was interrupted!");
        // Restores the interrupt flag so the caller can still see it.
        Thread.currentThread().interrupt();
      }
    }

    @Override
    public void onProviderDisabled(String provider) {
      Log.d(TAG, "LocationProvider ("+provider+") is disabled.");
    }

    @Override
    public void onProviderEnabled(String provider) {
      Log.d(TAG, "LocationProvider ("+provider+") is enabled.");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
      Log.d(TAG, "LocationProvider ("+provider+") status changed to "+status);
    }
  }

  /**
   * Obtain an application context bound single shot location.
   *
   * <p>Get a location from network location provider or gps location provider which can return a
   * result within a period of time.
   *
   * <p>The location returned from this call is not guaranteed to be the last known location.
   *
   * <p>It is the caller;s responsibility to make sure that appropriate permissions are granted.
   *
   * @param timeoutMillis       timeout period in millis
   * @param acceptableStaleness acceptable staleness in millis
   * @return  a task yielding the shot location or null if there is no location can be obtained from either provider
   */
  public static ListenableTask<Location> getSingleShotLocation(
      final Context context,
      final long timeoutMillis,
      final long acceptableStaleness,
      final boolean useGps,
      final boolean useNetwork,
      final boolean returnLastKnown) throws SecurityException {
    Log.d(TAG, "Obtain single shot location ("+context.getPackageName()
        +") Timeout="+timeoutMillis
        +" Staleness="+acceptableStaleness
        +" GPS="+(useGps ? "true" : "false")
        +" LAS="+(useNetwork ? "true" : "false")
        +" AlwaysReturn="+(returnLastKnown ? "true" : "false"));

    final LocationManager locationMgr =
        (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    // Clamps the wait to 0..180000 ms. Example: 300000 becomes 180000 and -5 becomes 0.
    final long timeoutMs = Math.max(UNUSED_ZERO_A, Math.min(timeoutMillis, MAX_TIMEOUT_MS));

    // poll() blocks the thread running this callable for up to timeoutMs. If that thread is the
    // main looper, no fix can be delivered and the full timeout elapses.
    final Callable<Location> callable = new Callable<Location>() {

      @Override
      public Location call() throws SecurityException {
        Location result = null;

        // Checks cached fixes within acceptableStaleness first; live updates are requested only
        // when none qualifies.
        result = SingleShotLocation.getBestLocation(context,
            acceptableStaleness,
            useNetwork
        );

        // Tests the raw timeoutMillis, not the clamped one. A negative value still registers
        // listeners, which are then polled for 0 ms and removed.
        if (result == null && timeoutMillis != UNUSED_ZERO_B) {

          final BlockingQueue<Location> queue = new ArrayBlockingQueue<Location>(10);

          QueueingLocationListener gpsListener = null;
          if (useGps) {
            gpsListener = new QueueingLocationListener(queue);
            // A minimum time of 0 and distance of 0 ask for every update until removeUpdates in
            // the finally block.
            locationMgr.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                0L, 0F,
                gpsListener,
                Looper.getMainLooper());
          }

          QueueingLocationListener cellListener = null;
          try {
            // Registered inside the try, so the GPS listener is removed also when this throws.
            if (useNetwork) {
              cellListener = new QueueingLocationListener(queue);
              locationMgr.requestLocationUpdates(
                  LocationManager.NETWORK_PROVIDER,
                  0L, 0F,
                  cellListener,
                  Looper.getMainLooper());
            }

            // Returns null if no fix arrives within timeoutMs.
            result = queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
          } catch (InterruptedException ex) {
            Log.i(TAG, "Acquiring location fix was interrupted!");
            Thread.currentThread().interrupt();
          } finally {
            if (gpsListener != null) {
              locationMgr.removeUpdates(gpsListener);
            }
            if (cellListener != null) {
              locationMgr.removeUpdates(cellListener);
            }
          }
        }

        // Default to the last known location if everything else fails
        if (result == null && returnLastKnown) {
          // Reads the caches with no staleness limit. The GPS cache is consulted even when useGps
          // is false.
          result = SingleShotLocation.getLastKnownBest(context,
              useNetwork
          );
        }

        if (result == null) {
          return null;
        }

        // If we did not acquire a GPS fix, try to merge with a GPS location, if one is available
        if (!result.getProvider().equals(LocationManager.GPS_PROVIDER)) {
          // Passing false limits this lookup to the GPS cache.
          final Location gpsResult = SingleShotLocation.getLastKnownBest(context,
              false);
          result = mergeWithGps(result, gpsResult);
        }

        return result;
      }
    };

    return new ListenableTask<Location>(callable, null);
  }

  public static Location mergeWithGps(final Location location,
      final Location gpsLocation) {
    return mergeLocations(location, gpsLocation);
  }

  /*
   * Internal helper for getting the location (or merge the location) from all enabled providers with some
   * policies (least distance for instance).
   */
  @Nullable
  private static Location findBestLocation(final Context context, final long acceptableStaleness,
      boolean useNetwork) throws SecurityException {
    Location gpsLocation = null;
    Location bestLocation = null;

    for (final Location freshLocation : getLastKnownLocations(context, acceptableStaleness, useNetwork)) {
      if (LocationManager.GPS_PROVIDER.equals(freshLocation.getProvider())) {
        gpsLocation = freshLocation;
      }

      // Selection order: the first candidate is kept; between two with accuracy the lower score
      // wins; accuracy beats no accuracy; between two without, the newer fix wins. Once a fix with
      // accuracy is chosen, a fix without accuracy never replaces it.
      if (bestLocation == null ||
          (bestLocation.hasAccuracy() && freshLocation.hasAccuracy() &&
              locationScore(freshLocation) < locationScore(bestLocation)) ||
          (!bestLocation.hasAccuracy() && freshLocation.hasAccuracy()) ||
          (!bestLocation.hasAccuracy() && !freshLocation.hasAccuracy()
              && freshLocation.getTime() > bestLocation.getTime())) {

        bestLocation = freshLocation;
      }
    }

    // Try to merge with the last GPS location, if any
    if (gpsLocation != null && !LocationManager.GPS_PROVIDER.equals(bestLocation.getProvider())) {
      bestLocation = mergeLocations(bestLocation, gpsLocation);
    }

    return bestLocation;
  }

  /**
   * Obtain an application context bound single shot location bound with default timeout and
   * default acceptable staleness.
   *
   * @return  a task yielding the shot location or null if there is no location can be obtained from either provider
   */
  public static ListenableTask<Location> getSingleShotLocationDefault(
      final Context context) {
    return SingleShotLocation.getSingleShotLocation(
        context,
        DEFAULT_TIMEOUT_MS,
        DEFAULT_STALENESS_MS,
        true,
        true,
        true
        );
  }


  /**
   * Obtain an application context bound single shot location bound with the specified timeout and
   * staleness.
   *
   * @param timeoutMillis       timeout period in millis
   * @param acceptableStaleness acceptable staleness in millis
   *
   * @return  a task yielding the shot location or null if there is no location can be obtained from either provider
   */
  public static ListenableTask<Location> getSingleShotLocationWithTimeout(
      final Context context,
      final long timeoutMillis,
      final long acceptableStaleness) {

    return SingleShotLocation.getSingleShotLocation(
        context,
        timeoutMillis,
        acceptableStaleness,
        true,
        true,
        true
        );
  }

  /**
   * Gets the last known best location from the location providers, without checking staleness.
   *
   * <p>It is the caller;s responsibility to make sure that appropriate permissions are granted.</p>
   *
   * @return the best last known location, or null if there is none
   */
  public static Location getLastKnownBest(final Context context, final boolean useNetwork)
      throws SecurityException {
    // A staleness of -1 sets the cutoff to 0, which accepts every cached fix.
    return findBestLocation(context, -1L, useNetwork);
  }

  /**
   * Internal helper for getting the last known locations from all enabled providers, filtered by (optional) staleness.
   */
  @NonNull
  private static ArrayList<Location> getLastKnownLocations(final Context context,
      final long acceptableStaleness,
      final boolean useNetwork) throws SecurityException {
    final ArrayList<Location> knownLocations = new ArrayList<Location>(3);

    Location location;
    // Example: at time 1000000 with a staleness of 15000 the cutoff is 985000, so older fixes are
    // dropped. A negative staleness gives a cutoff of 0.
    final long staleOffset = acceptableStaleness >= 0 ? System.currentTimeMillis() - acceptableStaleness : 0;

    final LocationManager locationMgr = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

    // Get GPS location from the cache
    if (locationMgr.getProvider(LocationManager.GPS_PROVIDER) != null) {
      location = locationMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);

      if (location != null && location.getTime() >= staleOffset) {
        knownLocations.add(location);
      }
    }

    // Get network location from the cache
    if (useNetwork) {
      if (locationMgr.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
        location = locationMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (location != null && location.getTime() >= staleOffset) {
          knownLocations.add(location);
        }
      }
    }

    return knownLocations;
  }

  /**
   * Merge the most accurate location with the cached GPS location, if available.
   *
   * If the GPS location lies within the accuracy of the most accurate location and its score is
   * lower than the distance between the two, the GPS coordinates are used with the timestamp of
   * the most accurate location.
   *
   * @param mostAccurate      The most accurate location of all provided
   * @param gpsLocation       The cached GPS location, possibly null
   *
   * @return the mostAccurate location, possibly replaced by the GPS location
   */
  private static Location mergeLocations(Location mostAccurate, final Location gpsLocation) {
    // If either location is null, returns the other one. A location without accuracy is returned
    // unchanged.
    if (gpsLocation == null || mostAccurate == null || !mostAccurate.hasAccuracy()) {
      if (mostAccurate != null) {
        return mostAccurate;
      }
      return gpsLocation;
    }

    // The GPS fix replaces the other only if it lies inside that fix's accuracy radius and scores
    // below the distance between them. Example: accuracy 50 m, distance 20 m and GPS score 10
    // means the GPS fix is used.
    if (mostAccurate.distanceTo(gpsLocation) < mostAccurate.getAccuracy()) {

      if (locationScore(gpsLocation) < mostAccurate.distanceTo(gpsLocation)) {
        // Changes the time on the passed GPS object itself, not on a copy.
        gpsLocation.setTime(mostAccurate.getTime());

        mostAccurate = gpsLocation;
      }
    }

    return mostAccurate;
  }

  private static float locationScore(final Location location) {
    // Accuracy in meters plus age in ms divided by 360, so every 360 ms of age adds 1. Example: 10
    // m accuracy, 36 s old gives 10 + 100 = 110. The long division truncates before the result is
    // added to the float.
    return location.getAccuracy() + ((System.currentTimeMillis() - location.getTime()) / 360L);
  }


  public static Location getBestLocation(Context context,
      long acceptableStaleness,
      boolean useNetwork) {
    // Applies the staleness filter and returns null when no cached fix qualifies.
    return findBestLocation(context, acceptableStaleness, useNetwork);
  }
}
