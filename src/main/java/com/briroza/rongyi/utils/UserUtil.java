/*
 * Stores the logged-in user as JSON text and the token as a separate string via SPUtils, and reads
 * them back with Gson. getUser returns null when nothing is stored or the text fails to parse;
 * isLogined also requires a non-empty token.
 */
package com.briroza.rongyi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.briroza.rongyi.bean.User;
import com.ixvenor.library.utils.SPUtils;

public class UserUtil {
	private static final String USER_INFO = "user_info";
	private static final String TOKEN = "token";
	
	/**
	 * userInfo must be the JSON form of User for getUser and isLogined to parse it.
	 */
	public static void saveUser(Context context,String userInfo){
		SPUtils.put(context, USER_INFO, userInfo);
	}
	
	public static void clearUser(Context context){
		SPUtils.remove(context, USER_INFO);
	}
	
	public static boolean isLogined(Context context){
		boolean isLogined = true;
		String userInfo = (String) SPUtils.get(context, USER_INFO, "");
		User user = null;
		if(!TextUtils.isEmpty(userInfo)){
			try {
				Gson gson = new Gson();
				user = gson.fromJson(userInfo, User.class);
			} catch (Exception e) {
				user = null;
			}
		}else{
			user = null;
		}
		
		// Both parts are needed: a user with no token, or a token with no parsable user, counts as
		// logged out.
		if(user == null || TextUtils.isEmpty(getToken(context))){
			isLogined = false;
		}
		
		return isLogined;
	}
	
	public static User getUser(Context context){
		User user = null;
		String userInfo = (String) SPUtils.get(context, USER_INFO, "");
		if(!TextUtils.isEmpty(userInfo)){
			try {
				Gson gson = new Gson();
				user = gson.fromJson(userInfo, User.class);
			} catch (Exception e) {
				user = null;
			}
		}
		return user;
	}
	
	public static void setToken(Context context,String token){
		SPUtils.put(context, TOKEN, token);
	}
	
	public static String getToken(Context context){
		return (String) SPUtils.get(context, TOKEN, "");
	}
}
