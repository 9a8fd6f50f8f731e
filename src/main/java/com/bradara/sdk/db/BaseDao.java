/*
 * Provides generic access to one SQLite table. A subclass supplies the table name, the mapping
 * from an object to ContentValues and from a cursor row back to an object, and the create and
 * upgrade steps; this class builds insert, select, update, delete and raw SQL calls on top of
 * them. Every call takes the writable database from the DBHelper singleton through getDatabase.
 * queryList, update by ContentValues and both execSQL methods close that database when done, while
 * add, both query methods, del, delete and the password update leave it open.
 */
package com.bradara.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradara.sdk.utils.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {
    /**
     * 表名
     *
     */
    protected abstract String getTableName();

    /**
     * 构造 ContentValues 对象
     *
     * @param t
     * @return
     */
    protected abstract ContentValues buildContentValues(T t);

    /**
     * 创建对象
     *
     * @param cursor
     * @return
     */
    protected abstract T cursor2Model(Cursor cursor);

    /**
     * 当数据库创建时被调用
     *
     * @param db
     */
    protected abstract void onCreate(SQLiteDatabase db);

    /**
     * 当数据库版本升级时被调用
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    // VARCHAR
    protected final String VARCHAR = " VARCHAR ";

    // INTEGER
    protected final String INTEGER = " INTEGER ";

    // LONG
    protected final String LONG = " LONG ";

    // DOUBLE
    protected final String DOUBLE = " DOUBLE ";

    /**
     * 添加单个对象
     *
     * @param t
     * @return
     */
    public long add(T t) {
        // Returns the new row id, or -1 if SQLite rejects the insert.
        ContentValues values = this.buildContentValues(t);
        return this.getDatabase().insert(this.getTableName(), null, values);
    }

    /**
     * 查找一个对象
     *
     * @param id
     * @return
     */
    public T query(int id) {
        // The int id goes straight into the SQL text; only the first matching row is mapped, and
        // null comes back when none matches.
        String sql = " SELECT * FROM " + this.getTableName() + " WHERE _ID=" + id;
        Cursor cursor = this.getDatabase().rawQuery(sql, null);
        T t = null;
        if (cursor.moveToNext()) {
            t = this.cursor2Model(cursor);
            cursor.close();
            return t;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * 查找一个对象
     *
     * @param field
     * @param value
     * @return
     */
    public T query(String field, String value) {
        // The field is spliced into the SQL and must be a column name, while the value is bound as
        // a parameter; String.valueOf turns a null value into the text "null".
        String sql = " SELECT * FROM " + this.getTableName() + " WHERE " + field + "=?";
        Cursor cursor = this.getDatabase().rawQuery(sql, new String[] { String.valueOf(value) });
        T t = null;
        if (cursor.moveToFirst()) {
            t = this.cursor2Model(cursor);
        }
        cursor.close();
        return t;
    }

    /**
     * 查找对象列表
     *
     * @return
     */
    public List<T> queryList() {
        String sql = " SELECT * FROM " + this.getTableName();
        return this.queryList(sql);
    }

    /**
     * 查找列表
     *
     * @param sql
     * @return
     */
    protected List<T> queryList(String sql) {
        return this.queryList(sql, null);
    }

    /**
     * 查找列表
     *
     * @param sql
     * @param selectionArgs
     * @return
     */
    protected List<T> queryList(String sql, String[] selectionArgs) {
        SQLiteDatabase db = this.getDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        List<T> list = new ArrayList<T>();
        try {
            // A mapping error ends the loop and is logged, so rows read before it are still
            // returned; finally closes the cursor and the database either way.
            while (cursor.moveToNext()) {
                list.add(this.cursor2Model(cursor));
            }
        } catch (Exception e) {
            LogHelper.e(this.getTableName(), e);
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 更新一个对象
     *
     * @param t
     * @param id
     * @return
     */
    public int update(T t, int id) {
        ContentValues values = this.buildContentValues(t);
        // The id is bound as text for "_ID=?", and the result is the number of rows changed.
        return this.update(values, "_ID=?", new String[] { id + "" });
    }

    public void update(String username, String newUserPsd) {
        // The bind arguments fill the placeholders in order: the empty string for _PWD, then the
        // user name.
        String sql = " UPDATE " + this.getTableName() + " SET _PWD=? WHERE _USERNAME=?";
        // 新密码同样不落盘（见 UserDao.buildContentValues），只清掉该账号的旧值
        this.getDatabase().execSQL(sql, new Object[] { "", String.valueOf(username) });
    }

    /**
     * 更新一个对象
     *
     * @param t
     * @param selection
     * @param selectionArgs
     * @return
     */
    public int update(T t, String selection, String[] selectionArgs) {
        ContentValues values = this.buildContentValues(t);
        return this.update(values, selection, selectionArgs);
    }

    /**
     * 更新一个对象
     *
     * @param values
     * @param selection
     * @param selectionArgs
     * @return
     */
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.getDatabase();
        // db and this second getDatabase call come from the same helper, so closing db closes the
        // connection just used.
        int num = this.getDatabase().update(this.getTableName(), values, selection, selectionArgs);
        db.close();
        return num;
    }

    /**
     * 运行一个sql语句
     *
     * @param sql
     */
    public void execSQL(String sql) {
        SQLiteDatabase db = this.getDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * 运行一个sql语句
     *
     * @param sql
     * @param bindArgs
     */
    public void execSQL(String sql, Object[] bindArgs) {
        SQLiteDatabase db = this.getDatabase();
        db.execSQL(sql, bindArgs);
        db.close();
    }

    /**
     * 删除一个对象
     *
     * @param id
     * @return
     */
    public int del(int id) {
        // Returns the number of rows deleted, 0 when no row has that id.
        return this.getDatabase().delete(this.getTableName(), "_ID=?", new String[] { id + "" });
    }

    public int delete(String userName) {
        // Appending "" turns a null user name into the text "null".
        return this.getDatabase().delete(this.getTableName(), "_USERNAME=?", new String[] { userName + "" });
    }

    /**
     * 返回一个可写数据库
     *
     * @return
     */
    protected SQLiteDatabase getDatabase() {
        // Every DAO goes through the one DBHelper.newInstance helper, so they all share one
        // database file.
        return DBHelper.newInstance().getWritableDatabase();
    }
}
