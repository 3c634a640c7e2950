/*
 * Runs a computation once and notifies registered listeners on a Looper thread when it finishes,
 * while also acting as a Future. The work is wrapped in futureTask, whose CallbackTask stores the
 * outcome in result and then posts a message to handler. handleMessage then calls each listener
 * with this task. start, execute and call each claim runner first, so whichever comes first runs
 * the work, and the others do nothing or wait on the same futureTask.
 */
package com.garmin.health;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ListenableTask<T> implements Callable<T>, Future<T>, Handler.Callback
	{
		private static final int MSG_NOTIFY = 1;

		protected Callable<? extends T> callable;
		protected ArrayList<TaskListener<? super T>> listeners = new ArrayList<TaskListener<? super T>>();
		protected T result;
		/**
		 * Built once per instance, so get, cancel and isDone all observe the same single run.
		 */
		protected FutureTask<T> futureTask = new FutureTask<T>(new CallbackTask());
        protected Future<?> runner;
		protected Handler handler;

		public class CallbackTask implements Callable<T>
		{
			private CallbackTask()
			{
			}

			@Override
			public T call() throws Exception
			{
                try {
                    result = compute();

                    return result;
                } finally {
                    // notify listeners on the handler's looper, also when compute() fails
                    handler.sendMessage(handler.obtainMessage(MSG_NOTIFY, result));
                }
			}
		}

		public ListenableTask(Callable<? extends T> callable, T invalidResult, Looper looper)
		{
			this.handler = new Handler(looper, this);
			this.callable = callable;
			// result starts as invalidResult and keeps that value if compute throws. In that case
			// getResult returns invalidResult.
			this.result = invalidResult;
		}

        public ListenableTask(Callable<? extends T> callable, T invalidResult)
		{
            this(callable, invalidResult, Looper.getMainLooper());
		}

        public ListenableTask(T invalidResult)
		{
			this(null, invalidResult);
		}

		public ListenableTask()
		{
			// With no callable, a subclass must override compute. Otherwise callable.call() throws
			// NullPointerException, which FutureTask reports from get as an ExecutionException.
			this(null, null);
		}

		public T getResult()
		{
			return result;
		}

		public void addListener(TaskListener<? super T> listener)
		{
            synchronized(this) {
                // A listener already in the list is not added again, so it is notified once per
                // completion.
                if(!listeners.contains(listener)) {
				    this.listeners.add(listener);
                }
            }
		}
		
		public void removeListener(TaskListener<? super T> listener)
		{
            synchronized(this) {
                this.listeners.remove(listener);
            }
		}

		//Override this method to implement your task computation
		public T compute() throws Exception
		{
			return callable.call();
		}

        //Run task on background thread
        // caller does NOT block until completion
        public void start()
        {
            synchronized(this) {
                if(runner == null) {
                    // A fresh single-thread executor is shut down right after submitting. shutdown
                    // still lets the submitted task finish, and the thread ends afterwards.
                    ExecutorService exec = Executors.newSingleThreadExecutor();
                    runner = exec.submit(futureTask);
                    exec.shutdown();
                }
            } 
        }

        //Run task on background thread
        // caller does NOT block until completion
        public void execute(ExecutorService exec)
        {
            synchronized(this) {
                if(runner == null) {
                    // The caller owns exec, so it is not shut down here.
                    runner = exec.submit(futureTask);
                }
            } 
        }

		@Override
		public T call() throws Exception
		{
            boolean shouldRun = false;
            synchronized(this) {
                // Setting runner to this marks the task as run inline on the calling thread, so
                // later start or execute calls do nothing.
                if(runner == null) {
                    runner = this;
                    shouldRun = true;
                }
            } 

            if(shouldRun)
            {
                futureTask.run();
            }

            // If another path already started the task, this blocks until that run completes and
            // rethrows its failure wrapped in ExecutionException.
            return futureTask.get();
		}

		@Override
		public T get()
		throws InterruptedException, ExecutionException
		{
            return futureTask.get();
		}

		@Override
		public T get(long timeout, TimeUnit unit)
		throws InterruptedException, ExecutionException, TimeoutException
		{
            return futureTask.get(timeout, unit);
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning)
		{
			return futureTask.cancel(mayInterruptIfRunning);
		}

		@Override
		public boolean isCancelled()
		{
			return futureTask.isCancelled();
		}

		@Override
		public boolean isDone()
		{
			return futureTask.isDone();
		}


		@Override
		public boolean handleMessage(Message msg)
		{
			if (msg.what == MSG_NOTIFY)
			{
				// Listeners run on the handler's looper while holding the task lock. The lock is
				// reentrant, so if a listener adds a new listener or removes one from
				// onTaskComplete, the call proceeds and the loop's iterator then throws
				// ConcurrentModificationException.
				synchronized (this)
				{
					for (TaskListener<? super T> listener : listeners)
					{
						listener.onTaskComplete(this);
					}
				}

				return true;
			}
			else
				return false;
		}

	}
