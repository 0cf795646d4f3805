/*
 * Keeps a local SQLite table of chat users, with one row per user name holding a nickname and an
 * avatar key. Callers normally go through insertUserInfo, which reads every row through
 * getUserList (built on query) and then updates the matching row or inserts a new one. Each public
 * method reassigns the shared db field from getWritableDatabase before using it. onCreate only
 * creates the table, and onUpgrade is empty, so raising DB_VERSION leaves an existing table
 * exactly as it was.
 */
package com.galvovex.bdyldoctorapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储环信 用户名+别名+头像key
 */
public class HuanXinInfoDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "huanxinuser.db";
    private static final String TABLE_NAME = "huanxin";
    private static final int DB_VERSION = 2;
    private SQLiteDatabase db;

    /**
     * user_name is the primary key, so a second insert of the same name fails and insert returns
     * false; this is why insertUserInfo searches for an existing row first.
     */
    private static final String CREATE_INFO = "create table if not exists "
            + TABLE_NAME + "" +
            "(user_name " + "varchar(20) primary key,"
            + "nick varchar(20),"
            + "img_path varchar(20))";

    public HuanXinInfoDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    public HuanXinInfoDBHelper(Context context, String name,
                               SQLiteDatabase.CursorFactory factory, int version,
                               DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        db.execSQL(CREATE_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 插入
     *
     * @param user
     */
    public boolean insert(String user, String nick, String picKey) {
        ContentValues cv = new ContentValues();
        cv.put("nick", nick);
        cv.put("user_name", user);
        cv.put("img_path", picKey);
        db = getWritableDatabase();

        long res = db.insert(TABLE_NAME, null, cv);

        // SQLiteDatabase.insert returns -1 on failure, such as a primary-key conflict, so false
        // here usually means the user already has a row.
        return res != -1;
    }

    /**
     * 修改
     *
     * @param user
     * @param nick
     * @param picKey
     */
    public boolean update(String user, String nick, String picKey) {
        ContentValues cv = new ContentValues();
        cv.put("user_name", user);
        cv.put("nick", nick);
        cv.put("img_path", picKey);
        db = getWritableDatabase();
        // res is the number of matched rows; because user_name is the primary key it can only be 0
        // or 1.
        int res = db.update(TABLE_NAME, cv, "user_name=?", new String[]{user});
        return res >= 1;
    }

    /**
     * 查找
     */
    public Cursor query() {
        db = getWritableDatabase();

        Cursor cur = db.query(TABLE_NAME, null, null, null, null, null, null);
        // moveToNext() uses up the first row, so callers must moveToFirst() before reading.
        // Returns null for an empty table, after closing the cursor.
        if (cur.moveToNext()) {//判断是否有内容
            return cur;
        } else {
            cur.close();
            return null;
        }
    }

    public List<EaseUser> getUserList() {
        Cursor cursor = query();
        // moveToFirst is required because query has already advanced past the first row; a null
        // cursor means the table is empty.
        if (cursor != null && cursor.moveToFirst()) {
            List<EaseUser> list = new ArrayList<EaseUser>();
            do {
                String user = cursor.getString(cursor.getColumnIndex("user_name"));
                String nick = cursor.getString(cursor.getColumnIndex("nick"));
                String imgPath = cursor.getString(cursor.getColumnIndex("img_path"));

                EaseUser easeUser = new EaseUser(user);
                easeUser.setNickname(nick);
                easeUser.setAvatar(imgPath);
                list.add(easeUser);
            } while (cursor.moveToNext());
            cursor.close();

            return list;
        }
        // An empty table gives null rather than an empty list, which insertUserInfo relies on to
        // choose a plain insert.
        return null;
    }

    /**
     * 插入数据
     *
     * @param user
     * @param nick
     * @param picKey
     */
    public boolean insertUserInfo(String user, String nick, String picKey) {
        // Example: with rows "a" and "b", insertUserInfo("b", ...) finds the match, runs update
        // and returns its result; insertUserInfo("c", ...) finds nothing and falls through to
        // insert.
        List<EaseUser> list = getUserList();
        boolean store = false;
        if (list == null) {
            store = insert(user, nick, picKey);
        } else {
            boolean updated = false;
            // The loop keeps going after a match, but the primary key allows at most one matching
            // row.
            for (EaseUser easeUser : list) {
                if (easeUser.getUsername().equals(user)) {
                    updated = update(user, nick, picKey);
                    store = true;
                }
            }

            if (!store) {
                store = insert(user, nick, picKey);
            } else {
                store = updated;
            }
        }
        return store;
    }

}
