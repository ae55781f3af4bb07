/*
 * Keeps login accounts in a local SQLite table and reads them back, newest first. getInstance
 * hands out one shared instance per application context, and its SQLiteOpenHelper creates the user
 * table on first open. saveUser always inserts a new row, so a name that is already stored gains a
 * second row unless the caller first removes it with deleteUser; hasUser tells whether the name
 * exists. getLastUser is simply the first entry of getUserList.
 */
package com.game.sdk.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.game.sdk.domain.SdkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的登录帐号（SQLite）。
 */
public class UserDao {
    /**
     * Shared instance; replaced whenever getInstance is called with a different application
     * context.
     */
    private static UserDao sInstance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private UserDao(Context context) {
        this.context = context;
        // Version 1 database; onCreate runs only when the file does not exist yet, and the
        // AUTOINCREMENT _id records the insertion order that getUserList sorts by.
        helper = new SQLiteOpenHelper(context, "xhdsdk_user.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized UserDao getInstance(Context context) {
        // 应用换了（如每个 Robolectric 测试）就打开它自己的数据库
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            // Keeps the application context, so the instance never holds on to an activity that
            // was passed in.
            sInstance = new UserDao(context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean hasUser(String username) {
        // Selects a constant instead of the row, so only the presence of a match matters; the
        // cursor is closed in finally even if moveToFirst throws.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT 1 FROM user WHERE username = ?", new String[]{username});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void deleteUser(String username) {
        helper.getWritableDatabase().delete("user", "username = ?", new String[]{username});
    }

    public void saveUser(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        helper.getWritableDatabase().insert("user", null, values);
    }

    /**
     * 最近保存的帐号；没有则返回 null。
     */
    public SdkRequest getLastUser() {
        List<SdkRequest> users = getUserList();
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * 保存的全部帐号，最近保存的在前。
     */
    public List<SdkRequest> getUserList() {
        List<SdkRequest> users = new ArrayList<SdkRequest>();
        // Descending _id puts the latest insert first: rows saved as 1, 2, 3 come back as 3, 2, 1,
        // and a name saved twice appears twice.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT username, password FROM user ORDER BY _id DESC", null);
        try {
            while (cursor.moveToNext()) {
                SdkRequest user = new SdkRequest();
                user.username = cursor.getString(0);
                user.password = cursor.getString(1);
                users.add(user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }
}
