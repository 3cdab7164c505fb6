package com.daldetec.loan.framgment;

import android.view.MotionEvent;
import android.view.View;

// Swallows all touches so the panel can only be scrolled programmatically.
class TouchConsumeListener implements View.OnTouchListener {
    final LocationChoosePanel locationChoosePanel;

    TouchConsumeListener(LocationChoosePanel locationchoosepanel) {
        super();
        locationChoosePanel = locationchoosepanel;
    }

    /**
     * Returning true marks every touch as handled, so drags never move the view. Only scrollTo and
     * smoothScrollTo in code change the page.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
