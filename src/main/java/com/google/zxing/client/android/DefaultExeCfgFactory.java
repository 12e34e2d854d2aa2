/*
 * Builds thread pools whose threads carry numbered names. Every pool is given a 3-second
 * keep-alive and, where the platform allows, lets even core threads time out. The limited pool
 * bounds its queue at six tasks and, when full, evicts the oldest queued task to make room for the
 * new one. All pools share DefaultThreadFactory, which numbers pools globally and threads per
 * factory.
 */
package com.google.zxing.client.android;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.google.zxing.client.android.config.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池构造工厂
 **/
public class DefaultExeCfgFactory {
    /**
     * 单核心FIFO线程池
     */
    public static ThreadPoolExecutor createOneCoreFIFOPool() {
        // The queue is unbounded, so execute never rejects; tasks run one at a time in arrival
        // order.
        LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, taskQueue, createThreadFactory(Thread.NORM_PRIORITY, "sync-"));
        // The keep-alive must be set before allowCoreThreadTimeOut, because ThreadPoolExecutor
        // rejects core timeout while keep-alive is zero.
        pool.setKeepAliveTime(3L, TimeUnit.SECONDS);
        allowCoreThreadTimeOut(pool);
        return pool;

    }

    /**
     * 有界队列线程池，任务被拒绝时移除队头任务后重新提交
     */
    public static ThreadPoolExecutor createDefaultFIFOLimitedRejectPool() {
        // Three threads plus six queued tasks: a tenth task submitted while all are busy and the
        // queue is full goes to the rejection handler.
        LinkedBlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<Runnable>(6);
        ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, taskQueue, createThreadFactory(Thread.NORM_PRIORITY, "lifo-pool-"));
        pool.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                try {
                    // The queue is the LinkedBlockingDeque built above; its head is the oldest task.
                    LinkedBlockingDeque<Runnable> deque = (LinkedBlockingDeque<Runnable>) executor.getQueue();
                    //实则删除的是第一个
                    Runnable runnable = deque.remove();
                    if (runnable != null) {
                        Log.w(getClass().getSimpleName(), "移除冗余的任务成功~");
                    } else {
                        Log.w(getClass().getSimpleName(), "移除冗余的任务失败！");
                    }
                    // With the oldest task gone the queue has a free slot, so this resubmission is
                    // normally queued.
                    executor.execute(r);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pool.setKeepAliveTime(3L, TimeUnit.SECONDS);
        allowCoreThreadTimeOut(pool);
        return pool;

    }

    public static ScheduledThreadPoolExecutor createScheOneCorePool() {
        // A single-thread scheduled pool with the same "sync-" naming as the single FIFO pool.
        return new ScheduledThreadPoolExecutor(1, createThreadFactory(Thread.NORM_PRIORITY, "sync-"));

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void allowCoreThreadTimeOut(ThreadPoolExecutor pool) {
        // On versions before Honeycomb the call is skipped, so core threads stay alive while idle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //允许核心线程空闲超时后回收
            pool.allowCoreThreadTimeOut(true);
        }
    }

    /**
     * 单核心FIFO线程池
     */
    public static ExecutorService createDefaultOneCoreFIFOExecutor(String threadNamePrefix) {
        return createExecutor(1, Thread.NORM_PRIORITY, threadNamePrefix);
    }

    /**
     * 默认管理器管理的线程池
     */
    public static ExecutorService createExecutor(int threadPoolSize, int threadPriority, String threadNamePrefix) {
        // A null or empty prefix falls back to "pool-".
        LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();  //默认使用LinkedBlockingQueue，taskQueue作为FIFO
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0, TimeUnit.MILLISECONDS,
                taskQueue, createThreadFactory(threadPriority, TextUtils.isEmpty(threadNamePrefix) ? "pool-" : threadNamePrefix));
        pool.setKeepAliveTime(3L, TimeUnit.SECONDS);
        allowCoreThreadTimeOut(pool);
        return pool;
    }

    /**
     * 生产线程工厂
     *
     * @param threadPriority     线程优先级
     * @param threadNamePrefix   线程命名前缀符
     * @return
     */
    private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
        return new DefaultThreadFactory(threadPriority, threadNamePrefix);
    }

    /**
     * 默认的线程工厂
     *
     */
    private static class DefaultThreadFactory implements ThreadFactory {
        /**
         * Static, so the number is shared by every factory. Two factories made with "sync-" are
         * numbered 1 and 2, not both 1.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int threadPriority;

        DefaultThreadFactory(int threadPriority, String threadNamePrefix) {
            this.threadPriority = threadPriority;
            //线程组取创建该线程工厂的线程所在的组
            group = Thread.currentThread().getThreadGroup();
            // For example, the first factory made with "sync-" names its threads "sync-1-t-1",
            // "sync-1-t-2", and so on.
            namePrefix = threadNamePrefix + poolNumber.getAndIncrement() + "-t-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the stack at the platform default.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // A new thread inherits daemon status from its creator, so it is cleared here to keep
            // pool threads non-daemon.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            t.setPriority(threadPriority);
            return t;
        }
    }


}
