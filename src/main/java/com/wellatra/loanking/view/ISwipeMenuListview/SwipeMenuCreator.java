/*
 * Declares one callback, create, which receives a SwipeMenu instance.
 */
package com.wellatra.loanking.view.ISwipeMenuListview;

/**
 * SwipeMenu创造者接口。
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
