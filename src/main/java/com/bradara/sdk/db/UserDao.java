/*
 * Stores UserBean records in the XY_USER_NEW table, one row per saved login, keyed by an
 * autoincrement _ID that the beans never carry. The mapping methods read and write columns by
 * name, and the password column is always written empty. addToDb clears the last-login flag on
 * every row, then inserts the user or updates the rows holding that user name.
 */
package com.bradara.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradara.sdk.bean.UserBean;

public class UserDao extends BaseDao<UserBean> {

    /**
     * 表名
     */
    private final String _TABLE = "XY_USER_NEW";

    /**
     * ID
     */
    private final String _ID = "_ID";

    /**
     * 用户名
     */
    public static final String _USERNAME = "_USERNAME";

    /**
     * 密码
     */
    public final String _PWD = "_PWD";

    /**
     * 最后登录标志
     */
    public final String _LAST_LOGIN_FLAG = "_LAST_LOGIN_FLAG";

    /**
     * 账户标志
     */
    public final String _ACCOUNT_FLAG = "_ACCOUNT_FLAG";

    /**
     * 用户ID
     */
    public final String _UID = "_UID";

    /**
     * 子用户ID
     */
    public final String _SUBUID = "_SUBUID";

    /**
     * accountToken
     */
    public static final String _ACCOUNTTOKEN = "_ACCOUNTTOKEN";
    /**
     * 账号
     */
    public static final String _ACCOUNT = "_ACCOUNT";

    /**
     * 账号刷新刷新换取accountToken
     */
    public final String _ACCOUNTREFRESHTOKEN = "_ACCOUNTREFRESHTOKEN";

    /**
     * 用户名
     */
    public String userName;

    /**
     * 密码
     */
    public String passWord;

    /**
     * 创建表
     */
    @Override
    protected void onCreate(SQLiteDatabase db) {

        // IF NOT EXISTS makes a rerun against an existing table do nothing; the BaseDao type
        // constants carry their own spaces, so names and types join without extra separators.
        StringBuffer sql = new StringBuffer();

        // 创建表
        sql.append(" CREATE TABLE IF NOT EXISTS ");
        sql.append(this.getTableName());
        sql.append(" ( ");

        // 每一行都必须有一个唯一的整数标识符。
        sql.append(_ID);
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows.
        sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT ");

        // 账号
        sql.append(" , ");
        sql.append(_ACCOUNT);
        sql.append(this.VARCHAR);

        // 用户名
        sql.append(" , ");
        sql.append(_USERNAME);
        sql.append(this.VARCHAR);

        // 密码
        sql.append(" , ");
        sql.append(_PWD);
        sql.append(this.VARCHAR);

        // 用户ID
        sql.append(" , ");
        sql.append(_UID);
        sql.append(this.VARCHAR);

        // 子用户ID
        sql.append(" , ");
        sql.append(_SUBUID);
        sql.append(this.VARCHAR);

        // accountToken
        sql.append(" , ");
        sql.append(_ACCOUNTTOKEN);
        sql.append(this.VARCHAR);

        // 账号refreshToken
        sql.append(" , ");
        sql.append(_ACCOUNTREFRESHTOKEN);
        sql.append(this.VARCHAR);

        // 账户标志
        sql.append(" , ");
        sql.append(_ACCOUNT_FLAG);
        sql.append(this.INTEGER);

        // 最后登录标志
        sql.append(" , ");
        sql.append(_LAST_LOGIN_FLAG);
        sql.append(this.VARCHAR);

        sql.append(" ) ");

        // 执行SQL
        db.execSQL(sql.toString());
    }

    /**
     * 游标读取为用户bean对象
     */
    @Override
    protected UserBean cursor2Model(Cursor cursor) {
        // Columns are found by name, so their order in the table does not matter, but each must be
        // present in the result, as it is with the SELECT * queries in BaseDao.
        String account = cursor.getString(cursor.getColumnIndex(_ACCOUNT));
        String username = cursor.getString(cursor.getColumnIndex(_USERNAME));
        String pwd = cursor.getString(cursor.getColumnIndex(_PWD));
        int userType = cursor.getInt(cursor.getColumnIndex(_ACCOUNT_FLAG));
        String lastLoginFlag = cursor.getString(cursor.getColumnIndex(_LAST_LOGIN_FLAG));
        String uid = cursor.getString(cursor.getColumnIndex(_UID));
        String subUid = cursor.getString(cursor.getColumnIndex(_SUBUID));
        String accountToken = cursor.getString(cursor.getColumnIndex(_ACCOUNTTOKEN));
        String refreshToken = cursor.getString(cursor.getColumnIndex(_ACCOUNTREFRESHTOKEN));

        // Keeps the stored last-login flag instead of forcing it to "1".
        return new UserBean(account,username, pwd, userType, lastLoginFlag, uid, subUid,accountToken,refreshToken);
    }

    /**
     * 用户bean对象
     */
    @Override
    protected ContentValues buildContentValues(UserBean user) {
        // _ID is left out, so an insert gets a new key and an update keeps the existing one.
        ContentValues values = new ContentValues();
        values.put(_ACCOUNT, user.account);
        values.put(_USERNAME, user.userName);
        // 密码不落盘：登录靠令牌，库里不留明文密码
        values.put(_PWD, "");
        values.put(_ACCOUNT_FLAG, user.accountFlag);
        // Written as the bean holds it, so a bean built with the eight-argument constructor is
        // stored with "1".
        values.put(_LAST_LOGIN_FLAG, user.lastLoginFlag);
        values.put(_UID, user.uid);
        values.put(_SUBUID, user.subUid);
        values.put(_ACCOUNTTOKEN, user.accountToken);
        values.put(_ACCOUNTREFRESHTOKEN, user.refreshToken);
        return values;
    }

    /**
     * 保存用户并设为最后登录用户
     */
    public void addToDb(UserBean userBean) {
        UserDao userDao = new UserDao();
        // 取消其它用户的最后登录标志
        userDao.getDatabase().execSQL(
                "update " + this.getTableName() + " set " + _LAST_LOGIN_FLAG + " =0 ");
        // The flags were cleared before this try, so they stay cleared even if a later step
        // throws. Example: A is flagged 1 and B is flagged 0; saving B sets both to 0, then B's
        // update sets it back to 1.
        try {
            // 获取此用户已有登录信息
            UserBean user = userDao.query(_USERNAME, userBean.userName);
            // The lookup is by user name, not account; query maps only the first match, while the
            // update below changes every row with that name and forces its flag to "1".
            if (user == null) {
                // 不存在则新增
                userDao.add(userBean);
            } else {
                // 此用户信息已存在则进行数据更新
                userBean.lastLoginFlag = "1";
                userDao.getDatabase().update(
                        this.getTableName(),
                        buildContentValues(userBean),
                        _USERNAME + "= ?", new String[] { userBean.userName });
            }

        } catch (Exception e) {
            // Errors are printed and swallowed, so the caller cannot tell whether the save
            // happened.
            e.printStackTrace();
        }
    }

    @Override
    protected String getTableName() {

        return this._TABLE;
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
