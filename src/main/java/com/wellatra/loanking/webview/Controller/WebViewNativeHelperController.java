/*
 * Single-instance enum offering web-view helpers: Gson parsing that turns failures into null, JSON
 * strings for the signed-in user and the app environment, and share settings held in two fields
 * for the process until releaseShare clears them.
 */
package com.wellatra.loanking.webview.Controller;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.utils.ChannelUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.Model.Environment.AppEnvironment;
import com.wellatra.loanking.webview.Model.WebShare;
import com.wellatra.loanking.webview.Model.WebViewShare;
import com.wellatra.loanking.webview.Model.WebViewShareChannel;

import java.util.HashMap;

public enum WebViewNativeHelperController {

	INSTANCE ;

	private HashMap<String, WebViewShare> shareMap = null;
	private WebShare webShare = null;

	/**
	 * The result is cast unchecked to whatever type the caller assigns; any parse exception is
	 * printed and yields null, and null input also gives null.
	 */
	public <T> T jsonDeserialize(String json, TypeToken typeToken) {
		T t = null;
		try {
			t = new Gson().fromJson(json, typeToken.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	public String getInfo(Context context){ 
		UserInfo user = GlobalHolder.getHolder().getUser();
		String vapp = null;
		// Gives null unless a user with a non-empty wid is held.
		if(user != null && !Util.isEmpty(user.wid)){
			vapp = user.toJson();
		}
		return vapp;
	}


	public String getAppEnv(Context context){
		AppEnvironment env = new AppEnvironment();
		env.setAppVersion(Util.getVersionName(context));
		env.setEnvironment(VkerApplication.getInstance().getConfig().getEnvironment());
		env.setServiceUUID(VkerApplication.getInstance().getServiceUUID());
		env.setChannel(ChannelUtil.getChannel(context));
		return env.toJson();
	}
	
	/**
	 * Tries the wrapped WebShare form first; when that fails or has no share map, parses the same
	 * text as a bare channel-to-share map, and webShare keeps whatever the first parse returned.
	 */
	public void setShareMap(String json){
		webShare = jsonDeserialize(json , new TypeToken<WebShare>() { });
		if(webShare != null && webShare.getShare() != null){
			shareMap = webShare.getShare();
		}else{
			shareMap = jsonDeserialize(json,new TypeToken<HashMap<String,WebViewShare>>() {});
		}
	}

	public HashMap<String, WebViewShare> getShareMap() {
		return shareMap;
	}
	
	public void setWebShare(WebShare webShare){
		this.webShare = webShare;
	}
	
	public WebShare getWebShare(){
		return this.webShare;
	}
	
	public WebViewShare getShareByPosition(int position){
		WebViewShare share = null;
		if(shareMap != null){
			// The position is mapped to a channel key; null when no map is set or the key is
			// absent.
			share = shareMap.get(WebViewShareChannel.getChannelByIndex(position));
		}
		return share;
	}
	
	public void releaseShare(){
		this.webShare = null;
		this.shareMap = null;
	}

	
}
