/*
 * Runnable that scrolls the panel's scroll view back to the horizontal offset saved in onPause;
 * onResume posts it.
 */
package com.daldetec.loan.framgment;

class ScrollRestoreRunnable implements Runnable {
    final LocationChoosePanel locationChoosePanel;

    ScrollRestoreRunnable(LocationChoosePanel locationchoosepanel) {
        super();
        locationChoosePanel = locationchoosepanel;
    }

    @Override
    public void run() {
        locationChoosePanel.scrollView.scrollTo(locationChoosePanel.scrollPosition, 0);
    }
}
