package com.velvovik.sdk.base

import android.os.Looper
import com.velvovik.internal.impl.CallHandler
import com.velvovik.internal.impl.HandlerThreadFactory
import java.util.concurrent.Callable
import java.util.concurrent.SynchronousQueue

typealias TaskScheduler = AdsExecutor.TaskScheduler

/**
 * Runs the mediation layer's work on two threads, each through a CallHandler, so a throwing task
 * is logged and the thread goes on. AdsExecutor itself posts to the main thread; TaskScheduler
 * queues on the layer's own thread and hops to the main thread for runOnUi and submit.
 */
object AdsExecutor {

    private val main by lazy { CallHandler(Looper.getMainLooper()) }

    fun post(task: Runnable) {
        main.post(task)
    }

    fun post(delay: Int, task: Runnable) {
        main.postDelayed(task, delay.toLong())
    }

    /**
     * Delays under 50 ms return no handle, see CallHandler.schedule.
     */
    fun schedule(delay: Int, task: Runnable): CancellableTask? = main.schedule(delay, task)

    object TaskScheduler {

        /**
         * One looping thread, named by HandlerThreadFactory. It is a daemon, so it never keeps a
         * process alive on its own.
         */
        private val handler by lazy {
            val looper = SynchronousQueue<Looper>()
            HandlerThreadFactory().newThread {
                Looper.prepare()
                looper.put(Looper.myLooper()!!)
                Looper.loop()
            }.apply { isDaemon = true }.start()
            CallHandler(looper.take())
        }

        fun post(task: Runnable) {
            handler.post(task)
        }

        fun postDelayed(delay: Int, task: Runnable) {
            handler.postDelayed(task, delay.toLong())
        }

        /**
         * Runs at once when called on the layer's thread, otherwise queues there.
         */
        fun execute(task: Runnable) {
            handler.schedule(0, task)
        }

        fun schedule(delay: Int, task: Runnable): CancellableTask? = handler.schedule(delay, task)

        /**
         * Runs at once when called on the main thread, otherwise queues there.
         */
        fun runOnUi(task: Runnable) {
            main.schedule(0, task)
        }

        /**
         * Calls task on the main thread after delay ms; its result is dropped.
         */
        fun submit(delay: Long, task: Callable<*>) {
            main.postDelayed({ task.call() }, delay)
        }
    }
}
