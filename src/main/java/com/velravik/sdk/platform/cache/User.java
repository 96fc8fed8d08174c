package com.velravik.sdk.platform.cache;

/**
 * An account as the app keeps it: the login it was saved with, whether that login is still
 * signed in, and the profile last shown for it.
 */
public class User {
    private String token;
    private String accountName;
    private String password;
    private String userId;
    private boolean isLogin;
    /** False for a user with only a third-party login and no e-mail or phone account yet. */
    private boolean isPerfect;
    private String alias;
    private String photoUrl;
    private String sign;

    public User() {
    }

    public User(String token, String accountName, String password, String userId, boolean isLogin,
                boolean isPerfect) {
        this.token = token;
        this.accountName = accountName;
        this.password = password;
        this.userId = userId;
        this.isLogin = isLogin;
        this.isPerfect = isPerfect;
    }

    public String getToken() {
        return token;
    }

    /** Only the cache changes the token, when a session ends or is renewed. */
    void setToken(String token) {
        this.token = token;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean getIs_perfect() {
        return isPerfect;
    }

    public void setIs_perfect(boolean isPerfect) {
        this.isPerfect = isPerfect;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
