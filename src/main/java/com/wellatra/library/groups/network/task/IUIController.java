/*
 * Receives task results: refreshUI gets each request id with its MSG.
 */
package com.wellatra.library.groups.network.task;

import com.wellatra.library.groups.network.enity.MSG;

public interface IUIController {

    void initUI();

    void refreshUI(int requestId, MSG msg);

    String getIdentification();
}
