/*
 * Task base whose interruption is signalled through its priority field. The fields are volatile so
 * that changes made on another thread are seen. onDone marks the task done once the base handling
 * has run.
 */
package com.igexin.task.listener;

import com.igexin.task.ManagedTask;
import com.igexin.task.TaskOwner;

/**
 * 中断任务 抽象类
 */
public abstract class InterruptibleTask extends ManagedTask {
    public String name;

    public volatile TaskPriority priority = TaskPriority.NORMAL;

    /**
     * 默认可中断
     */
    public volatile boolean interruptible = true;

    public volatile boolean stopped;

    /**
     * 构造
     *
     * @param key   该任务的key
     * @param owner 任务创建者
     */
    public InterruptibleTask(int stacksize, String key, TaskOwner owner) {
        super(stacksize, key, owner);
    }

    /**
     * @return true 任务被中断
     */
    public boolean isInterrupted() {
        // Only the INTERRUPT priority counts here; the interruptible flag is not consulted.
        return TaskPriority.INTERRUPT == priority;
    }

    @Override
    public final void onDone() {
        super.onDone();
        // Set after the base onDone runs, and subclasses cannot skip it because the method is
        // final.
        done = true;
    }

    @Override
    public void onRun() {
    }
}
