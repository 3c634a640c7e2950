/*
 * Keeps an ordered list of results and a list of listeners, both guarded by the container's own
 * monitor. Each add method appends under that lock, then posts the newly added items as a typed
 * array to a handler bound to the main looper. The handler then calls each registered listener's
 * onResultsAdded with that batch on the main thread, while still holding the monitor.
 */
package com.garmin.health;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Collects results and notifies the registered listeners of added results on the main thread.
 */
public class ResultContainer<T> {

    private ArrayList<T> results;
    /**
     * Runtime element class, needed because Array.newInstance must build real T[] arrays for the
     * batches handed to listeners.
     */
    private Class<T> t;

    private ArrayList<ResultContainerListener<T>>
            listeners;

    /**
     * Add listener to handle added result
     *
     * @param listener listener to add, if not already registered
     */
    public void addListener(ResultContainerListener<T> listener) {
        synchronized (this) {
            // Duplicate registrations are ignored, so each listener receives each batch once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Remove listener registered to handle added result
     *
     * @param listener listener to remove
     */
    public void removeListener(ResultContainerListener<T> listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    public class ResultHandler extends Handler {
        public ResultHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_RESULT) {
                // The object is the array posted by an add method; the cast is unchecked.
                T[] results = (T[])msg.obj;

                synchronized (ResultContainer.this) {
                    for (ResultContainerListener<T> callback : listeners) {
                        callback.onResultsAdded(results);
                    }
                }
            }

            super.handleMessage(msg);
        }
    }

    private Handler handler;

    private static final int WHAT_RESULT = 1;

    public ResultContainer(Class<T> cls) {
        t = cls;
        results = new ArrayList<T>();
        listeners = new ArrayList<ResultContainerListener<T>>();
        handler = new ResultHandler();
    }

    public ArrayList<T> getResults() {
        synchronized (this) {
            // Returns a copy, so callers can read or change it without holding the lock.
            return new ArrayList<T>(results);
        }
    }

    public T getResult(int index) {
        synchronized (this) {
            return results.get(index);
        }
    }

    public void addResult(final T result) {
        Log.v("GAL", "ResultContainer.addResult(" + result + ")");

        @SuppressWarnings("unchecked")
        T[] arr = (T[])Array.newInstance(t, 1);
        arr[0] = result;

        synchronized (this) {
            results.add(result);
        }

        // Posted after the lock is released; listeners get only this one-element batch, not the
        // full result list.
        handler.sendMessage(handler.obtainMessage(WHAT_RESULT, arr));
    }

    public void addResults(final T[] newResults) {
        Log.v("GAL", "ResultContainer.addResults( " + newResults + ")");

        synchronized (this) {
            for (T element : newResults) {
                results.add(element);
            }
        }

        // The caller's own array is posted as the listener batch, not a copy.
        handler.sendMessage(handler.obtainMessage(WHAT_RESULT, newResults));
    }

    public void addResults(final Collection<? extends T> collection) {
        Log.v("GAL", "ResultContainer.addResults(" + collection + ")");

        synchronized (this) {
            results.addAll(collection);
        }

        // Sized to the collection, so three elements give a length-3 array that toArray fills in
        // place instead of allocating another.
        @SuppressWarnings("unchecked")
        T[] arr = (T[])Array.newInstance(t, collection.size());

        collection.toArray(arr);

        handler.sendMessage(handler.obtainMessage(WHAT_RESULT, arr));
    }

    public int size() {
        synchronized (this) {
            return results.size();
        }
    }
}
