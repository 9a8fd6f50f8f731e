/*
 * Provides a lazily built singleton SQLiteOpenHelper for the database "XyUsernew.db" at version 2,
 * created with the context GameSDK holds at the first call. When the database is first created it
 * builds the user table through UserDao.onCreate. onUpgrade does nothing, so raising the version
 * leaves existing tables as they are.
 */
package com.bradara.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradara.sdk.GameSDK;

/**
 *
 * 数据库操作辅助类
 *
 *
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * 数据库名
     *
     */
    private static final String DB_NAME = "XyUsernew.db";

    /**
     * 数据库版本
     *
     */
    private static final int DB_VERSION = 2;

    // 上下文
    private static Context context = null;

    // 实例
    private static DBHelper dbHelper = null;

    /**
     * @param context
     */
    public DBHelper(Context context) {
        super(context, DBHelper.DB_NAME, null, DBHelper.DB_VERSION);
        DBHelper.context = context;
    }

    /**
     * 实例化
     *
     * @return
     */
    public static synchronized DBHelper newInstance() {
        // synchronized makes concurrent first calls build a single helper.
        if (dbHelper == null) {
            dbHelper = new DBHelper(GameSDK.getInstance().getContext());
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // 创建用户表
        (new UserDao()).onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
