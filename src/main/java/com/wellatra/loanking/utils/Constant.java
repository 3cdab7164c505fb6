/*
 * Broadcast action names for updates to the bottom-tab message counts; the private constructor
 * blocks instances.
 */
package com.wellatra.loanking.utils;

/**app中常用的常量
 */

public class Constant {

    private Constant() {}

    /** 底部tab有新消息 */
	public static final String ACTION_TABHOST_MESSAGE_UPDATE = "com.wellatra.mdstroe.TABHOST_MESSAGE_COUNT_UPDATE";
	/** 底部tab新朋友消息 */
	public static final String ACTION_TABHOST_NEW_FRIEND_MESSAGE_UPDATE = "com.wellatra.mdstroe.TABHOST_NEW_FRIEND_MESSAGE_COUNT_UPDATE";

}
