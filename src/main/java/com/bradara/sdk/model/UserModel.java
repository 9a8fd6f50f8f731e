/*
 * Holds the logged-in user's profile parsed from a login JSON response, kept as one shared
 * instance in a static field. setUserModel replaces that instance by parsing the text through the
 * JSON constructor. That constructor calls Builder, which reads the top-level code and the fields
 * of the data object, including the history list, the nested actual-login account and the menu
 * flag. Observers are notified only when the phone binding or the purse coin changes through their
 * setters.
 */
package com.bradara.sdk.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录返回的用户数据，字段取自 "data" 对象
 */
public class UserModel extends Observable {
  /**
   * The shared instance. setUserModel replaces it wholesale; clearUser and a parse failure set it
   * to null; getInstance creates it lazily when it is null.
   */
  private static UserModel model;
  private static String newUser;

  /**
   * 获取单例
   */
  public static UserModel getInstance() {
    // Creates an empty model on first use, or after clearUser or a failed parse has nulled the
    // field.
    if (model == null)
      model = new UserModel();
    return model;
  }

  /**
   * 设置userModel数据
   *
   * @param userJson
   * @param newUserFlag
   */
  public void setUserModel(String userJson, String newUserFlag) {
    // Stored before parsing because Builder reads it as the new_user fallback while the JSON
    // constructor below runs.
    newUser = newUserFlag;
    // Blank or whitespace-only text gives an empty model whose token is null, so isLogin reports
    // false. A null userJson throws here from trim().
    if (TextUtils.isEmpty(userJson.trim()))
      model = new UserModel();
    else {
      JSONObject jsonObject = null;
      try {
        jsonObject = new JSONObject(userJson);
        // Replaces the static instance rather than filling this object, so callers must re-read it
        // through getInstance or getModel afterwards.
        model = new UserModel(jsonObject);
      } catch (JSONException e) {
        // Malformed JSON clears the shared instance, and getInstance will then create an empty
        // one.
        model = null;
        e.printStackTrace();
      }
    }
  }

  /**
   * 清空用户信息
   */
  public void clearUser() {
    // After this, getModel returns null until getInstance or setUserModel runs again.
    model = null;
  }

  /**
   * 判断是否已经登录
   */
  public boolean isLogin() {
    // Reads the shared instance, not this object, so the result reflects the latest setUserModel
    // whichever reference it is called on. A null or empty token counts as logged out.
    if (TextUtils.isEmpty(model.token)) {
      return false;
    } else {
      return true;
    }
  }

  private String login_account;
  private int is_adult;
  private String last_login_ip;
  private String last_login_time;
  /**
   * Builder appends to this list in response order, so it starts empty only on a fresh instance.
   */
  private ArrayList<HistoryGameServer> historys = new ArrayList<HistoryGameServer>();
  /**
   * One entry of the HISTORY_GAME_SERVER array, with every value kept as a string.
   */
  class HistoryGameServer {
    private String game_pic;
    private String game_name;
    private String game_key;
    private String game_id;
    private String sid;
    private String server_name;
    private String server_url;
    private String hotsort;
    @Override
    public String toString() {
      return "HistoryGameServer [game_pic=" + game_pic + ", game_name="
          + game_name + ", game_key=" + game_key + ", game_id=" + game_id
          + ", sid=" + sid + ", server_name=" + server_name + ", server_url="
          + server_url + ", hotsort=" + hotsort + "]";
    }
  }
  private int vip;
  private int phone_bind;
  private int idcard_bind;
  private int new_msg_num;
  private int new_gift_num;
  private int coin;
  private int point;
  private int vip_deep;
  private int vip_exp;
  private int vip_upper;
  private String header;
  private String msg;
  private String deviceno;
  private String token;
  private String uid;
  private String pursecoin;
  private int code;
  private String new_user;

  /**
   * Values from the optional actual_login_user object. They stay null when the response lacks that
   * object.
   */
  private String SmallUsername;
  private String SmallDispalyame;
  private String SmallToken;
  private String SmallUid;
  /**
   * Raw string from menu.show_voucher_recharge_menu, or null when there is no menu object.
   */
  private String showVoucherRechargeMenu;

  /**
   * 手动 注册 登录
   *
   * @param login_account
   */

  public UserModel(String login_account) {
    super();
    this.login_account = login_account;
  }

  public UserModel(JSONObject jsonObj) {
    super();
    Builder(jsonObj);
  }

  public UserModel() {
    super();
  }

  public void setJson(String jsonObj) {
    if (model == null) {
      model = new UserModel();
    }
  }

  /**
   * Reads code from the top level and everything else from data. Any exception is caught and
   * logged, for example a missing data object or a menu without the flag. The fields filled so far
   * stay set, and this partly built object is returned.
   */
  public UserModel Builder(JSONObject response) {
    try {
      // obj
      code = response.optInt("code");
      JSONObject jsonObj = response.optJSONObject("data");

      //actual_login_user
      JSONObject jsonObjSmall = jsonObj.has("actual_login_user") ? jsonObj.optJSONObject("actual_login_user") : null;
      //menu
      JSONObject jsonObjMenu = jsonObj.has("menu") ? jsonObj.optJSONObject("menu") : null;

      // optString yields an empty string, not null, for a missing key.
      login_account = jsonObj.optString("LOGIN_ACCOUNT");
      // optInt yields 0 for a missing or non-numeric field, so absent flags and counters read as
      // 0.
      is_adult = jsonObj.optInt("IS_ADULT");
      last_login_ip = jsonObj.optString("LAST_LOGIN_IP");
      last_login_time = jsonObj.optString("LAST_LOGIN_TIME");
      // history
      JSONArray his = jsonObj.optJSONArray("HISTORY_GAME_SERVER");
      if (his != null) {
        int len = his.length();
        // If an element is not an object, optJSONObject returns null and the next call throws.
        // That ends the parse, and every later field stays unset.
        if (len != 0)
          for (int i = 0; i < len; i++) {
            HistoryGameServer hs = new HistoryGameServer();
            JSONObject hisObj = his.optJSONObject(i);
            hs.game_pic = hisObj.optString("GAME_PIC");
            hs.game_name = hisObj.optString("GAME_NAME");
            hs.game_key = hisObj.optString("GAME_KEY");
            hs.game_id = hisObj.optString("GAME_ID");
            hs.sid = hisObj.optString("SID");
            hs.server_name = hisObj.optString("SERVER_NAME");
            hs.server_url = hisObj.optString("SERVER_URL");
            hs.hotsort = hisObj.optString("HOTSORT");
            historys.add(hs);
          }
      }
      vip = jsonObj.optInt("VIP");
      phone_bind = jsonObj.optInt("PHONE_BIND");
      idcard_bind = jsonObj.optInt("IDCARD_BIND");
      new_msg_num = jsonObj.optInt("NEW_MSG_NUM");
      new_gift_num = jsonObj.optInt("NEW_GIFT_NUM");
      coin = jsonObj.optInt("COIN");
      point = jsonObj.optInt("POINT");
      vip_deep = jsonObj.optInt("VIP_DEEP");
      vip_exp = jsonObj.optInt("VIP_EXP");
      vip_upper = jsonObj.optInt("VIP_UPPER");
      header = jsonObj.optString("HEADER");
      // msg, deviceno, token and uid use lowercase keys, unlike the uppercase profile keys above.
      msg = jsonObj.optString("msg");
      deviceno = jsonObj.optString("deviceno");
      // Stored as text: a PURSECOIN of 120 becomes "120", and a missing one becomes "0".
      pursecoin = (jsonObj.optInt("PURSECOIN") + "");
      token = jsonObj.optString("token");
      uid = jsonObj.optString("uid");

        if (jsonObjSmall != null) {
            SmallToken = jsonObjSmall.optString("token");
            SmallUid = jsonObjSmall.optString("uid");

            SmallUsername = jsonObjSmall.optString("username");
            SmallDispalyame = jsonObjSmall.optString("display_name");
        }

        if (jsonObjMenu != null) {
            // Unlike the opt calls, getString throws when the key is missing, and the catch below
            // then skips the new_user step.
            showVoucherRechargeMenu = jsonObjMenu.getString("show_voucher_recharge_menu");
        }

        // A present new_user is normalized through optInt: 1 or "1" becomes "1", and a non-numeric
        // value becomes "0".
        if (jsonObj.has("new_user")) {
        new_user = String.valueOf(jsonObj.optInt("new_user"));
      } else {
            // Falls back to the value supplied to this setUserModel call.
            new_user = UserModel.newUser;
        }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }

    /**
     * @param code the code to set
     */
  public void setCode(int code) {
    this.code = code;
  }
  /**
   * Sdk级的小号
   */
  public String getSmallUsername() {
    return SmallUsername;
  }

  public void setSmallUsername(String smallUsername) {
    SmallUsername = smallUsername;
  }

  public String getSmallDispalyame() {
    return SmallDispalyame;
  }

  public void setSmallDispalyame(String smallDispalyame) {
    SmallDispalyame = smallDispalyame;
  }

  public String getSmallToken() {
    return SmallToken;
  }

  public String getShowVoucherRechargeMenu() {
    return showVoucherRechargeMenu;
  }

  public void setShowVoucherRechargeMenu(String showVoucherRechargeMenu) {
    this.showVoucherRechargeMenu = showVoucherRechargeMenu;
  }

  public void setSmallToken(String smallToken) {
    SmallToken = smallToken;
  }

  public String getSmallUid() {
    return SmallUid;
  }

  public void setSmallUid(String smallUid) {
    SmallUid = smallUid;
  }

  /**
   * @return the model
   */
  public static UserModel getModel() {
    // Returns the static instance directly without creating one, so it can be null where
    // getInstance would not be.
    return model;
  }

  /**
   * @return the code
   */
  public int getCode() {
    return code;
  }
    /**
     * @return the new_user
     */
  public String getNew_user() {
    return new_user;
  }

    /**
     * @param new_user the new_user to set
     */
  public void setNew_user(String new_user) {
    this.new_user = new_user;
  }

  /**
   * @return the login_account
   */
  public String getLogin_account() {
    return login_account;
  }

  /**
   * @return the is_adult
   */
  public int getIs_adult() {
    return is_adult;
  }

  /**
   * @return the last_login_ip
   */
  public String getLast_login_ip() {
    return last_login_ip;
  }

  /**
   * @return the last_login_time
   */
  public String getLast_login_time() {
    return last_login_time;
  }

  /**
   * @return the historys
   */
  public ArrayList<HistoryGameServer> getHistorys() {
    // Returns the live list, so changes made by the caller alter this model's history.
    return historys;
  }

  /**
   * @return the vip
   */
  public int getVip() {
    return vip;
  }

  /**
   * @return the phone_bind
   */
  public int getPhoneBind() {
    return phone_bind;
  }

  /**
   * @return the idcard_bind
   */
  public int getIdcardBind() {
    return idcard_bind;
  }

  /**
   * @return the new_gift_num
   */
  public int getNewGiftNum() {
    return new_gift_num;
  }

  /**
   * @return the new_msg_num
   */
  public int getNewMsgNum() {
    return new_msg_num;
  }


  /**
   * @param phone_bind the phone_bind to set
   */
  public void setPhoneBind(int phone_bind) {
    this.phone_bind = phone_bind;

    // setChanged must come first, because Observable skips the notification without it.
    setChanged();
    super.notifyObservers();
  }


  /**
   * @param idcard_bind the idcard_bind to set
   */
  public void setIdcardBind(int idcard_bind) {
    // Unlike setPhoneBind and setPursecoin, this setter and the other plain setters do not notify
    // observers.
    this.idcard_bind = idcard_bind;
  }


  /**
   * @param token the token to set
   */
  public void setToken(String token) {
    this.token = token;
  }


  /**
   * @param uid the uid to set
   */
  public void setUid(String uid) {
    this.uid = uid;
  }

  /**
   * @return the coin
   */
  public int getCoin() {
    return coin;
  }

  /**
   * @return the point
   */
  public int getPoint() {
    return point;
  }

  /**
   * @return the vip_deep
   */
  public int getVip_deep() {
    return vip_deep;
  }

  /**
   * @return the vip_exp
   */
  public int getVip_exp() {
    return vip_exp;
  }

  /**
   * @return the vip_upper
   */
  public int getVip_upper() {
    return vip_upper;
  }

  /**
   * @return the header
   */
  public String getHeader() {
    return header;
  }

  /**
   * @return the msg
   */
  public String getMsg() {
    return msg;
  }

  /**
   * @return the token
   */
  public String getToken() {
    return token;
  }


  /**
   * @param pursecoin the pursecoin to set
   */
  public void setPursecoin(String pursecoin) {
    this.pursecoin = pursecoin;
    // Uses the same setChanged-then-notify pair as setPhoneBind with no argument. Observers
    // therefore receive null and must read the new value from the model.
    setChanged();
    super.notifyObservers();
  }

    /**
     * @return the pursecoin
     */
  public String getPursecoin() {
    return pursecoin;
  }

  /**
   * @return the uid
   */
  public String getUid() {
    return uid;
  }

  @Override
  public String toString() {
    // Leaves out the Small fields, uid, pursecoin, the bind flag for ID card and the message and
    // gift counters.
    return "UserModel [code=" + code + ", login_account=" + login_account
        + ", is_adult=" + is_adult + ", last_login_ip=" + last_login_ip
        + ", last_login_time=" + last_login_time + ", historys=" + historys
        + ", vip=" + vip + ", phone_bind=" + phone_bind + ", coin=" + coin
        + ", point=" + point + ", vip_deep=" + vip_deep + ", vip_exp="
        + vip_exp + ", vip_upper=" + vip_upper + ", header=" + header
        + ", msg=" + msg + ", token=" + token + "]";
  }

}
