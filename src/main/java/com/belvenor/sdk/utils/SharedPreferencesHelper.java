/*
 * Wraps Android SharedPreferences for the SDK's stored state: user and channel ids, tokens, device
 * identifiers, flags and the last login reply. Callers reach it through the lazily created
 * singleton. Each setter and its getter open the same named preferences file and key from
 * ConstantValue.SharedPreferences, so a saved value reads back through its pair. Only
 * getActiveIdfv writes while reading: it generates and saves a random UUID on first use. Defaults
 * for absent keys differ per getter, so callers may see "0", "1", an empty string or a fixed
 * boolean.
 */
package com.belvenor.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.belvenor.sdk.ConstantValue;

import java.util.UUID;

public class SharedPreferencesHelper {
	/**
	 * A zero-length array used only as the monitor while the singleton is created.
	 */
	private static byte[] lock = new byte[0];
	private static SharedPreferencesHelper instance;
	private SharedPreferencesHelper(){
		
	}
	
	/**
	 * 获取唯一实例对象 
	 * @return SharedPreferencesHelper
	 * */
	public static SharedPreferencesHelper getInstance(){
		// The lock is taken only while instance is still null. The second check stops two threads
		// that both passed the first one from creating two helpers.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SharedPreferencesHelper();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取SharedPreferences对象
	 * @param context : 上下文对象
	 * **/
	public SharedPreferences getSharedPreferences(Context	context){
		// Mode 0 is MODE_PRIVATE. None of the other methods use this file; each opens its own file
		// by name.
		return	context.getSharedPreferences(ConstantValue.SharedPreferences._65_SHAREDPREFERENCESFILE,0);
	}

	/**
	 * 保存渠道用户ID
	 * @param context : 上下文对象
	 * @param channelUserId :渠道登入返回的UID
	 * **/
	public void setUserChannelId(Context context,String channelUserId){
		// Saved under file CONFIG_PHONE_CODE, key CONFIG_PHONE_CODE_FLAG. apply updates the
		// in-memory value at once and writes to disk in the background.
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.CONFIG_PHONE_CODE, Context.MODE_PRIVATE);
		sp.edit().putString(ConstantValue.SharedPreferences.CONFIG_PHONE_CODE_FLAG ,channelUserId ).apply();
	}

	/**
	 * 获取渠道用户ID
	 * @param context : 上下文对象
	 * **/
	public String getUserChannelId(Context context){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.CONFIG_PHONE_CODE, Context.MODE_PRIVATE);
		// Returns "0" when no channel user id was ever saved.
		String cUid = sp.getString(ConstantValue.SharedPreferences.CONFIG_PHONE_CODE_FLAG, "0");
		return cUid;
	}

	/**
	 * 保存用户UID
	 * @param context : 上下文对象
	 * @param uid : 用户的UID
	 * **/
	public void setUserUId(Context context,String uid){
		// FIRST_CREATE_FB_FLAG serves as both file name and key; getUserUId reads the same pair.
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.FIRST_CREATE_FB_FLAG, Context.MODE_PRIVATE);
		sp.edit().putString(ConstantValue.SharedPreferences.FIRST_CREATE_FB_FLAG ,uid ).apply();
	}

	/**
	 * 获取用户UID
	 * @param context : 上下文对象
	 * **/
	public String getUserUId(Context context){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.FIRST_CREATE_FB_FLAG, Context.MODE_PRIVATE);
		// Returns "0" until setUserUId has run, for example before the first accepted login reply.
		String sUid = sp.getString(ConstantValue.SharedPreferences.FIRST_CREATE_FB_FLAG, "0");
		return sUid;
	}


	//保存渠道TOKEN
	public void setChannelToken(Context context,String channelToken){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.CONFIG_MSG_PROMPT_AMOUNT, Context.MODE_PRIVATE);
		// Written on each accepted login reply, using the reply's accessToken field.
		sp.edit().putString(ConstantValue.SharedPreferences.CONFIG_MSG_PROMPT_AMOUNT_FLAG ,channelToken ).apply();
	}

	//获取渠道TOKEN
	public String getChannelToken(Context context){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.CONFIG_MSG_PROMPT_AMOUNT, Context.MODE_PRIVATE);
		// Defaults to "1", unlike the user ids, which default to "0".
		String channelToken = sp.getString(ConstantValue.SharedPreferences.CONFIG_MSG_PROMPT_AMOUNT_FLAG, "1");
		return channelToken;
	}
	
	
	
	/**
	 * 保存GAME SERVER TOKEN
	 * @param context : 上下文对象
	 * @param gsToken : 根据键值存储TOKEN
	 * **/
	public void setGsToken(Context context,String gsToken){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.CONFIG_REMOTE_VERSION, Context.MODE_PRIVATE);
		// One constant serves as both file name and key for the game server token.
		sp.edit().putString(ConstantValue.SharedPreferences.CONFIG_REMOTE_VERSION ,gsToken ).apply();
	}

	//获取GAME SERVER TOKEN
	public String getGsToken(Context context){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.CONFIG_REMOTE_VERSION, Context.MODE_PRIVATE);
		// Returns "1" when none has been saved.
		String gsToken = sp.getString(ConstantValue.SharedPreferences.CONFIG_REMOTE_VERSION, "1");
		return gsToken;
	}


	//保存OAID
	public void setOAID(Context context,String oaid){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.CONFIG_REMOTE_VERSION_FLAG, Context.MODE_PRIVATE);
		// Uses CONFIG_REMOTE_VERSION_FLAG as both file and key, separate from the gsToken pair.
		sp.edit().putString(ConstantValue.SharedPreferences.CONFIG_REMOTE_VERSION_FLAG ,oaid ).apply();
	}

	//获取OAID
	public String getOAID(Context context){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.CONFIG_REMOTE_VERSION_FLAG, Context.MODE_PRIVATE);
		// When none was saved, ParamsUtil puts this "1" default into jsondata as the oaid.
		String oaid = sp.getString(ConstantValue.SharedPreferences.CONFIG_REMOTE_VERSION_FLAG, "1");
		return oaid;
	}

	
	/**
	 * 保存IDFV
	 * @param context : 上下文对象
	 * @param idfv	:	IDFV识别
	 * * */
	public void setIdfv(Context context,String idfv){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.SAME_APP, Context.MODE_PRIVATE);
		// Saved under file SAME_APP, key SAME_APP_FLAG, a separate store from the active idfv
		// below.
		sp.edit().putString(ConstantValue.SharedPreferences.SAME_APP_FLAG ,idfv ).apply();
	}
	
	/**
	 * 获取IDFV
	 * @param context : 上下文对象
	 * @return code : IDFV根据键值获取对应的值 
	 * **/
	public String getIdfv(Context context){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.SAME_APP, Context.MODE_PRIVATE);
		// Returns an empty string when unset.
		String idfv = sp.getString(ConstantValue.SharedPreferences.SAME_APP_FLAG, "");
		return idfv;
	}
	
	
	/**
	 * 保存App最开始启动标识
	 * @param context : 上下文对象
	 * @param flag	: true or false
	 * **/
	public void setFirstInstallFlag(Context context , boolean flag){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.FIRST_INSTALL, Context.MODE_PRIVATE);
		// commit writes synchronously and its boolean result is ignored. The apply-based setters
		// return before their disk write finishes.
		sp.edit().putBoolean(ConstantValue.SharedPreferences.FIRST_INSTALL_FLAG, flag).commit();
	}
	
	/**
	 * 获取App最开始启动标识
	 * @param context : 上下文对象
	 * @return boolean : true or false 根据键值获取flag
	 * **/
	public boolean getFirstInstallFlag(Context context){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.FIRST_INSTALL, Context.MODE_PRIVATE);
		// Reads true when never written, so a fresh install sees true until
		// setFirstInstallFlag(false) runs.
		boolean flag = sp.getBoolean(ConstantValue.SharedPreferences.FIRST_INSTALL_FLAG, true);
		return flag;
	}
	
	
	/**
	 * 保存App销毁状态
	 * @param context : 上下文对象
	 * @param flag	: true or false
	 * **/
	public void setAppDestoryStatus(Context context,boolean flag){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.DESTORY_APP, Context.MODE_PRIVATE);
		// Also uses commit, so the status is on disk when this returns.
		sp.edit().putBoolean(ConstantValue.SharedPreferences.IS_DESTORY_APP , flag).commit();
	}
	
	/**
	 * 获取App销毁状态
	 * @param context : 上下文对象
	 * @return : true or false
	 * **/
	public boolean getAppDestoryStatus(Context context){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.DESTORY_APP, Context.MODE_PRIVATE);
		// Reads false when never written.
		boolean destoryStatus = sp.getBoolean(ConstantValue.SharedPreferences.IS_DESTORY_APP, false);
		return destoryStatus;
	}
	
	
	

	
	/**
	 * 保存安装APP标识
	 * @param context : 上下文对象
	 * @param uuid : UUID
	 * **/
	public void setActiveIdfv(Context context , String uuid){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.ACTIVE_IDFV,Context.MODE_PRIVATE);
		sp.edit().putString(ConstantValue.SharedPreferences.ACTIVE_IDFV_FLAG, uuid).apply();
	}
	
	/**
	 * 获取安装APP标识
	 * @param context : 上下文对象
	 * @return uuid : UUID
	 * **/
	@SuppressLint("NewApi")
	public String getActiveIdfv(Context context){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.ACTIVE_IDFV,Context.MODE_PRIVATE);
		// The default is a new random UUID, so the first call generates one and the branch below
		// saves it; later calls return the saved value. An empty stored string also gets a fresh
		// UUID. Each call saves again the value it returns.
		String uuid = sp.getString(ConstantValue.SharedPreferences.ACTIVE_IDFV_FLAG, UUID.randomUUID().toString());
		if (uuid.isEmpty()) {
			String uid = UUID.randomUUID().toString();
			setActiveIdfv(context, uid);
			return uid;
		}else{
			setActiveIdfv(context, uuid);
			return uuid;
		}
	}
	
	/**
	 * 保存设备ID
	 * @param context : 上下文对象
	 * @param druid : 设备ID
	 * **/
	public void setEquimentIdfaORimei(Context context ,String druid){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.DEVICENO, Context.MODE_PRIVATE);
		sp.edit().putString(ConstantValue.SharedPreferences.DEVICENO_FLAG, druid).apply();
	}
	
	/**
	 * 获取设备ID
	 * @param context : 上下文对象
	 * @return druid : 设备ID
	 * **/
	@SuppressLint("NewApi")
	public String getEquimentIdfaORimei(Context context){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.DEVICENO, Context.MODE_PRIVATE);
		// An empty result makes ApplicationUtil.getIMEI read ANDROID_ID and save it through
		// setEquimentIdfaORimei.
		String druid = sp.getString(ConstantValue.SharedPreferences.DEVICENO_FLAG, "");
		return druid;
	}
	
	/**
	 * 保存登入Http返回结果
	 * @param context : 上下文对象
	 * @param result ： 键值存储登入结果
	 * **/
	public void setLoginHttpResult(Context context ,String result){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.LOGIN_PHP_HTTP, Context.MODE_PRIVATE);
		// Saved under file LOGIN_PHP_HTTP with key FIRST_INSTALL_FLAG; getLoginHttpResult reads
		// the same file and key.
		sp.edit().putString(ConstantValue.SharedPreferences.FIRST_INSTALL_FLAG, result).apply();
	}
	
	/**
	 * 获取登入Http返回结果
	 * @param context : 上下文对象
	 * @return result ：  根据键值获取登入返回结果
	 * **/
	public String getLoginHttpResult(Context context){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.LOGIN_PHP_HTTP, Context.MODE_PRIVATE);
		// Returns an empty string when no login reply was stored.
		String flag = sp.getString(ConstantValue.SharedPreferences.FIRST_INSTALL_FLAG, "");
		return flag;
	}


	/**
	 * 保存是否显示隐私协议的状态
	 * @param context : 上下文对象
	 * @param isShow ： 是否显示隐私协议 true：显示 false:不显示
	 * **/
	public void setShowPrivacyAgreeStatus(Context context , boolean isShow){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.PRIVACY_AGREEMENT, Context.MODE_PRIVATE);
		// Saved under file PRIVACY_AGREEMENT, key IS_PRIVACY_AGREEMENT.
		sp.edit().putBoolean(ConstantValue.SharedPreferences.IS_PRIVACY_AGREEMENT, isShow).apply();
	}

	/**
	 * 获取是否显示隐私协议的状态
	 * @param context : 上下文对象
	 * @return : true or false
	 * **/
	public boolean getShowPrivacyAgreeStatus(Context context){
		SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.PRIVACY_AGREEMENT, Context.MODE_PRIVATE);
		// Reads false when never set.
		boolean isShow = sp.getBoolean(ConstantValue.SharedPreferences.IS_PRIVACY_AGREEMENT, false);
		return isShow;
	}

}
