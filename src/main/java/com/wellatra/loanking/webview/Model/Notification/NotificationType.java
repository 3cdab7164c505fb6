/*
 * Plain int notification type codes; MNotification defaults to NONE.
 */
package com.wellatra.loanking.webview.Model.Notification;

public class NotificationType{
  public static final int NONE = 0;
  /**
   * 秒杀
   */
  public static final int SECOND_KILL = 1;
  public static final int ONE_BUY = 2;
}
