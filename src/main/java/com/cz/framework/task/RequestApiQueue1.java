/*
 * Runs submitted tasks one at a time on a single worker thread and keeps a set of task
 * identifiers. A task whose identifier is still in the set is dropped instead of queued. Callers
 * should call remove with the same identifier when the task finishes, as each task in main does
 * from inside run; until then that identifier blocks duplicates.
 */
package com.cz.framework.task;

import com.cz.framework.LogUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestApiQueue1 {
    /**
     * Uses one worker and at most 100000 waiting tasks; beyond that, AbortPolicy makes execute
     * throw RejectedExecutionException.
     */
    private ThreadPoolExecutor requestThreadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(100000), new ThreadPoolExecutor.AbortPolicy());
    private Set<String> turnNumRunning = Collections.synchronizedSet(new HashSet<String>());

    public void add(String turnNum, Runnable task) {
        // The check and the add happen in one synchronized block, so two callers with the same
        // identifier cannot both submit.
        synchronized (turnNumRunning) {
            if (!turnNumRunning.contains(turnNum)) {
                LogUtil.debug("任务{" + turnNum + "}添加到队列");
                // The task is submitted before its identifier is recorded, so a rejected execute
                // throws out of this block and leaves the identifier unrecorded.
                requestThreadPool.execute(task);
                turnNumRunning.add(turnNum);
            } else {
                LogUtil.debug("任务{" + turnNum + "}已经存在");
            }
        }
    }

    public void remove(String turnNum) {
        synchronized (turnNumRunning) {
            turnNumRunning.remove(turnNum);
            LogUtil.debug("任务{" + turnNum + "}从队列中删除");
        }

    }

    public boolean isTaskRuning() {
        if (turnNumRunning.isEmpty()) {
            return true;
        }
        return false;
    }

    public static void main(String[] args) {
        final RequestApiQueue1 queue = new RequestApiQueue1();
        for (int i = 0; i < 10000; i++) {
            final String key = i + "";
            queue.add(i + "", new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("i:" + key);
                    queue.remove(key);
                }
            });
        }
        // shutdown lets already-queued tasks finish but accepts no new ones.
        queue.requestThreadPool.shutdown();

    }
}
