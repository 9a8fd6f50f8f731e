/*
 * Base for channel adapters that reads channel settings into shared static fields, registers the
 * device with an activation server, and posts role data to a role server. initSDK first runs
 * getChannelParams, which fills the statics, writes aid, SdkVersion, packageId and GameID back
 * into the params, and queues an activation task; then the subclass hooks parseSDKParams and
 * initSDK run. When the mixture status is on, a successful activation or role post is repeated
 * with the cpxy params, with isCheckActiveNumber counting the activation rounds.
 */
package com.belvenor.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belvenor.sdk.utils.ApplicationUtil;
import com.belvenor.sdk.utils.OtherUtil;
import com.belvenor.sdk.utils.ParamsUtil;
import com.belvenor.sdk.utils.SharedPreferencesHelper;
import com.belvenor.sdk.utils.ThreadUtil;
import com.belvenor.sdk.utils._65HttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * sdk 必接接口;1. 初始化，2. 退出游戏，3. 角色送云信息（选接)
 *
 */
public abstract class _65SDKAdapter2 implements ISDK2 {

	/**
	 * sdk 子类必重写接口，用于有关sdk的系统调用，手游初始化以后进入此接口。
	 */
	@Override
	public void initSDK(Activity context, SDKParams sdkParams) {
		// The order matters: parseSDKParams sees the entries getChannelParams wrote into
		// sdkParams, such as aid and packageId, before the subclass initSDK runs.
		getChannelParams(context,sdkParams);
		parseSDKParams(sdkParams);
		initSDK(context);
	}
	/**
	 * These fields are static, so every adapter instance shares them, and a later getChannelParams
	 * call with the cpxy params overwrites them.
	 */
	public static boolean isLandscape = false; // 默认是否横屏方式
	public static String cver ="";
	public static String ctype ="";
	public Activity context;
	public static String cid ="";
	public static String cpsId,gid ="",aid,packageId = "1", SdkVersion = "1.0.0",PrivateKey,ad_type="",gname="",_65AppKey="",firmName;
	public static String devicetoken = "";
	public static int is_privacy = 1;
	private static String activeUrl ="";
	/**
	 * Raised only after a successful activation with the mixture status on, so a failed round
	 * leaves it unchanged and queues no further task.
	 */
	protected int isCheckActiveNumber = 1;
	private Handler mHandler = new Handler();
	private void getChannelParams(final Activity activity,final SDKParams sdkParams) {
		context = activity;
		activeUrl = sdkParams.getString("activeUrl");
		cid=sdkParams.getString("CID");
		gid=sdkParams.getString("GameID");
		devicetoken = ApplicationUtil.getIMEI(activity);
		PrivateKey = sdkParams.getString("PrivateKey");
		isLandscape =sdkParams.getBoolean("isLandscape"); // 默认是否横屏方式
		loginUrl= sdkParams.getString("loginUrl");
		roleUrl= sdkParams.getString("roleUrl");
		cver = sdkParams.getString("cver"); // 渠道包版本
		ctype = sdkParams.getString("ctype");

		// The logic channel string splits on '&': for "12&2.0.1@345" aid is 12, SdkVersion 2.0.1
		// and gid 345 while packageId keeps its earlier value; for "12&2.0.1&345&7" gid is 345 and
		// packageId 7.
		String logicChannel =_65SDK.getInstance().getLogicChannel(activity);//渠道号&版本号&游戏id&子渠道号
		if(logicChannel.contains("&")){
			String[] channelParts = logicChannel.split("&");
			aid =String.valueOf(channelParts[0]);
			String versionPart = String.valueOf(channelParts[1]);
			if (versionPart.contains("@")) { //版本号@游戏id 的形式，从中给游戏的gid赋值
				String[] gidArray = versionPart.split("@");
				SdkVersion  =String.valueOf(gidArray[0]);
				gid =String.valueOf(gidArray[1]);
				sdkParams.put("GameID",String.valueOf(gidArray[1]));
			}else{
				aid =String.valueOf(channelParts[0]);
				SdkVersion  =String.valueOf(channelParts[1]);
				gid =String.valueOf(channelParts[2]);
				packageId = String.valueOf(channelParts[3]);
				sdkParams.put("GameID",String.valueOf(channelParts[2]));
			}
		}else {
			aid = logicChannel; //没有分隔符时整个值就是aid
			SdkVersion = "1.0.0";
			packageId = "1";
		}
		// Writing these back lets parseSDKParams and later readers of the params find the derived
		// values; GameID was already replaced above when the channel value held one.
		sdkParams.put("packageId",packageId);
		sdkParams.put("aid",aid);
		sdkParams.put("SdkVersion",SdkVersion);
		sdkParams.put("OldGameID",sdkParams.getString("OldGameID"));
		//ad_type
		if(sdkParams.contains("ad_type")){
			ad_type=sdkParams.getString("ad_type");
		}
		if(sdkParams.contains("GAME_NAME")){
			gname=sdkParams.getString("GAME_NAME");
		}
		if(sdkParams.contains("_65AppKey")){
			_65AppKey=sdkParams.getString("_65AppKey");
		}
		if(sdkParams.contains("firmName")){
			firmName=sdkParams.getString("firmName");
		}
		// Activation runs off the main thread; the counter 1 selects the main channel parameters
		// and 2 the cpxy ones, and nothing is sent once it reaches 3.
		ThreadUtil.INST.excute(new Runnable() {
			@Override
			public void run() {
				while (isCheckActiveNumber < 3) {
					// A pool thread that ran an earlier pass keeps its looper; the looper is quit
					// after the request, so Looper.loop returns and the task sends one request.
					if (Looper.myLooper() == null) Looper.prepare();
					Map<String, String> params = null;
					SDKParams chanParams = null;
					// 第一次用主渠道参数激活，第二次用cpxy参数激活
					if (isCheckActiveNumber == 1) {
						chanParams = _65SDK.getInstance().getSDKParams();
					}else if (isCheckActiveNumber == 2) {
						chanParams = _65SDK.getInstance().getcpxySDKParams();
					}
					params = ParamsUtil.activeMap(aid, chanParams);
					// The post runs on the pool thread; an empty or null result skips parsing and
					// ends the round without a retry.
					String result = _65HttpUtils.httpPost(activeUrl, params);
					if (!TextUtils.isEmpty(result)) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// A missing code defaults to 0, so a reply without one counts as
							// success; is_privacy is replaced only when the key is present.
							int code = jsonObject.optInt("code", 0);
							if (jsonObject.has("is_privacy")) {
								is_privacy = jsonObject.optInt("is_privacy", 0);
							}
							if (code == 0) {
								if(jsonObject.has("game_params")){
									JSONObject json = jsonObject.optJSONObject("game_params");
									json.optString("app_id");
								}
							}
							if (code == 0) {

								// On success with the mixture status on, the counter moves to the
								// next round and getChannelParams reruns with the cpxy params,
								// which rewrites the static fields and queues a new task for that
								// round.
								if (_65SDK.getInstance().getIsMaxtureJfStatus()) {
									isCheckActiveNumber+=1;
									if (_65SDK.getInstance().getcpxySDKParams()!=null) {
										getChannelParams(activity,_65SDK.getInstance().getcpxySDKParams());
									}
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Looper.myLooper().quitSafely();
					Looper.loop();
					break;
				}
			}
		});
	}
	/**
	 * 解析SDKParams参数，替换自己需要的参数
	 * @param sdkParams 参数
	 */
	protected abstract void parseSDKParams(SDKParams sdkParams);

	/**
	 * 调用初始化接口
	 * @param context 上下文对象
	 */
	protected abstract void initSDK(Activity context);

	/**
	 * Flags for subclasses to set; this class only reads inited, through isInited.
	 */
	protected boolean inited = false;//是否已经Init过
	protected boolean initSuccess = false;//是否Init成功

	/**
	 * 是否初始化过
	 */
	protected boolean isInited(){
		return inited;
	}

	/**
	 * sdk 子类拾情接接口，选接（可以不处理此接口，如果对接的sdk有相关接口可以在子类重写）
	 * 上传角色信息。
	 */

	protected void subRoleMsg(final UserExtraData extraData) {
		Log.e("Xymergetjrttbak","serverName="+extraData.getServerName());
		Log.e("Xymergetjrttbak","roleName="+extraData.getRoleName());
		ThreadUtil.INST.excute(new Runnable() {
			@Override
			public void run() {
				// The request carries the role as a JSON string in roleData, plus device, channel
				// and game identifiers from the shared fields and the main SDK params.
				Map<String,String> params = new HashMap<String,String>();
				params.put("action", "send_role");
				JSONObject object = new JSONObject();
				try{
					String roleName = extraData.getRoleName();
					String serverName = extraData.getServerName();
					// Names that OtherUtil flags are URL-encoded as UTF-8; all other names are put
					// as given.
					if(OtherUtil.isChinese(roleName)){
						object.put("roleName",  URLEncoder.encode(roleName,"utf-8"));
					}else{
						object.put("roleName",   roleName);
					}
				    object.put("roleId", extraData.getRoleID());
				    object.put("roleLevel", extraData.getRoleLevel());
				    object.put("rolePartyName", extraData.getRolePartyName());
				    object.put("createRoleTime", extraData.getCreateRoleTime());
				    // A numeric server ID of 0 is taken to mean none was set, so the string form
				    // is sent instead.
				    if (extraData.getServerID()==0) {
				    	object.put("serverID",  extraData.getServerIDStr());
				    } else {
				    	object.put("serverID",  extraData.getServerID());
				    }
				   	if(OtherUtil.isChinese(serverName)){
				   		object.put("serverName",  URLEncoder.encode(serverName,"utf-8"));
					}else{
						object.put("serverName",  serverName);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				params.put("roleData", object.toString());
				Log.e("Xymergetjrttbak","roleData="+object.toString());
				//用户uid
				params.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(context));
 				params.put("cver",cver);    // 渠道包版本
				params.put("type","1");
				params.put("equipmentidfv",SharedPreferencesHelper.getInstance().getActiveIdfv(context));
				params.put("equipmentid",devicetoken);   // 设备标识
				params.put("ctype", _65SDK.getInstance().getSDKParams().getString("ctype"));
				params.put("cid", _65SDK.getInstance().getSDKParams().getString("CID"));
				SDKParams chanParams =  _65SDK.getInstance().getSDKParams();
				String oldGameId = chanParams.getString("OldGameID");
				// An empty or null OldGameID falls back to GameID.
				params.put("gid", TextUtils.isEmpty(oldGameId)?chanParams.getString("GameID"):oldGameId);   // 游戏id
				params.put("aid", aid);   // 渠道id
				params.put("cps_id",cpsId);   // cps_id
				params.put("channel_result",extraData.getChannal_result());
				String saveResult = _65HttpUtils.httpPost(_65SDK.getInstance().getSDKParams().getString("roleUrl"), params);
				if(!TextUtils.isEmpty(saveResult)){
					try{
						JSONObject json= new JSONObject(saveResult);
						// Unlike activation, a missing code here defaults to 1 and counts as
						// failure, so the cpxy copy is posted only on an explicit code 0.
						int code = json.optInt("code", 1);
						if(code == 0){
							if(_65SDK.getInstance().getIsMaxtureJfStatus()){
								// The same params map is reused, so only cid, gid, aid and ctype
								// change for the second post; aid is sent as "0" and the reply is
								// ignored.
								params.put("cid", _65SDK.getInstance().getcpxySDKParams().getString("CID"));
								params.put("gid", _65SDK.getInstance().getcpxySDKParams().getString("GameID"));
								params.put("aid", "0");
								params.put("ctype",  _65SDK.getInstance().getcpxySDKParams().getString("ctype"));
								_65HttpUtils.httpPost(_65SDK.getInstance().getcpxySDKParams().getString("roleUrl"), params);
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Set from the params in getChannelParams; subRoleMsg reads roleUrl from the SDK params rather
	 * than from this field.
	 */
	protected String loginUrl="", roleUrl;
	public interface onSubDataListener {
		void onSubData();
	}
	private onSubDataListener subDataListener;

	/**
	 * 退出接口
	 */
	@Override
	public abstract void exit();
}
