package com.velravik.sdk.platform.cache;

import com.velravik.sdk.cloud.v5.ClientTokenResponse;

import java.util.List;

/**
 * The signed-in user in memory, over the saved accounts of {@link UserDao}. A new process starts
 * with nobody signed in: the splash screen signs the latest account in again when it was left
 * logged in.
 */
public class UserCache {
    private static final UserCache INSTANCE = new UserCache();

    private User user = new User();
    private boolean autoPay;
    private ClientTokenResponse clientTokenResponse;

    private UserCache() {
    }

    public static UserCache getCache() {
        return INSTANCE;
    }

    /**
     * The signed-in user; an empty user that is not logged in before a login and after
     * {@link #release()}. Never null.
     */
    public synchronized User getUser() {
        return user;
    }

    /**
     * Makes this the signed-in user and saves it as the latest account. The profile last shown for
     * the account (alias, portrait, sign) stays with it.
     */
    public synchronized void saveUser(String token, String accountName, String password, String userId,
                                      boolean isLogin, boolean isPerfect) {
        User saved = new User(token, accountName, password, userId, isLogin, isPerfect);
        User earlier = accountName != null && accountName.equals(user.getAccountName())
                ? user : UserDao.getInstance().findUser(accountName);
        if (earlier != null) {
            saved.setAlias(earlier.getAlias());
            saved.setPhotoUrl(earlier.getPhotoUrl());
            saved.setSign(earlier.getSign());
        }
        user = saved;
        UserDao.getInstance().saveOrUpdateUser(saved);
    }

    /**
     * The account saved last, or null when none is saved.
     */
    public User getLastestLoginUser() {
        List<User> users = UserDao.getInstance().findAllUsers();
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * The saved accounts, latest first, or null when none is saved.
     */
    public List<User> findAllUser() {
        List<User> users = UserDao.getInstance().findAllUsers();
        return users.isEmpty() ? null : users;
    }

    /**
     * Forgets a saved account; a signed-in session of it goes on until {@link #release()}.
     */
    public void deleteUserCache(String accountName) {
        UserDao.getInstance().deleteUser(accountName);
    }

    /**
     * Ends the session on this device: the user is signed out and its token dropped, in memory and
     * in its saved record, so the next start does not sign it in again; the account stays saved
     * for the login screen. The session's payment state goes too.
     */
    public synchronized void release() {
        User saved = UserDao.getInstance().findUser(user.getAccountName());
        if (saved != null) {
            saved.setLogin(false);
            saved.setToken(null);
            UserDao.getInstance().saveOrUpdateUser(saved);
        }
        user = new User();
        autoPay = false;
        clientTokenResponse = null;
    }

    /**
     * Whether the signed-in user's cloud plan renews by subscription, as the platform last said.
     */
    public synchronized boolean isAutoPay() {
        return autoPay;
    }

    public synchronized void setAutoPay(boolean autoPay) {
        this.autoPay = autoPay;
    }

    /**
     * The payment client token kept for the next payment, or null.
     */
    public synchronized ClientTokenResponse getClientTokenResponse() {
        return clientTokenResponse;
    }

    public synchronized void setClientTokenResponse(ClientTokenResponse clientTokenResponse) {
        this.clientTokenResponse = clientTokenResponse;
    }
}
