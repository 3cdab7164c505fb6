package com.wellatra.library.groups.network.task;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面控制器（IUIController）登记表：请求与任务的结果按 identification 找到对应的界面。
 */
public class TaskManager {

    private static TaskManager instance;

    private final List<IUIController> controllers = new ArrayList<>();

    private TaskManager() {
    }

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * 登记界面（同一对象只登记一次）
     */
    public void registerUIController(IUIController controller) {
        if (controller == null) {
            return;
        }
        synchronized (controllers) {
            for (IUIController c : controllers) {
                if (c == controller) {
                    return;
                }
            }
            controllers.add(controller);
        }
    }

    /**
     * 注销界面，之后到达的结果不再交给它
     */
    public void unregisterUIController(IUIController controller) {
        if (controller == null) {
            return;
        }
        synchronized (controllers) {
            for (int i = controllers.size() - 1; i >= 0; i--) {
                if (controllers.get(i) == controller) {
                    controllers.remove(i);
                }
            }
        }
    }

    /**
     * @return 标识为 identification 的界面，没有时返回 null
     */
    public IUIController getUIController(String identification) {
        if (identification == null) {
            return null;
        }
        synchronized (controllers) {
            for (int i = controllers.size() - 1; i >= 0; i--) {
                IUIController controller = controllers.get(i);
                if (identification.equals(controller.getIdentification())) {
                    return controller;
                }
            }
        }
        return null;
    }
}
