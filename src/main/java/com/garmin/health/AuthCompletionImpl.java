package com.garmin.health;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Holds internal state regarding a device's grant access flow. This implementation should coordinate the logic around
 * successful completion or timeout conditions. It should also marshal any transient state across processes without
 * altering its nature.
 */
class AuthCompletionImpl implements AuthCompletion, Parcelable {

    /**
     * Receives the passkey, or null on timeout. If null, results are forwarded through the binder.
     */
    private final Consumer<String> passkeyConsumer;

  /**
   * Backing interface for cross-process communications when used from the client.
   */
  private final IAuthCompletion binder;

  /**
   * Scheduled timeout task, cancelled once a passkey is set.
   */
  private ScheduledFuture<?> timeoutFuture;

    /**
     * Callback to invoke in the event of timeout.
     */
    private Runnable timeoutCallback;

  /**
   * When true, timeout or success has occurred.
   */
  private boolean completed = false;

  /**
   * Default constructor handles local case
   */
  public AuthCompletionImpl(Consumer<String> passkeyConsumer, Integer timeoutInSeconds, Runnable timeoutCallback) {
    // Only the local side is built here; instances read from a parcel use the other constructor
    // and forward over the binder instead.
    this.passkeyConsumer = passkeyConsumer;
      // Schedule timeout to fail out callbacks in the event it is never completed
      if(timeoutInSeconds != null && timeoutCallback != null) {
          // The timeout is scheduled only when both a timeout and a callback are given, so either
          // one alone means this completion never times out on its own.
          timeoutFuture = FutureExecutors.getScheduledExecutor().schedule(this::onTimeout, timeoutInSeconds, TimeUnit.SECONDS);
          this.timeoutCallback = timeoutCallback;
      }
      // The stub maps the remote peer's calls onto this instance, so a process holding the
      // parceled binder drives this object.
      binder = new IAuthCompletion.Stub() {
        @Override
        public void complete() throws RemoteException {
          // A remote complete() is handled exactly like a local timeout: it marks this completed
          // and reports null.
          onTimeout();
        }

        @Override
        public void setPasskey(int passkey) throws RemoteException {
          AuthCompletionImpl.this.setPasskey(passkey);
        }
      };
  }

    /**
     * This method is for message receipt only. It implies the current instance must not have a timeout or passkeyConsumer.
     * It merely proxies the callbacks through IPC.
     *
     * @param parcel The parcel to read from
     */
    public AuthCompletionImpl(Parcel parcel) {
    passkeyConsumer = null;
    // The binder read here is the only state kept; with no consumer, every result goes out through
    // it.
    binder = IAuthCompletion.Stub.asInterface(parcel.readStrongBinder());
  }

  public synchronized void onTimeout() {
    // Passkey already set or timeout already reported
    if(completed) {
      return;
    }
    // Marking completed first makes any later setPasskey return without doing anything.
    completed = true;
      if(timeoutCallback != null) {
          timeoutCallback.run();
          // The callback is cleared after running so a repeat onTimeout call does not run it
          // again.
          timeoutCallback = null;
      }
    if(passkeyConsumer != null) {
      passkeyConsumer.accept(null);
    }
    // Without a local consumer, forward the timeout through the binder
    else {
      try {
        binder.complete();
      } catch (RemoteException ignored) {
      }
    }
  }

    @Override
    public int describeContents() {
        return 0;
    }

  @Override
  public synchronized void setPasskey(int passkey) {
    // Passkey timed out or already set
    if(completed) {
      return;
    }
    if(timeoutFuture != null) {
      // Cancelling keeps the scheduled timeout from reporting null after a passkey has been
      // delivered.
      timeoutFuture.cancel(true);
    }
    completed = true;
      // The local consumer gets decimal text, e.g. 123456 becomes "123456"; the remote path sends
      // the int unchanged.
      final var passkeyString = Integer.toString(passkey);

      if (passkeyConsumer != null) {
        passkeyConsumer.accept(passkeyString);
      }
      else {
          try {
            binder.setPasskey(passkey);
          } catch (RemoteException ignored) {
          }
      }
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Only the binder crosses the process boundary; the receiver rebuilds the instance from it
    // through the parcel constructor.
    out.writeStrongBinder(binder.asBinder());
  }

  public static final Creator<AuthCompletionImpl> CREATOR = new Creator<>() {
    @Override
    public AuthCompletionImpl createFromParcel(Parcel in) {
      return new AuthCompletionImpl(in);
    }

    @Override
    public AuthCompletionImpl[] newArray(int size) {
      return new AuthCompletionImpl[size];
    }
  };
}
