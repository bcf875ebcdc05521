/*
 * Runs background work on two pools: an unbounded cached pool for general and network tasks, and a
 * bounded pool used only for MapTask log posts. The three gated methods check NetworkConfig limits
 * first. When blocked, they call the task's onFailure with 990004 on the caller's thread rather
 * than queueing the task. A shared instance comes from getInstance through SingletonHolder.
 */
package com.zj.zjsdkplug.internal.task;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.config.NetworkConfig;
import com.zj.zjsdkplug.internal.worker.CallbackTask;
import com.zj.zjsdkplug.internal.worker.ErrorCallbackTask;
import com.zj.zjsdkplug.internal.worker.MapTask;
import com.zj.zjsdkplug.internal.worker.PlainTask;
import com.zj.zjsdkplug.internal.worker.ResultTask;
import com.zj.zjsdkplug.internal.worker.SimpleTask;
import com.zj.zjsdkplug.internal.worker.Task;
import com.zj.zjsdkplug.internal.util.NamedThreadFactory;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public final Executor logExecutor;

    /**
     * The cached pool starts threads as needed and reuses idle ones, so these submissions are not
     * turned away for lack of capacity.
     */
    public final ExecutorService cachedExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("common"));

    public void executeWhenConnected(CallbackTask task) {
        // fail the task with 990004 instead of running it while blocked
        if (NetworkConfig.Limits.Holder.get().isBlocked()) {
            task.onFailure(990004, "", null);
        } else {
            cachedExecutor.execute(task);
        }
    }

    public void executeOrFail(ErrorCallbackTask task) {
        if (NetworkConfig.Limits.Holder.get().isBlocked()) {
            task.onFailure(990004, "", null);
        } else {
            cachedExecutor.execute(task);
        }
    }

    public void executeIfNetworkOk(ResultTask task) {
        // This gate uses isBlockedForResults rather than isBlocked, so a ResultTask can be blocked
        // or allowed independently of the other two kinds.
        if (NetworkConfig.Limits.Holder.get().isBlockedForResults()) {
            task.onFailure(990004, "", null);
        } else {
            cachedExecutor.execute(task);
        }
    }

    public static class SingletonHolder {

        /**
         * Built when SingletonHolder is first initialized, which the JVM does once and
         * thread-safely. The constructor stays public, so any other instance gets its own pools.
         */
        public final static TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return instance;
        }
    }

    public interface TaskCallback<T> {
        void onSuccess(T result);
        void onFailure(int errCode, String errMsg, @Nullable Throwable tr);
    }

    public TaskExecutor() {
        // bounded pool; tasks beyond the queue capacity are discarded
        LinkedBlockingDeque<Runnable> logTaskQueue = new LinkedBlockingDeque<>(30);
        logExecutor = new ThreadPoolExecutor(5, 30, 10,
                TimeUnit.SECONDS, logTaskQueue, new NamedThreadFactory("log"), new ThreadPoolExecutor.DiscardPolicy());
    }

    public static TaskExecutor getInstance() {
        return SingletonHolder.getInstance();
    }

    public void execute(Task task) {
        cachedExecutor.execute(task);
    }

    public void execute(SimpleTask task) {
        cachedExecutor.execute(task);
    }

    public void execute(PlainTask task) {
        cachedExecutor.execute(task);
    }

    public void execute(Runnable runnable) {
        cachedExecutor.execute(runnable);
    }

    public void postMap(HashMap<String, Object> map) {
        // Log maps go through the bounded pool, so under load a post can be lost without any
        // error.
        logExecutor.execute(new MapTask(map));
    }

}
