package com.wellatra.loanking.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.task.ITask;
import com.wellatra.loanking.application.VkerApplication;

/**
 * 在线程池中执行 ITask，结果通过 handler 发回：
 * Bundle{taskId, identification, result(MSG)}，由 VkerApplication 的 handler 交给对应界面。
 */
public class TaskRunnable {

    private static TaskRunnable instance;

    private Handler handler;

    private TaskRunnable(Handler handler) {
        this.handler = handler;
    }

    /**
     * 设置（或替换）接收结果的 handler
     */
    public static synchronized TaskRunnable getInstance(Handler handler) {
        if (instance == null) {
            instance = new TaskRunnable(handler);
        } else if (handler != null) {
            instance.handler = handler;
        }
        return instance;
    }

    public static synchronized TaskRunnable getInstance() {
        if (instance == null) {
            instance = new TaskRunnable(null);
        }
        return instance;
    }

    /**
     * 在后台执行任务；任务的 identification 决定结果交给哪个界面
     */
    public void execute(final ITask task) {
        if (task == null) {
            return;
        }
        VkerApplication.getPoolInstance().execute(new Runnable() {
            @Override
            public void run() {
                MSG result;
                try {
                    result = task.doTask();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
                if (result == null) {
                    result = new MSG(false, "任务执行失败");
                }
                sendResult(task, result);
            }
        });
    }

    private void sendResult(ITask task, MSG result) {
        Handler target = handler;
        if (target == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("taskId", task.getTaskId());
        bundle.putString("identification", task.getIdentification());
        bundle.putSerializable("result", result);
        Message message = target.obtainMessage();
        message.setData(bundle);
        target.sendMessage(message);
    }
}
