/*
 * Builds signed request parameter maps for the active, login and orderTrade calls. Each builder
 * fills a LinkedHashMap with its action and its own fields. initMap then moves every field except
 * action into a key-sorted TreeMap and adds shared device and game fields plus a jsondata blob of
 * phone details. encryption computes an MD5 sign over the action and the sorted values. All sorted
 * entries, sign included, are written back into the caller's map, which is returned.
 */
package com.belvenor.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belvenor.sdk.SDKParams;
import com.belvenor.sdk._65SDK;
import com.belvenor.sdk._65SDKAdapter2;
import com.bradara.sdk.utils.MD5Util;
import com.bradara.sdk.utils.phone.Phoneuitl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ParamsUtil {

	public static Map<String,String> activeMap(String channelInfo, SDKParams sdkParams){
		// LinkedHashMap keeps insertion order. It also passes initMap's HashMap cast, because
		// LinkedHashMap extends HashMap.
		Map<String,String> paramsMap=new LinkedHashMap<String,String>();
		
		paramsMap.put("action","active");
		paramsMap.put("aid",sdkParams.getString("aid"));
		paramsMap.put("cps_id",sdkParams.getString("cpsid"));
		paramsMap.put("android_id",Phoneuitl.getAndroidId(_65SDK.getInstance().getContext()));
		paramsMap.put("sdkVersion","1.0.0");
		paramsMap.put("package_name",_65SDK.getInstance().getContext().getPackageName());
		paramsMap.put("equipmentidfv", SharedPreferencesHelper.getInstance().getActiveIdfv(_65SDK.getInstance().getContext() ));
		// initMap later overwrites equipmentid and equipmentidfv with its own values. A put on an
		// existing key keeps that key's position and replaces only the value.
		paramsMap.put("equipmentid",_65SDKAdapter2.devicetoken);

		initMap((HashMap<String,String>)paramsMap, _65SDK.getInstance().getContext(), sdkParams);
		return paramsMap;
	}
	
	/**
	 * Takes cps_id and aid from _65SDKAdapter2's static fields and signs with the SDK's own
	 * params. The overload below reads both from the given sdkParams instead.
	 */
	public static Map<String,String> loginMap(String channelResult){
		Map<String,String> paramsMap=new LinkedHashMap<String,String>();
		
		paramsMap.put("action","login");
		paramsMap.put("cps_id",_65SDKAdapter2.cpsId);
		paramsMap.put("aid",_65SDKAdapter2.aid);
		paramsMap.put("sdkVersion","1.0.0");
		paramsMap.put("package_name",_65SDK.getInstance().getContext().getPackageName());
		paramsMap.put("equipmentidfv", SharedPreferencesHelper.getInstance().getActiveIdfv(_65SDK.getInstance().getContext() ));
		paramsMap.put("equipmentid",_65SDKAdapter2.devicetoken);
		paramsMap.put("channel_result",channelResult);

		initMap((HashMap<String,String>)paramsMap, _65SDK.getInstance().getContext(), _65SDK.getInstance().getSDKParams());
		return paramsMap;
	}
	
	public static Map<String,String> loginMap(String channelResult,SDKParams sdkParams){
		Map<String,String> paramsMap=new LinkedHashMap<String,String>();
		
		paramsMap.put("action","login");
		paramsMap.put("cps_id",sdkParams.getString("cpsid"));
		paramsMap.put("aid",sdkParams.getString("aid"));
		paramsMap.put("sdkVersion","1.0.0");
		paramsMap.put("package_name",_65SDK.getInstance().getContext().getPackageName());
		paramsMap.put("equipmentidfv",SharedPreferencesHelper.getInstance().getActiveIdfv(_65SDK.getInstance().getContext()));
		paramsMap.put("equipmentid",_65SDKAdapter2.devicetoken);
		paramsMap.put("channel_result",channelResult);

		initMap((HashMap<String,String>)paramsMap, _65SDK.getInstance().getContext(), sdkParams);
		
		return paramsMap;
	}

	/**
	 * Carries only action and channel_result before initMap adds the common fields.
	 */
	public static Map<String,String> orderTrade(String channelResult){
		Map<String,String> paramsMap=new LinkedHashMap<String,String>();

		paramsMap.put("action","orderTrade");//pay send
		paramsMap.put("channel_result",channelResult);

		initMap((HashMap<String,String>)paramsMap, _65SDK.getInstance().getContext(), _65SDK.getInstance().getSDKParams());

		return paramsMap;
	}
	
	public static HashMap initMap(HashMap<String,String> paramsMap,Activity activity,SDKParams sdkParams) {
		// Natural String ordering of keys fixes the order of values in the sign source, for
		// example aid before cid before cps_id.
		TreeMap treeMap=new TreeMap();//根据键排序
		String action = null;
		for (Object key : paramsMap.keySet()) {
	          // action stays out of the sorted map because encryption puts it first in the sign
	          // source instead of at its sorted place. It remains in paramsMap unchanged.
	          if(key.equals("action")){
	        	  action = paramsMap.get(key);
	        	  continue;
	          }
	          treeMap.put(key, paramsMap.get(key));
	     }
		
		
		 	String cid = sdkParams.getString("CID");
		    String imei = SharedPreferencesHelper.getInstance().getEquimentIdfaORimei(activity);
			String idfv = SharedPreferencesHelper.getInstance().getActiveIdfv(_65SDK.getInstance().getContext());
		    String gid = sdkParams.getString("OldGameID");
		 	// OldGameID wins when set; GameID is used only when OldGameID is empty or missing.
		 	if (TextUtils.isEmpty(gid)) {
		 		gid = sdkParams.getString("GameID");
		 	}
		 	

		 	treeMap.put("cid", cid);
		 	treeMap.put("equipmentid", imei);
		 	treeMap.put("equipmentidfv", idfv);
		 	treeMap.put("gid", gid);
			treeMap.put("ctype", sdkParams.getString("ctype"));
		 	treeMap.put("cver", _65SDKAdapter2.cver);
		 	treeMap.put("type", "1");

			// toString runs only after every put. If any phone-detail call throws, the whole
			// object is discarded and jsondata stays empty.
			String jsonData = "";
			try {
				JSONObject jsonObject = new JSONObject();

				jsonObject.put("oaid",SharedPreferencesHelper.getInstance().getOAID(activity));
				jsonObject.put("phone_ip",Phoneuitl.getIpAddress(activity));
				jsonObject.put("isRealPhone",Phoneuitl.checkIsRunningInEmulator(activity) ? "notRealPhone" : "isRealPhone");
				jsonObject.put("phone_provider_name",Phoneuitl.getProvidersName(activity));
				jsonObject.put("mac",Phoneuitl.getLocalMacAddress(activity));
				jsonObject.put("phone_model",Phoneuitl.getPhoneModel());
				jsonObject.put("phone_manufacturer",Phoneuitl.getPhoneManufacturer());
				jsonObject.put("phone_version",Phoneuitl.getSystemVersion());
				jsonObject.put("phone_resolution",Phoneuitl.getDisplayScreenResolution(activity));

				jsonObject.put("versionName",OtherUtil.getVersionName(activity));
				jsonObject.put("versionCode",OtherUtil.getVersionCode(activity));



				jsonData = jsonObject.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			treeMap.put("jsondata", jsonData);

	    	// The sign is computed before it is added, so it never covers itself.
	    	String sign =encryption(action, treeMap, activity);
	    	
	    	treeMap.put("sign", sign);
			
		   // Copying back overwrites caller entries with the same name, so these computed values
		   // win.
		   for (Iterator it = treeMap.keySet().iterator(); it.hasNext();) {  
	          Object key = it.next();  
	          paramsMap.put((String) key, (String) treeMap.get(key));  
	    }  
	    return paramsMap;
	}
	/**
	 * Joins the action and each value in key order with "&", appends PrivateKey with no separator,
	 * and returns the lowercase MD5. For action "login" with only aid "7" and cid "3", the source
	 * is "login&7&3" followed by the key. Keys are not in the source, and a null value or action
	 * is appended as the text "null".
	 */
	public static String encryption(String action, TreeMap<String,String> paramsMap,Context context) {
		 // PrivateKey always comes from the SDK's own params, even when initMap was given a
		 // different SDKParams.
		 String privateKey = _65SDK.getInstance().getSDKParams().getString("PrivateKey");
		 String signSource=action;
		 
	      for (Iterator it = paramsMap.keySet().iterator(); it.hasNext();) {
	          String key = (String) it.next();
	          signSource+="&"+paramsMap.get(key);
	      }
	      signSource=signSource+privateKey;
	      
	      return MD5Util.getMd5toLowerCase(signSource);
	}
}
