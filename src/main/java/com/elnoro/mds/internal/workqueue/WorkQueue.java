/*
 * Queue of QueueOperations that can be appended, put first or cancelled by tag.
 */
package com.elnoro.mds.internal.workqueue;

public interface WorkQueue {
    void add(QueueOperation queueOperation);

    void addFirst(QueueOperation queueOperation);

    void cancel(Object tag);

    void onDestroy();
}
