/*
 * Huawei ID login through the HMS API client rather than ShareSDK. init builds and connects a
 * HuaweiApiClient that requests an access token. authorize signs in once connected, and
 * SignInResultCallback either reports the token as account type 7 or launches the intent the
 * result carries. That intent's activity result must be passed to authOnActivityResult, which
 * either retries authorize or reads the sign-in result from the returned data.
 */
package com.velravik.thirdlogin.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.velravik.thirdlogin.listener.AuthListener;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;

public class HuaweiPlatform extends ThirdPlatform implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    /**
     * Request codes for the two sign-in intents this class launches. authOnActivityResult ignores
     * any other request code.
     */
    private static final int REQUEST_SIGN_IN_UNLOGIN = 1001; // 账号未登录时的请求码

    private static final int REQUEST_SIGN_IN_AUTH = 1002; // 账号已登录，未授权

    /**
     * Assigned after init has run, because field initializers follow the superclass constructor.
     * It is first needed in authorize.
     */
    private ResultCallback<SignInResult> signInResult = new SignInResultCallback();

    HuaweiApiClient client;

    public HuaweiPlatform(Activity activity, String platformName) {
        super(activity, platformName);
    }

    @Override
    public void init() {
        HuaweiIdSignInOptions signInOptions = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).requestAccessToken().build();
        client = new HuaweiApiClient.Builder(activity).addApi(HuaweiId.SIGN_IN_API, signInOptions).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        // authorize checks isConnected before signing in, so a call made before the connection
        // exists only retries connect.
        client.connect();
    }

    @Override
    public void authorize() {
        super.authorize();
        // In this branch nothing is reported to the listener; a later authorize call is needed
        // once the client is connected.
        if (!client.isConnected()){
            Log.e("ThirdPlatform", "登录帐号失败，原因：HuaweiApiClient未连接");
            client.connect();
        }else {
            // The outcome arrives in SignInResultCallback.onResult.
            HuaweiId.HuaweiIdApi.signIn(client).setResultCallback(signInResult);
        }
    }

    @Override
    public void setAuthListener(AuthListener authListener) {
        super.setAuthListener(authListener);
    }

    @Override
    public void authOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.authOnActivityResult(requestCode, resultCode, data);
        // A successful REQUEST_SIGN_IN_UNLOGIN result loops back into authorize, which signs in
        // again through the client.
        if (requestCode == REQUEST_SIGN_IN_UNLOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                //登录成功
                //先重连，再调用silentSignIn或者signIn即可获取到帐号信息。
                Log.e("ThirdPlatform", "用户登录 成功");
                authorize();
            } else {
                //登录失败
                Log.e("ThirdPlatform", "用户登录失败或者未登录");
                authListener.onFailure("auth error");
            }

        } else if (requestCode == REQUEST_SIGN_IN_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e("ThirdPlatform", "用户已经授权");
                // For REQUEST_SIGN_IN_AUTH, the returned intent carries the sign-in result, so the
                // token is read from it directly without another signIn.
                SignInResult result = HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    Log.e("ThirdPlatform", "用户授权成功，直接返回帐号信息");
                    SignInHuaweiId account = result.getSignInHuaweiId();
                    // 7 is this platform's account type, following the values 1 to 6 that
                    // ThirdPlatform assigns.
                    authListener.onSuccess(7, account.getAccessToken());
                    Log.e("ThirdPlatform", "用户授权成功，直接返回帐号信息account.getAccessToken();");
                    // 获取帐号信息成功
                } else {
                    Log.e("ThirdPlatform", "授权失败 失败原因:" + result.getStatus().toString());
                    authListener.onFailure("auth error");
                }
            } else {
                Log.e("ThirdPlatform", "用户未授权");
                authListener.onFailure("auth error");
            }
        }
    }

    /**
     * Routes a sign-in result. Success sends the access token. Status 2001 launches the result's
     * intent under REQUEST_SIGN_IN_UNLOGIN, and 2002 under REQUEST_SIGN_IN_AUTH. A missing intent
     * or any other status reports "auth error".
     */
    private class SignInResultCallback implements ResultCallback<SignInResult> {
        @Override
        public void onResult(SignInResult signInResult) {

            if (signInResult.isSuccess()) {
                SignInHuaweiId account = signInResult.getSignInHuaweiId();
                account.getAccessToken();
                authListener.onSuccess(7, account.getAccessToken());
                Log.e("ThirdPlatform", "登录成功account.getAccessToken();");
            } else if (signInResult.getStatus().getStatusCode() == 2001) {
                Log.e("ThirdPlatform", "帐号未登录");
                Intent result = signInResult.getData();
                if (null != result) {
                    activity.startActivityForResult(result, REQUEST_SIGN_IN_UNLOGIN);
                } else {
                    authListener.onFailure("auth error");
                }
            } else if (signInResult.getStatus().getStatusCode() == 2002) {
                Log.e("ThirdPlatform", "帐号已登录，需要用户授权");
                Intent result = signInResult.getData();
                if (null != result) {
                    activity.startActivityForResult(result, REQUEST_SIGN_IN_AUTH);
                } else {
                    authListener.onFailure("auth error");
                }
            } else {
                authListener.onFailure("auth error");
            }
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
