/*
 * Base activity for account screens that runs a 60-second resend countdown and saves a logged-in
 * user. countDown starts a background thread that changes iSeconds once a second and sends message
 * 0 to the handler created with the activity, which rewrites the stored TextView. onResume and
 * onPause switch the inherited isAccountSystem flag, and onDestroy ends the loop and drops queued
 * messages.
 */
package com.wellatra.loanking.base;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.igexin.sdk.Tag;
import com.umeng.analytics.MobclickAgent;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.database.GlobalDBController;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.gtpush.GeTuiPushManager;
import com.wellatra.loanking.utils.Util;

/**
 * 账号相关活动界面的基类
 */
public class AccountBaseActivity extends BaseActivity {

	private TextView mTextView = null;
	private int iSeconds = -1;
	boolean isStart = true;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// At -1 the countdown is over, so the label goes back to the resend text;
				// otherwise it shows the remaining seconds in brackets.
				if (iSeconds == -1) {
					mTextView.setText(getValidBtTxt());
				} else {
					setText();
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onResume() {
		isAccountSystem = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isAccountSystem = false;
		super.onPause();
	}

	/**
	 * True only when no countdown is running (the initial -1 or a finished or reset value), so a
	 * second tap during a countdown starts no new thread.
	 */
	protected final boolean canCount() {
		if (iSeconds <= 0) {
			return true;
		} else {
			return false;
		}
	}

	protected final void resetSeconds() {
		iSeconds = 0;
	}

	protected final void countDown(TextView mTextView) {
		if (canCount()) {
			this.mTextView = mTextView;
			new Thread(new Runnable() {
				public void run() {
					int maxV = 60;
					iSeconds = maxV;
					// Starting at 60, ticks show 60 down to 0, then the -1 tick restores the label
					// and the loop breaks, about 61 seconds in all.
					while (isStart) {
						mHandler.sendEmptyMessage(0);
						if (iSeconds <= -1) {
							break;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						iSeconds--;
					}
				}
			}).start();
		}
	}

	private void setText() {

		if (mTextView != null) {
			String leftbracket = resources.getString(R.string.kuohao_left);
			String secondss = String.valueOf(iSeconds);
			String miao = resources.getString(R.string.miao_big);
			String rightbracket = resources.getString(R.string.kuohao_right);
			String allstr = leftbracket + secondss + miao + rightbracket;

			mTextView.setText(allstr);
		}
	}

	/**
	 * 
	 * <p>
	 * 保存登录
	 * 
	 * @param user
	 *            用户信息对象
	 */
	protected void saveLogin(UserInfo user) {
		if (user == null)
			return;
		// The user record is stored under this device's unique ID.
		String deviceno = Util.getDeviceUniqueID(this);
		GlobalDBController.storeUser(deviceno, user.phone, user.headImg,
				user.wid, user.nickName, user.phoneRegion, user.token);
		// 清除cookie
		clearCookie();
		if (user instanceof UserInfo) {
			// 收集登陆信息(正常登陆成功)
			pushChannelInfo("login");
			// 帐户系统友盟统计：账户登录
			MobclickAgent.onEvent(this, "login");
		}
		// 用于友盟统计
		MobclickAgent.onProfileSignIn(user.wid);
		// 重新开启个推
		GeTuiPushManager.getInstance().turnOnPush(getApplicationContext());

		Tag tag = new Tag();
		// The push tag is "vd_" followed by the wid of the user held in GlobalHolder.
		tag.setName("vd_" + GlobalHolder.getHolder().getUser().wid);
		Tag[] tags = { tag };
		GeTuiPushManager.getInstance().setTag(getApplicationContext(),
				tags, null);
		// 让信息置入全局变量保存
		if (user instanceof UserInfo) {
			VkerApplication application = VkerApplication.getInstance();
			application.setLogin(user);
		}

	}

	protected String getValidBtTxt() {

		return getString(R.string.chongxinfasong);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag ends the countdown loop at its next check, and removing queued
		// messages stops label updates after destroy.
		isStart = false;
		mHandler.removeCallbacksAndMessages(null);
	}
}
