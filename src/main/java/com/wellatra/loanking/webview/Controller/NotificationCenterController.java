/*
 * Keeps notification groups per user in shared preferences as one JSON document: a map from the
 * signed-in user's wid to MNotification entries, each with a type and a list of BaseNotification
 * items. Every operation loads the whole document and works on the current user's list. Writes
 * then save the document back and send the ACTIVE_REFRESH_TIME broadcast. The private type lookup
 * takes the matching entry out of the list, so writers must add it back before saving. The read,
 * expiry and scheduling helpers compare item start timestamps, in seconds, with a given value or
 * the current time.
 */
package com.wellatra.loanking.webview.Controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.Model.Notification.BaseNotification;
import com.wellatra.loanking.webview.Model.Notification.MNotification;
import com.wellatra.loanking.webview.Model.Notification.NotificationCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class NotificationCenterController implements Serializable {

	private Context context = null;
	/**
	 * Operation codes for opNotification; OP_TYPE_GET has no case there, so it falls to the
	 * default and the entry is stored back unchanged.
	 */
	public static final int OP_TYPE_SET = 0x01;
	public static final int OP_TYPE_ADD = 0x02;
	public static final int OP_TYPE_DELETE = 0x03;
	public static final int OP_TYPE_GET = 0x04;
	private static final String PREFS_NAME = "notification_center";
	private static final String PREFS_KEY = "center";

	public NotificationCenterController(Context context) {
		this.context = context;
	}

	private NotificationCenter getNotificationCenter() {
		// A missing key gives Gson null input and a parse failure becomes null in jsonDeserialize,
		// so both cases yield a fresh empty center.
		NotificationCenter center = WebViewNativeHelperController.INSTANCE.jsonDeserialize(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_KEY, null), new TypeToken<NotificationCenter>() {
		});
		return center != null ? center : new NotificationCenter();
	}

	private void setNotificationCenter(NotificationCenter notificationCenter) {
		// Each save replaces the whole document, holding every user's lists, and apply() writes it
		// to disk asynchronously.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_KEY, notificationCenter.toJson()).apply();
	}

	private HashMap<String, ArrayList<MNotification>> getNotificationMap(NotificationCenter center) {
		HashMap<String, ArrayList<MNotification>> notificationMap = center.getMapNotificationCenter();
		if (notificationMap == null) {
			notificationMap = new HashMap<String, ArrayList<MNotification>>();
		}
		return notificationMap;
	}

	private ArrayList<MNotification> getNotificationByUser(HashMap<String, ArrayList<MNotification>> notificationMap) {
		// Keyed by the current user's wid, so callers check sign-in first; a user without an entry
		// gets an empty list that persists only if a writer puts it back.
		ArrayList<MNotification> userNotifyList = notificationMap.get(GlobalHolder.getHolder().getUser().wid);
		if (userNotifyList == null) {
			userNotifyList = new ArrayList<MNotification>();
		}
		return userNotifyList;
	}

	/**
	 * Removes the first entry whose type equals notificationType and returns it, or returns null
	 * for an empty list or no match. For example, types [1, 2, 2] with type 2 take out index 1 and
	 * leave [1, 2].
	 */
	private MNotification getNotification(ArrayList<MNotification> userNotifyList, int notificationType) {
		MNotification userNotify = null;
		int index = -1;
		if (userNotifyList != null && userNotifyList.size() > 0) {
			for (int i = 0; i < userNotifyList.size(); i++) {
				MNotification notification = userNotifyList.get(i);
				if (userNotifyList.get(i).getNotificationType() == notificationType) {
					index = i;
					break;
				}
			}
			if (index >= 0) {
				userNotify = userNotifyList.remove(index);
			}
		} else {
			return userNotify;
		}
		return userNotify;
	}

	/**
	 * 解析通知JSON并执行指定操作
	 */
	public boolean opNotification(int opType, String notification) {
		boolean ret = false;
		// A null or empty string, or JSON that does not parse, returns false without touching the
		// store.
		if (!Util.isEmpty(notification)) {
			MNotification notify = WebViewNativeHelperController.INSTANCE.jsonDeserialize(notification, new TypeToken<MNotification>() {
			});
			ret = opNotification(opType, notify);
		}
		return ret;
	}

	public boolean opNotification(int opType, MNotification notify) {
		boolean ret = false;
		if (notify == null || !GlobalHolder.getHolder().hasSignIn()) {
			return ret;
		}
		NotificationCenter center = getNotificationCenter();
		HashMap<String, ArrayList<MNotification>> notificationMap = this.getNotificationMap(center);
		ArrayList<MNotification> userNotifyList = getNotificationByUser(notificationMap);
		// The stored entry of this type is taken out here and each branch decides what goes back,
		// so repeated writes of a type replace rather than duplicate it and move it to the end of
		// the list.
		MNotification userNotify = getNotification(userNotifyList, notify.getNotificationType());

		switch (opType) {
			case OP_TYPE_SET:
				userNotify = notify;
				break;
			case OP_TYPE_ADD:
				userNotify = addNotification(userNotify, notify);
				break;
			case OP_TYPE_DELETE:
				deleteNotification(userNotify, notify);
				break;
			default:
				break;
		}
		// A null entry is left out, so DELETE on a missing type adds nothing, while a DELETE that
		// empties the items still keeps the entry with an empty list.
		if (userNotify != null) {
			userNotifyList.add(userNotify);
		}
		notificationMap.put(GlobalHolder.getHolder().getUser().wid, userNotifyList);

		center.setMapNotificationCenter(notificationMap);
		setNotificationCenter(center);
		context.sendBroadcast(new Intent("com.wellatra.loanking.ACTIVE_REFRESH_TIME"));
		ret = true;
		return ret;
	}

	/**
	 * The entry is removed only from this loaded copy, which is never saved, so the store is
	 * unchanged; returns null when no entry has the type.
	 */
	public MNotification getNotification(int notificationType) {
		MNotification userNotify = null;

		NotificationCenter center = getNotificationCenter();
		HashMap<String, ArrayList<MNotification>> notificationMap = this.getNotificationMap(center);
		ArrayList<MNotification> userNotifyList = getNotificationByUser(notificationMap);
		userNotify = getNotification(userNotifyList, notificationType);

		return userNotify;
	}

	/**
	 * With no stored entry the incoming one is used as is; otherwise its items are appended to the
	 * stored entry's items with no duplicate check.
	 */
	private MNotification addNotification(MNotification userNotify, MNotification notify) {

		if (userNotify == null) {
			userNotify = notify;
		} else {
			ArrayList<BaseNotification> list = userNotify.getNotificationList();
			if (list == null) {
				list = new ArrayList<BaseNotification>();
			}
			list.addAll(notify.getNotificationList());
			userNotify.setNotificationList(list);
		}

		return userNotify;
	}

	/**
	 * Each item to delete removes at most one stored item, the first with the same start timestamp
	 * that passes the tag rule below. Example: with stored items 100 tagged a, 100 tagged b and
	 * 200, deleting an item at 100 with an empty tag removes only 100 tagged a.
	 */
	private void deleteNotification(MNotification userNotify, MNotification notify) {
		if (userNotify != null) {
			ArrayList<BaseNotification> list = userNotify.getNotificationList();
			if (list != null && list.size() != 0) {
				for (int i = 0; i < notify.getNotificationList().size(); i++) {
					BaseNotification bn = notify.getNotificationList().get(i);
					for (int j = 0; j < list.size(); j++) {
						BaseNotification tmp = list.get(j);
						if (bn.getTimeStamp().getStartTimeStamp() == tmp.getTimeStamp().getStartTimeStamp()) {
							// 如果待删除通知的notifyTag为空则仅以时间进行判断，否则需要删除指定通知
							if (Util.isEmpty(bn.getNotifyTag()) || bn.getNotifyTag().equals(tmp.getNotifyTag())) {
								// Stopping right after the removal keeps one request item from
								// removing a second stored item at the shifted index.
								list.remove(j);
								break;
							}
						}
					}
				}
				userNotify.setNotificationList(list);
			}
		}
	}

	/**
	 * True only if an entry with a positive type holds an item with this start timestamp and an
	 * equal tag, where TextUtils.equals treats two nulls as equal; false when no one is signed in.
	 */
	public boolean isExistNotification(String notifyTag, long startTimeStamp) {
		if (GlobalHolder.getHolder().hasSignIn()) {
			NotificationCenter center = getNotificationCenter();
			HashMap<String, ArrayList<MNotification>> notificationMap = this.getNotificationMap(center);
			ArrayList<MNotification> userNotifyList = getNotificationByUser(notificationMap);
			if (userNotifyList != null && userNotifyList.size() > 0) {
				for (int i = 0; i < userNotifyList.size(); i++) {
					MNotification mn = userNotifyList.get(i);
					if (mn != null && mn.getNotificationType() != null && mn.getNotificationType() > 0 && mn.getNotificationList() != null) {
						for (int j = 0; j < mn.getNotificationList().size(); j++) {
							BaseNotification bn = mn.getNotificationList().get(j);
							if (TextUtils.equals(bn.getNotifyTag(), notifyTag) && bn.getTimeStamp().getStartTimeStamp() == startTimeStamp) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Copies matching items into new MNotification objects, one per entry with matches and keeping
	 * its type, and skips entries with a null or non-positive type; the result is empty, not null,
	 * when nothing matches.
	 */
	public ArrayList<MNotification> getNotificationList(long startTimeStamp) {
		ArrayList<MNotification> mnList = new ArrayList<MNotification>();
		if (GlobalHolder.getHolder().hasSignIn()) {
			NotificationCenter center = getNotificationCenter();
			HashMap<String, ArrayList<MNotification>> notificationMap = this.getNotificationMap(center);
			ArrayList<MNotification> userNotifyList = getNotificationByUser(notificationMap);
			if (userNotifyList != null && userNotifyList.size() > 0) {
				for (int i = 0; i < userNotifyList.size(); i++) {
					MNotification mn = userNotifyList.get(i);
					ArrayList<BaseNotification> bns = new ArrayList<BaseNotification>();
					if (mn != null && mn.getNotificationType() != null && mn.getNotificationType() > 0 && mn.getNotificationList() != null) {
						for (int j = 0; j < mn.getNotificationList().size(); j++) {
							BaseNotification bn = mn.getNotificationList().get(j);
							if (bn.getTimeStamp().getStartTimeStamp() == startTimeStamp) {
								bns.add(bn);
							}
						}
					}
					if (bns.size() > 0) {
						MNotification notification = new MNotification();
						notification.setNotificationType(mn.getNotificationType());
						notification.setNotificationList(bns);
						mnList.add(notification);
					}
				}
			}
		}
		return mnList;
	}

	/**
	 * Removes every item whose start time is before now, in seconds, with one DELETE call per
	 * entry that has any; each call reloads, saves and broadcasts, while this loop keeps walking
	 * the list it loaded.
	 */
	public void clearOldNotification() {
		long now = (Calendar.getInstance().getTimeInMillis() / 1000);
		if (GlobalHolder.getHolder().hasSignIn()) {
			NotificationCenter center = getNotificationCenter();
			HashMap<String, ArrayList<MNotification>> notificationMap = this.getNotificationMap(center);
			ArrayList<MNotification> userNotifyList = getNotificationByUser(notificationMap);
			if (userNotifyList != null && userNotifyList.size() > 0) {
				for (int i = 0; i < userNotifyList.size(); i++) {
					MNotification mn = userNotifyList.get(i);
					ArrayList<BaseNotification> bns = new ArrayList<BaseNotification>();
					if (mn != null && mn.getNotificationType() != null && mn.getNotificationType() > 0 && mn.getNotificationList() != null) {
						for (int j = 0; j < mn.getNotificationList().size(); j++) {
							BaseNotification bn = mn.getNotificationList().get(j);
							if (bn.getTimeStamp().getStartTimeStamp() < now) {
								bns.add(bn);
							}
						}
					}
					if (bns.size() > 0) {
						MNotification tmp = new MNotification();
						tmp.setNotificationType(mn.getNotificationType());
						tmp.setNotificationList(bns);
						opNotification(OP_TYPE_DELETE, tmp);
					}
				}
			}
		}
	}

	/**
	 * Returns the earliest start time strictly after now, in seconds, or 0 when there is none or
	 * no one is signed in. Example: with now 1000 and items at 900, 1500 and 1200 the result is
	 * 1200.
	 */
	public long getLastestNotification() {
		long startTimeStamp = Long.MAX_VALUE;
		long now = (Calendar.getInstance().getTimeInMillis() / 1000);
		if (GlobalHolder.getHolder().hasSignIn()) {
			NotificationCenter center = getNotificationCenter();
			HashMap<String, ArrayList<MNotification>> notificationMap = this.getNotificationMap(center);
			ArrayList<MNotification> userNotifyList = getNotificationByUser(notificationMap);
			if (userNotifyList != null && userNotifyList.size() > 0) {
				for (int i = 0; i < userNotifyList.size(); i++) {
					MNotification mn = userNotifyList.get(i);
					if (mn != null && mn.getNotificationType() != null && mn.getNotificationType() > 0 && mn.getNotificationList() != null) {
						for (int j = 0; j < mn.getNotificationList().size(); j++) {
							BaseNotification bn = mn.getNotificationList().get(j);
							if (startTimeStamp > bn.getTimeStamp().getStartTimeStamp() && now < bn.getTimeStamp().getStartTimeStamp()) {
								startTimeStamp = bn.getTimeStamp().getStartTimeStamp();
							}
						}
					}
				}
			}
		}

		if (startTimeStamp == Long.MAX_VALUE) {
			startTimeStamp = 0;
		}
		return startTimeStamp;
	}
}
