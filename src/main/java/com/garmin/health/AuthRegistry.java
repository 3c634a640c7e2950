/*
 * Keeps per-address Bluetooth pairing state for the process in one shared instance: bonded device
 * records keyed by MAC address, plus a passkey handshake between code that needs a key and code
 * that supplies one. A waiting PasskeyKeyed handler and an out-of-band key may arrive in either
 * order. Whichever comes second completes the exchange and removes the entry, so each key or
 * handler is used once. Registered AuthListener objects are told when a bond is added or a passkey
 * is requested.
 */
package com.garmin.health;

import android.text.TextUtils;

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class AuthRegistry {
  /**
   * Created lazily by getInstance; the synchronized method makes concurrent first calls share one
   * object.
   */
  private static AuthRegistry instance;
  /**
   * Used without the lock; ConcurrentHashMap makes each single get, put and remove thread-safe on
   * its own.
   */
  private final ConcurrentHashMap<String, BluetoothDeviceCandidate> devices =
      new ConcurrentHashMap<>();

  /**
   * Guards oobPasskeys and passkeyHandlers together, because each passkey method checks one map
   * and updates the other as one step.
   */
  private final Object lock = new byte[0];
  private final HashMap<String, byte[]> oobPasskeys = new HashMap<>();
  private final HashMap<String, PasskeyKeyed> passkeyHandlers = new HashMap<>();
  /**
   * Copy-on-write, so listeners can be added or removed while a notification loop iterates over a
   * snapshot.
   */
  private final CopyOnWriteArraySet<AuthListener> listeners = new CopyOnWriteArraySet<>();
  private final org.slf4j.Logger logger =
      org.slf4j.LoggerFactory.getLogger(this.createLogTag());

  public static synchronized AuthRegistry getInstance() {
    if (instance == null) {
      instance = new AuthRegistry();
    }

    return instance;
  }

  private AuthRegistry() {
  }

  public void addListener(@androidx.annotation.NonNull AuthRegistry.AuthListener listener) {
    this.listeners.add(listener);
  }

  public byte[] getLtk(String macAddress) {

    BluetoothDeviceCandidate deviceCandidate = this.getDevice(macAddress);
    return deviceCandidate != null ? deviceCandidate.h() : null;
  }

  public BluetoothDeviceCandidate getDevice(String macAddress) {
    // TextUtils.isEmpty covers both null and empty, which avoids the NullPointerException
    // ConcurrentHashMap.get throws on a null key.
    return !TextUtils.isEmpty(macAddress) ? this.devices.get(macAddress) : null;
  }

  public void removeListener(@androidx.annotation.NonNull AuthRegistry.AuthListener listener) {
    this.listeners.remove(listener);
  }

  private String createLogTag() {
    return ObjectTags.buildTag("GDI#", "AuthRegistry", this);
  }

  public byte[] getEdiv(String macAddress) {

    BluetoothDeviceCandidate deviceCandidate = this.getDevice(macAddress);
    return deviceCandidate != null ? deviceCandidate.f() : null;
  }

  public void putDevice(String macAddress, BluetoothDeviceCandidate device) {
    // An empty address or null device is ignored silently; a later put for the same address
    // replaces the earlier record.
    if (!TextUtils.isEmpty(macAddress) && device != null) {
      this.devices.put(macAddress, device);
      this.logger.debug(
          "Registered auth info: "
              + device.getClass().getSimpleName()
              + " (hashCode="
              + device.hashCode()
              + ", macAddress="
              + macAddress
              + device.toString()
              + ")");
    }
  }

  public void addBondedDevice(String macAddress, byte[] longTermKey, byte[] ediv, byte[] rand) {
    // All four values must be present; otherwise nothing is stored and no listener is called.
    if (!TextUtils.isEmpty(macAddress)
        && longTermKey != null
        && ediv != null
        && rand != null) {
      BluetoothDeviceCandidate deviceCandidate = new BluetoothDeviceCandidate(macAddress,
          longTermKey, ediv, rand, true);

      // Stored before listeners run, so a listener that calls getLtk, getEdiv or getRand for this
      // address already sees the new record.
      this.putDevice(macAddress, deviceCandidate);

      Iterator<AuthRegistry.AuthListener> iterator = this.listeners.iterator();

      while (iterator.hasNext()) {
        AuthRegistry.AuthListener listener = iterator.next();

        try {
          listener.onDeviceAuthenticated(macAddress, ediv, rand, longTermKey);
        } catch (Exception e) {
          this.logger.error("Failed to onDeviceAuthenticated", e);
        }
      }
    }
  }

  public byte[] getRand(String macAddress) {

    BluetoothDeviceCandidate deviceCandidate = this.getDevice(macAddress);
    return deviceCandidate != null ? deviceCandidate.j() : null;
  }

  public void removeDevice(String macAddress) {
    if (!TextUtils.isEmpty(macAddress)) {
      this.devices.remove(macAddress);
    }
  }

  public void setOobPasskey(@androidx.annotation.NonNull String macAddress, @androidx.annotation.Nullable byte[] key) {
    if (!TextUtils.isEmpty(macAddress)) {
      synchronized (this.lock) {
        // A null key withdraws a parked out-of-band key and leaves any waiting handler untouched.
        if (key == null) {
          if (this.oobPasskeys.remove(macAddress) != null) {
            this.logger.debug("OOB passkey for " + macAddress + " has been removed.");
          }
        } else {
          // A waiting handler receives the key at once and is removed; otherwise the key is parked
          // until requestPasskey takes it, and a second call before then replaces it.
          PasskeyKeyed handler = this.passkeyHandlers.remove(macAddress);
          if (handler != null) {
            handler.setTemporaryKey(key);
          } else {
            this.oobPasskeys.put(macAddress, key);
          }
        }
      }
    }
  }

  public void clearAll() {
    this.devices.clear();
    synchronized (this.lock) {
      this.oobPasskeys.clear();
      this.passkeyHandlers.clear();
    }
  }

  public boolean submitPasskey(@androidx.annotation.NonNull String macAddress, @androidx.annotation.NonNull String passkey) {
    PasskeyKeyed handler;
    if (!TextUtils.isEmpty(macAddress)) {
      synchronized (this.lock) {
        // Removal makes the handler single-use, so a second submit for the same address returns
        // false, as does a submit with no pending request.
        handler = this.passkeyHandlers.remove(macAddress);
        if (handler == null) {
          return false;
        }

        handler.setPasskey(passkey);
      }

      return true;
    } else {
      return false;
    }
  }

  public void requestPasskey(
      @androidx.annotation.NonNull String macAddress,
      @androidx.annotation.NonNull PasskeyKeyed handler,
      @androidx.annotation.Nullable Integer appTimeout) {
    if (!TextUtils.isEmpty(macAddress)) {
      synchronized (this.lock) {
        // A parked out-of-band key short-circuits the request: the handler gets it, nothing is
        // stored and listeners are not asked.
        byte[] oobKey = this.oobPasskeys.remove(macAddress);
        if (oobKey != null) {
          handler.setTemporaryKey(oobKey);
          return;
        }

        this.passkeyHandlers.put(macAddress, handler);
      }

      // With a null timeout the handler is still parked but listeners are not notified.
      if (appTimeout != null) {
        Iterator<AuthRegistry.AuthListener> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
          AuthRegistry.AuthListener listener = iterator.next();

          try {
            listener.onPasskeyRequired(macAddress, appTimeout);
          } catch (Exception e) {
            this.logger.error("Failed to onPasskeyRequired", e);
          }
        }
      }
    }
  }

  public interface AuthListener {
    void onPasskeyRequired(@androidx.annotation.NonNull String macAddress, int timeout);

    void onDeviceAuthenticated(
        @androidx.annotation.NonNull String macAddress,
        @androidx.annotation.NonNull byte[] ediv,
        @androidx.annotation.NonNull byte[] rand,
        @androidx.annotation.NonNull byte[] longTermKey);
  }
}
