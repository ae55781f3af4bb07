package com.game.sdk.data.db;

import android.content.Context;

import com.game.sdk.domain.SdkRequest;

public class UserDao {
    private static UserDao sInstance;

    public static synchronized UserDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserDao();
        }
        return sInstance;
    }

    public boolean hasUser(String username) {
        return false;
    }

    public void deleteUser(String username) {
    }

    public void saveUser(String username, String password) {
    }

    public SdkRequest getLastUser() {
        return null;
    }
}
