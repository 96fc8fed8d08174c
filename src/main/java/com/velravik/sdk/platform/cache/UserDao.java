package com.velravik.sdk.platform.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velravik.sdk.Velravik;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts, kept as one JSON list in SharedPreferences, the account saved last first.
 * Account names are unique in the list.
 */
public class UserDao {
    private static final String SP_NAME = "velravik_users";
    private static final String KEY_USERS = "users";

    private static final UserDao INSTANCE = new UserDao();

    private final Gson gson = new Gson();

    private UserDao() {
    }

    public static UserDao getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the user under its account name, replacing an earlier record of that name, and makes
     * it the latest.
     */
    public synchronized void saveOrUpdateUser(User user) {
        List<User> users = findAllUsers();
        removeByName(users, user.getAccountName());
        users.add(0, user);
        write(users);
    }

    public synchronized void deleteUser(String accountName) {
        List<User> users = findAllUsers();
        if (removeByName(users, accountName)) {
            write(users);
        }
    }

    /**
     * A copy of the saved accounts, latest first; empty when none is saved.
     */
    synchronized List<User> findAllUsers() {
        String json = prefs().getString(KEY_USERS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<User> users = gson.fromJson(json, new TypeToken<List<User>>() {
        }.getType());
        return users != null ? users : new ArrayList<User>();
    }

    synchronized User findUser(String accountName) {
        for (User user : findAllUsers()) {
            if (sameName(user.getAccountName(), accountName)) {
                return user;
            }
        }
        return null;
    }

    private static boolean removeByName(List<User> users, String accountName) {
        boolean removed = false;
        for (int i = users.size() - 1; i >= 0; i--) {
            if (sameName(users.get(i).getAccountName(), accountName)) {
                users.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static boolean sameName(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private void write(List<User> users) {
        prefs().edit().putString(KEY_USERS, gson.toJson(users)).commit();
    }

    private SharedPreferences prefs() {
        Context context = Velravik.get().getBuilder().getContext();
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
