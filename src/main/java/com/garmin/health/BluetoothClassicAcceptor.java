/*
 * Listens for incoming Bluetooth RFCOMM connections on a given UUID and hands each accepted socket
 * to an AcceptDelegate. start() records the delegate and posts runAcceptLoop to a private
 * HandlerThread, where accept() blocks. stop() clears the shared state and closes the server
 * socket to break that block. running, delegate, serverSocket and generation are read and written
 * only under lock. A generation counter lets a finishing loop tell whether a newer start() has
 * taken over before it resets that state.
 */
package com.garmin.health;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.UUID;

class BluetoothClassicAcceptor {

    /**
     * If onDeviceConnected returns false, that socket is closed and accepting resumes 15 to 20
     * seconds later. onError reports setup and I/O failures.
     */
    public interface AcceptDelegate {
        boolean onDeviceConnected(String macAddress, BluetoothSocket socket);
        void onError(Exception e);
    }

    private static final String SERVICE_NAME = "Garmin SPP";

    private final Object lock = new byte[0];
    private final HandlerThread acceptorThread = new HandlerThread("BTC_Acceptor_Thread");
    /**
     * Bound to acceptorThread's looper, so every posted accept loop and delayed restart runs on
     * that one thread.
     */
    private final Handler handler;
    private final Context context;
    private AcceptDelegate delegate;
    private final UUID uuid;
    private final LogSupport.Logger logger;
    private final String logTag;
    private BluetoothServerSocket serverSocket;
    private boolean running;
    /**
     * Incremented by each start() that is not ignored; runAcceptLoop copies it before opening the
     * socket and tears state down in finally only if it still matches.
     */
    private int generation;

    private boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    public BluetoothClassicAcceptor(@NonNull Context context, @NonNull UUID uuid) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (uuid == null) {
            throw new IllegalArgumentException("uuid is null");
        }

        this.logTag = ObjectTags.buildTag("GDI#", "BluetoothClassicAcceptor", this);
        this.logger = LogSupport.LoggerFactory.getLogger(logTag);

        this.context = context.getApplicationContext();
        this.uuid = uuid;

        acceptorThread.start();
        this.handler = new Handler(acceptorThread.getLooper());
    }

    public void stop() {
        stopAccepting(true);
    }

    /**
     * aborted is true only from stop(), which also drops queued work such as a pending delayed
     * restart; the loop's own teardown passes false.
     */
    private void stopAccepting(boolean aborted) {
        logger.info("Accepting Connections STOP - " + aborted);
        if (aborted) {
            handler.removeCallbacksAndMessages(null);
        }
        BluetoothServerSocket socketToClose;
        synchronized (lock) {
            running = false;
            delegate = null;
            socketToClose = serverSocket;
            serverSocket = null;
        }
        // Closed after the synchronized block. Closing the server socket unblocks accept() on the acceptor
        // thread.
        CloseableUtils.closeAllAndGetError(socketToClose);
    }

    public void start(AcceptDelegate delegate) {
        logger.info("BluetoothClassicAcceptor => start() called ");
        if (delegate == null) {
            throw new IllegalArgumentException("delegate is null");
        }

        synchronized (lock) {
            if (running) {
                logger.warn("Ignoring start() while already running.");
                return;
            }
            this.delegate = delegate;
            running = true;
            generation++;
        }

        // Drops any leftover delayed restart before posting, so this start queues a single loop.
        handler.removeCallbacksAndMessages(null);
        handler.post(this::runAcceptLoop);

    }

    private void runAcceptLoop() {
        logger.info("BluetoothClassicAcceptor => Accepting Connections START");
        BluetoothAdapter adapter = BluetoothCapabilities.getAdapter(context);
        // With no adapter the method returns before the try block, so the finally teardown does
        // not run on this path.
        if (adapter == null) {
            logger.error("Bluetooth not supported on this platform. Aborting search.");
            AcceptDelegate delegate = getDelegate();
            if (delegate != null) {
                delegate.onError(new Exception("Bluetooth not supported on this platform"));
            }
            return;
        }

        final int loopGeneration;
        synchronized (lock) {
            loopGeneration = generation;
        }
        try {
            logger.info("BluetoothClassicAcceptor => Opening Server Socket");
            BluetoothServerSocket socket = adapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, uuid);

            // Published under lock so stop() on another thread can find and close it, which makes
            // the blocked accept() throw.
            synchronized (lock) {
                serverSocket = socket;
            }

            while(isRunning()) {
                logger.info("BluetoothClassicAcceptor => Calling serverSocket.accept()");
                BluetoothSocket bluetoothSocket = socket.accept();
                if (bluetoothSocket == null) {
                    logger.info("Socket is null , continuing ");
                    continue;
                }
                logger.info("BluetoothClassicAcceptor => BluetoothSocket is obtained  " + bluetoothSocket);
                // Re-read on each pass because stop() sets it to null; a connection that arrives
                // after that is closed at once.
                AcceptDelegate delegate = getDelegate();
                if (delegate != null) {
                    boolean okToContinue = delegate.onDeviceConnected(bluetoothSocket.getRemoteDevice().getAddress(), bluetoothSocket);
                    if (!okToContinue) {
                        logger.info("delegate.onDeviceConnected(macAddress, socket) is false closing socket  ---");
                        CloseableUtils.closeAllAndGetError(bluetoothSocket);
                        // Jitter example: for Math.random() of 0.4 the delay is 0.4 * 5000 + 15000
                        // = 17000 ms.
                        long delayMs = (long) ((Math.random() * 5_000) + 15_000); // restart after 15 to 20 seconds
                        // The captured delegate is passed because the field will already be null
                        // when the restart fires.
                        handler.postDelayed(() -> {
                            restart(delegate);
                        }, delayMs);
                        return;
                    }
                } else {
                    CloseableUtils.closeAllAndGetError(bluetoothSocket);
                }
            }
        } catch (IOException | SecurityException e) {
            // After stop() the delegate is null, so the IOException raised when stop() closes the
            // server socket is not reported.
            AcceptDelegate delegate = getDelegate();
            if (delegate != null) {
                delegate.onError(e);
            }
        } finally {
            logger.info("Finally stopping ");
            // Not aborted, so a restart posted just before stays queued. Skipped when a later
            // start() has already taken over the state.
            synchronized (lock) {
                // Example: if stop() and then start() run while this loop unwinds, generation goes
                // from 1 to 2, so this loop, which copied 1, leaves the new run's state alone.
                if (loopGeneration == generation) {
                    stopAccepting(false);
                }
            }
        }
    }

    private AcceptDelegate getDelegate() {
        synchronized (lock) {
            return delegate;
        }
    }

    /**
     * Calls start() again, which proceeds because the loop's teardown already set running to
     * false; a stop() before then removes this callback.
     */
    private void restart(AcceptDelegate existingDelegate) {
        start(existingDelegate);
    }
}
