/*
 * Fans one GPS subscription out to many LocationListeners held through WeakReferences; a listener
 * whose reference has been cleared is dropped the next time a callback reaches it. Every change to
 * the listener list or the paused flag, and every incoming callback, ends in updateRequests, which
 * keeps a LocationManager registration only while a listener is listed and dispatching is not
 * paused. postLocation injects locations through a Handler bound to the constructing thread's
 * Looper, which feeds the same notifyListeners path.
 */
package com.garmin.health;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Forwards GPS location updates to weakly referenced LocationListeners, requesting updates
 * only while listeners are registered and dispatching is not paused.
 */
public class LocationDispatcher implements LocationListener {

  private static final int MSG_LOCATION = 2;

  private boolean suspended = false;

  public class LocationHandler extends Handler {

    public LocationHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == MSG_LOCATION) {
        forwardLocation(LocationDispatcher.this, (Location) msg.obj);
      }
    }
  }

  /**
   * Mirrors whether this object is registered with LocationManager, so requestLocationUpdates and
   * removeUpdates run only on transitions rather than on every call.
   */
  private boolean updatesRequested;
  private boolean paused;
  private Context context;
  /**
   * Locked on itself wherever it is iterated or modified.
   */
  private LinkedList<WeakReference<LocationListener>> listeners;
  private LocationHandler handler;

  public static void forwardLocation(LocationDispatcher dispatcher, Location location) {
    dispatcher.notifyListeners(location);
  }

  public void addListener(LocationListener listener) {
    synchronized (listeners) {
      listeners.add(new WeakReference<LocationListener>(listener));
    }
    updateRequests();
  }

  /**
   * Matches by identity and removes only the first matching reference, so a listener added twice
   * stays registered once.
   */
  public void removeListener(LocationListener listener) {
    synchronized (listeners) {
      ListIterator<WeakReference<LocationListener>> iterator = listeners.listIterator();
      while (iterator.hasNext()) {
        WeakReference<LocationListener> ref = iterator.next();
        if (ref.get() == listener) {
          iterator.remove();
          break;
        }
      }
    }
    updateRequests();
  }

  public void pause() {
    paused = true;
    updateRequests();
  }

  /**
   * Delivery happens later on the handler's Looper thread, not on the caller's thread.
   */
  public void postLocation(Location location) {
    Message msg = new Message();
    msg.what = MSG_LOCATION;
    msg.obj = location;
    handler.sendMessage(msg);
  }

  private void updateRequests() {
    if (suspended) {
      return;
    }
    if (updatesRequested) {
      // Example: with one listener left, pause() sets paused and this branch removes the
      // registration; resume() then takes the else branch and registers again.
      if (paused || listeners.isEmpty()) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(this);
        updatesRequested = false;
      }
    } else {
      if (!paused && !listeners.isEmpty()) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS provider only, at most one update per 1000 ms and a minimum distance of 0, so
        // movement does not gate updates.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        updatesRequested = true;
      }
    }
  }

  private void notifyListeners(Location location) {
    synchronized (listeners) {
      // Iterates a copy so that removing cleared references from listeners inside the loop cannot
      // cause a ConcurrentModificationException.
      ListIterator<WeakReference<LocationListener>> iterator =
          new LinkedList<WeakReference<LocationListener>>(listeners).listIterator();
      while (iterator.hasNext()) {
        WeakReference<LocationListener> ref = iterator.next();
        LocationListener listener = ref.get();
        if (listener != null) {
          listener.onLocationChanged(location);
        } else {
          listeners.remove(ref);
        }
      }
    }
  }

  public LocationDispatcher(Context context) {
    this.context = context;
    this.listeners = new LinkedList<WeakReference<LocationListener>>();
    // Looper.myLooper() is null on a thread without a Looper, so construction needs a thread that
    // has one.
    this.handler = new LocationHandler(Looper.myLooper());
  }

  public void resume() {
    paused = false;
    updateRequests();
  }

  @Override
  public void onLocationChanged(Location location) {
    // Notifying first prunes cleared references, and updateRequests then drops the GPS
    // registration if that left the list empty.
    notifyListeners(location);
    updateRequests();
  }

  @Override
  public void onProviderDisabled(String provider) {
    // The provider and status callbacks walk the live list and prune with iterator.remove(), which
    // is allowed during iteration.
    synchronized (listeners) {
      ListIterator<WeakReference<LocationListener>> iterator = listeners.listIterator();
      while (iterator.hasNext()) {
        WeakReference<LocationListener> ref = iterator.next();
        LocationListener listener = ref.get();
        if (listener != null) {
          listener.onProviderDisabled(provider);
        } else {
          iterator.remove();
        }
      }
    }
    updateRequests();
  }

  @Override
  public void onProviderEnabled(String provider) {
    synchronized (listeners) {
      ListIterator<WeakReference<LocationListener>> iterator = listeners.listIterator();
      while (iterator.hasNext()) {
        WeakReference<LocationListener> ref = iterator.next();
        LocationListener listener = ref.get();
        if (listener != null) {
          listener.onProviderEnabled(provider);
        } else {
          iterator.remove();
        }
      }
    }
    updateRequests();
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    synchronized (listeners) {
      ListIterator<WeakReference<LocationListener>> iterator = listeners.listIterator();
      while (iterator.hasNext()) {
        WeakReference<LocationListener> ref = iterator.next();
        LocationListener listener = ref.get();
        if (listener != null) {
          listener.onStatusChanged(provider, status, extras);
        } else {
          iterator.remove();
        }
      }
    }
    updateRequests();
  }
}
