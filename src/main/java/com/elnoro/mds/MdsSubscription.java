/*
 * Handle returned by subscribe; unsubscribe ends that subscription.
 */
package com.elnoro.mds;

public interface MdsSubscription {
    void unsubscribe();
}
