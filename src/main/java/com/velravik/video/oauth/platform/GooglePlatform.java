/*
 * Signs a user in with Google and passes the resulting ID token to the inherited AuthListener.
 * authorize first asks Credential Manager for a Google ID token credential on the main executor.
 * If the user closes the picker, that is reported as a cancel. A missing credential, any other
 * error, or an exception while starting the request instead falls back to the older GoogleSignIn
 * flow launched with startActivityForResult. That fallback only completes when the host activity
 * forwards its result to authOnActivityResult with RC_SIGN_IN, and both flows report success as
 * onSuccess(4, idToken).
 */
package com.velravik.video.oauth.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

public class GooglePlatform extends ThirdPlatform {

    private static final String TAG = "GooglePlatform";

    /**
     * Only results carrying this request code are parsed in authOnActivityResult, so the launch
     * and the check must keep using this one constant.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Sent as the server client ID by both Credential Manager and GoogleSignIn, so both flows
     * request ID tokens for the same client.
     */
    private static final String WEB_CLIENT_ID =
            "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Replaced with a new client each time the fallback flow is launched.
     */
    private GoogleSignInClient legacyClient;
    /**
     * Non-null while a Credential Manager request is pending. It is passed to getCredentialAsync
     * and cleared in both callbacks and in the start-failure catch, so authorize is accepted again
     * afterwards.
     */
    private CancellationSignal currentSignal;

    public GooglePlatform(Activity activity, String platformName) {
        super(activity, platformName);
    }

    /**
     * Has no setup work. The base constructor calls this before this class's instance fields are
     * assigned, so any setup added here must not rely on them.
     */
    @Override
    public void init() {
    }

    @Override
    public void authorize() {
        super.authorize();

        // A finishing or destroyed activity cannot host the picker or the sign-in intent, so this
        // fails early instead of starting either one.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            notifyFailure("activity is not available");
            return;
        }

        // 防重入 + 可取消
        if (currentSignal != null) {
            // A repeat call while a request is pending is dropped, and no listener callback fires
            // for it.
            Log.w(TAG, "sign-in already in progress, ignore duplicate click");
            return;
        }
        currentSignal = new CancellationSignal();

        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false) // 允许切换其他账号
                .setServerClientId(WEB_CLIENT_ID)
                .setAutoSelectEnabled(false)          // 关键：关闭静默一键登录
                .build();

        // The request carries only the Google ID option, but handleCredential still checks the
        // returned credential type before reading it.
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        try {
            // Anything thrown while creating the manager or starting the call is caught below and
            // sent to the legacy flow rather than reported as a failure.
            CredentialManager credentialManager = CredentialManager.create(activity);

            // Callbacks run on the activity's main-thread executor, so listener methods are
            // invoked on the UI thread.
            credentialManager.getCredentialAsync(
                    activity,
                    request,
                    currentSignal,
                    ContextCompat.getMainExecutor(activity),
                    new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                        @Override
                        public void onResult(GetCredentialResponse result) {
                            // Cleared before the credential is handled, so a new authorize call is
                            // accepted even if parsing fails.
                            currentSignal = null;
                            handleCredential(result.getCredential());
                        }

                        @Override
                        public void onError(GetCredentialException e) {
                            // Cleared first on every error path, including the fallback paths, so
                            // a later authorize call is not blocked.
                            currentSignal = null;
                            Log.w(TAG, "getCredential error type=" + e.getType()
                                    + " cls=" + e.getClass().getSimpleName()
                                    + " msg=" + e.getMessage());

                            // 用户主动关闭 Google 选择器：按取消处理，不回退旧版
                            if (e instanceof GetCredentialCancellationException) {
                                if (authListener != null) {
                                    authListener.onCancel();
                                }
                                return;
                            }

                            // 没有可用凭据：兼容回退旧版
                            if (e instanceof NoCredentialException) {
                                Log.w(TAG, "no credential from CredentialManager, fallback to GoogleSignIn");
                                startLegacySignIn();
                                return;
                            }

                            // 其他异常：记录日志并回退旧版
                            Log.w(TAG, "google sign-in failed, fallback to GoogleSignIn", e);
                            // The outcome of the legacy flow arrives later through
                            // authOnActivityResult, not through this callback.
                            startLegacySignIn();
                        }
                    }
            );
        } catch (Exception e) {
            currentSignal = null;
            Log.w(TAG, "start google sign-in failed, fallback to GoogleSignIn", e);
            startLegacySignIn();
        }
    }

    /**
     * 兼容旧版 Google Sign-In API 流程（回退方案）
     */
    private void startLegacySignIn() {
        // Checked again because this can run from an asynchronous callback, after the activity may
        // have started finishing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            notifyFailure("activity is not available");
            return;
        }

        // Adds an ID token request for WEB_CLIENT_ID and the email scope on top of the default
        // sign-in options.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(WEB_CLIENT_ID)
                .requestEmail()
                .build();

        legacyClient = GoogleSignIn.getClient(activity, gso);
        Intent signInIntent = legacyClient.getSignInIntent();
        // The result comes back through the host activity's onActivityResult, which has to forward
        // it to authOnActivityResult.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * 处理自身请求码 RC_SIGN_IN 的返回结果（旧版回退流程）
     */
    @Override
    public void authOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.authOnActivityResult(requestCode, resultCode, data);

        // Results for other request codes belong to other callers and are left untouched.
        if (requestCode != RC_SIGN_IN) {
            return;
        }

        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when the sign-in task failed, which sends control to
            // the catch below.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            // An account without an ID token gives the listener nothing to use, so it is reported
            // as a failure rather than a success.
            if (account == null || account.getIdToken() == null) {
                notifyFailure("google account or id token is null");
                return;
            }

            Log.i(TAG, "legacy google sign-in success");
            if (authListener != null) {
                // Uses the same login type 4 as the Credential Manager path, so the listener gets
                // the same kind of result from either flow.
                authListener.onSuccess(4, account.getIdToken());
            }
        } catch (ApiException e) {
            Log.e(TAG, "legacy google sign-in failed, statusCode=" + e.getStatusCode(), e);
            // 用户主动关闭授权页时给 cancel，避免误报错误
            if (e.getStatusCode() == CommonStatusCodes.CANCELED) {
                if (authListener != null) {
                    authListener.onCancel();
                }
            } else {
                // Other status codes become failures carrying the exception message; notifyFailure
                // replaces a null message with default text.
                notifyFailure(e.getMessage());
            }
        }
    }

    /**
     * Accepts only a CustomCredential whose type is the Google ID token type, and parses its data
     * bundle to read the token. A parse exception is reported as a failure. Any other credential
     * falls through to the unexpected-type failure.
     */
    private void handleCredential(Credential credential) {
        if (credential instanceof CustomCredential
                && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
            try {
                GoogleIdTokenCredential googleIdTokenCredential =
                        GoogleIdTokenCredential.createFrom(credential.getData());
                String idToken = googleIdTokenCredential.getIdToken();
                Log.i(TAG, "google sign-in success from CredentialManager");

                if (authListener != null) {
                    authListener.onSuccess(4, idToken);
                }
            } catch (Exception e) {
                Log.e(TAG, "parse google id token failed", e);
                notifyFailure(e.getMessage());
            }
            // This return stops the unexpected-type failure below from also firing after a success
            // or a parse failure.
            return;
        }

        Log.w(TAG, "unexpected credential type: " + credential.getType());
        notifyFailure("unexpected credential type");
    }

    /**
     * Does nothing when no listener is set, and replaces a null message with a fixed text, so
     * onFailure is never given null from here.
     */
    private void notifyFailure(String errorMsg) {
        if (authListener != null) {
            authListener.onFailure(errorMsg == null ? "unknown error" : errorMsg);
        }
    }
}
