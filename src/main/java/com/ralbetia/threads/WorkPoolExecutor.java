/*
 * Wraps a fixed-size thread pool and records the Future of every submitted Callable in submission
 * order, so callers can later wait on them and read results. The Vector holds futures added from
 * submit while other threads may read the list.
 */
package com.ralbetia.threads;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class WorkPoolExecutor {
    private ExecutorService executor;
    private List<Future> futureList;

    public WorkPoolExecutor() {
        // One thread more than the core count; on 8 cores the pool has 9 threads.
        this.executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
        this.futureList = new Vector<>();
    }

    public void submit(List<Callable> list) {
        for (Callable item : list) {
            this.futureList.add(executor.submit(item));
        }
    }

    /**
     * 获取任务中，正在执行的任务数
     */
    public int getActiveCount() {
        // The cast holds because newFixedThreadPool returns a ThreadPoolExecutor; the count is
        // approximate while tasks start and finish.
        return ((ThreadPoolExecutor) executor).getActiveCount();
    }

    public void shutdown() {
        this.executor.shutdown();
    }

    public List<Future> getFutureList() {
        return futureList;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Swaps in a new pool for later submits only, so call it before submit; futures already
     * recorded stay tied to the earlier pool.
     */
    public WorkPoolExecutor setThreads(int threads) {
        this.executor = Executors.newFixedThreadPool(threads);
        return this;
    }

}
