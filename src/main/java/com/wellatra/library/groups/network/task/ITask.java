package com.wellatra.library.groups.network.task;

import com.wellatra.library.groups.network.enity.MSG;

/**
 * 后台任务：doTask() 在工作线程执行，结果按 taskId 交给 identification 对应的界面
 */
public abstract class ITask {

    private final int taskId;
    private String identification;

    public ITask(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public abstract MSG doTask();
}
