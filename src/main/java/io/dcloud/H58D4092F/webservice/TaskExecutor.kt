/*
 * Provides one shared thread pool and an async helper that runs tasks on it and prints any
 * exception they throw.
 */
package io.dcloud.H58D4092F.webservice

import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TaskExecutor private constructor() {

    val POOL: ThreadPoolExecutor

    init {
        // Because the LinkedBlockingQueue has no bound, tasks wait in the queue and run on at most
        // the two core threads.
        POOL = ThreadPoolExecutor(2, 10, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
    }

    /**
     * A null task returns null and submits nothing. Otherwise the Future completes normally even
     * when the task throws, since the exception is caught inside.
     */
    fun async(task: Runnable?): Future<*>? {
        return if (task != null) {
            POOL.submit {
                try {
                    task.run()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            null
        }
    }

    companion object {

        val instance: TaskExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TaskExecutor()
        }
    }
}
