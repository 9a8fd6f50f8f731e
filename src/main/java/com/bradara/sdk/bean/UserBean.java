/*
 * Holds one saved login record: the account, user name, password, user and sub-user ids, access
 * and refresh tokens, an integer account flag and a last-login flag string.
 */
package com.bradara.sdk.bean;

public class UserBean {
    public String account;
    public String userName;
    public String pwd;
    public String lastLoginFlag;
    public String uid;
    public String subUid;
    public String accountToken;
    public String refreshToken;
    /**
     * Stays 3 unless a constructor or caller sets it.
     */
    public int accountFlag=3;

    public UserBean() {
    }

    /**
     * Marks the record as the last login by setting lastLoginFlag to "1".
     */
    public UserBean(String account,String userName, String pwd, int accountFlag, String uid, String subUid,String accountToken,String refreshToken) {
        super();
        this.account=account;
        this.userName = userName;
        this.pwd = pwd;
        this.accountFlag=accountFlag;
        this.lastLoginFlag="1";
        this.uid =  uid;
        this.subUid = subUid;
        this.accountToken=accountToken;
        this.refreshToken=refreshToken;
    }
    /**
     * Keeps the flag as given; UserDao.cursor2Model uses this form to rebuild a stored row.
     */
    public UserBean(String account,String userName, String pwd, int accountFlag, String lastLoginFlag, String uid,
            String subUid,String accountToken,String refreshToken) {
        super();
        this.account=account;
        this.userName = userName;
        this.pwd = pwd;
        this.accountFlag=accountFlag;
        this.lastLoginFlag=lastLoginFlag;
        this.uid =  uid;
        this.subUid = subUid;
        this.accountToken=accountToken;
        this.refreshToken=refreshToken;
    }

}
