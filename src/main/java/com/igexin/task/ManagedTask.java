/*
 * Base for background tasks that carry an owner, a result, a state listener and a key kept in
 * double-encoded form. clear() marks the owner inactive, drops every reference and then lets the
 * base class clear its own state.
 */
package com.igexin.task;

import com.igexin.base.core.thread.ThreadTask;

public abstract class ManagedTask extends ThreadTask {
    /**
     * 任务状态监听器
     */
    public TaskStateListener stateListener;
    /**
     * 任务结果
     */
    public Object result;
    /**
     * 任务的key（编码后）
     */
    public String key;
    /**
     * 任务的创建者
     */
    public TaskOwner owner;

    /**
     * 构造
     *
     * @param key 任务的key
     */
    public ManagedTask(int stacksize, String key, TaskOwner owner) {
        super(stacksize);
        // A null key stays null rather than being encoded.
        if (null != key) {
            this.key = encode(key);
        }
        this.owner = owner;
    }

    public ManagedTask(String key, TaskOwner owner) {
        // Passes a stack size of 0 to the base constructor.
        this(0, key, owner);
    }

    // key 经过两次编码后保存
    private String encode(String key) {
        return KeyEncoder.encode(KeyEncoder.encode(key));
    }

    @Override
    public void clear() {
        // The owner is told it is inactive before its reference is nulled, since afterwards it can
        // no longer be reached.
        if (null != owner) {
            owner.setActive(false);
        }
        owner = null;
        stateListener = null;
        result = null;
        key = null;
        super.clear();
    }
}
