/*
 * Keeps one in-memory sync log. start opens or resets a buffer that begins with a header, append
 * adds thread-tagged lines while the log is enabled, stop pauses it, and clear drops the buffer.
 */
package com.garmin.health;

public class SyncLog {

    private static final String LOG_HEADER = "**************** Sync logs ***********\n";
    private static final String LOG_PREFIX = "{";
    /**
     * append accepts a line while size is 0 to 1000, so at most 1001 lines are kept. Only clear
     * resets size; start does not.
     */
    private static final int MAX_LOG_SIZE = 1000;

    private StringBuffer buffer = null;
    private boolean enabled = false;
    private int size = 0;
    private static SyncLog instance = null;

    private SyncLog() {
    }

    public static SyncLog getInstance() {
        if (instance == null) {
            instance = new SyncLog();
        }
        return instance;
    }

    public void clear() {
        if (buffer != null) {
            size = 0;
            buffer.replace(0, buffer.length(), ""); //$NON-NLS-1$
            buffer = null;
            enabled = false;
        }
    }

    public void start() {
        if (!enabled) {
            if (buffer == null) {
                buffer = new StringBuffer(LOG_HEADER);
            } else {
                // A stopped log that is started again loses its earlier text and begins again with
                // the header.
                buffer.replace(0, buffer.length(), ""); //$NON-NLS-1$
                buffer.append(LOG_HEADER);
            }
            enabled = true;
        }
    }

    public void stop() {
        enabled = false;
    }


    public void append(String msg) {
        if (enabled && size <= MAX_LOG_SIZE && buffer != null) {
            // Each line is the prefix, a slash, the current thread's toString, the message and a
            // newline.
            buffer.append(LOG_PREFIX).append("/").append(Thread.currentThread()).append(msg).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
            size++;
        }
    }

    public String getLog() {
        return (buffer != null) ? buffer.toString() : ""; //$NON-NLS-1$
    }

}
