/*
 * Exposes the platform's account calls as RxJava Observables and keeps the locally signed-in user
 * in step with the calls that change it. Each method builds a request object, sends it through
 * either the account API or the third-party login API, and wraps the call with
 * PlatformObservableWrapper. The calls that yield a token or change a credential (login,
 * third-party login, connecting an e-mail or phone, password change, token refresh and logout)
 * attach a step that writes UserCache. The three login paths also hand the user to SdkManager. All
 * other calls leave local state untouched. One instance is shared through getService, while the
 * two saving helpers are static.
 */
package com.velravik.sdk.platform.service.v5;

import android.text.TextUtils;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.constant.AuthType;
import com.velravik.sdk.http.retrofit.PlatformApiRetrofit;
import com.velravik.sdk.platform.api.v5.AccountServiceInterface;
import com.velravik.sdk.platform.api.v5.IThirdLoginServiceInterface;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.observable.PlatformObservableWrapper;
import com.velravik.sdk.platform.request.v5.reg.CommonDeviceRecordCheckRequest;
import com.velravik.sdk.platform.request.v5.reg.CommonDeviceRecordRequest;
import com.velravik.sdk.platform.request.v5.reg.GetCaptchaRequest;
import com.velravik.sdk.platform.request.v5.reg.GetUserAgreementRequest;
import com.velravik.sdk.platform.request.v5.reg.UserForgetPwdCheckRequest;
import com.velravik.sdk.platform.request.v5.reg.UserForgetPwdRequest;
import com.velravik.sdk.platform.request.v5.reg.UserRegCheckRequest;
import com.velravik.sdk.platform.request.v5.reg.UserRegRequest;
import com.velravik.sdk.platform.request.v5.reg.VerifyUserNameRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.AccountComplaintRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.BindEmailOrPhoneRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.BindThirdAccountRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.ConnectEmailOrPhoneRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.DeleteDeviceRecordRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.EditDeviceRecordNameRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.EmailOrPhoneCheckRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.EmailOrPhoneVerifyRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.GetAllDeviceRecordRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.GetDeveloperAccRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.GetDeviceLockRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.ProduceAccessTokenRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.SetDeviceLockRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.UnbindThirdAccountRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.UserChangeBindAccCheckRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.UserChangeBindAccRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.UserHasThirdAccountRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.VerifyUserPassRequest;
import com.velravik.sdk.platform.request.v5.userinfo.AcceptUserAgreementRequest;
import com.velravik.sdk.platform.request.v5.userinfo.GetUserNameByQrCodeRequest;
import com.velravik.sdk.platform.request.v5.userinfo.GetUserQrCodeRequest;
import com.velravik.sdk.platform.request.v5.userinfo.UserAgreementCheckRequest;
import com.velravik.sdk.platform.request.v5.userinfo.UserEditRequest;
import com.velravik.sdk.platform.request.v5.userinfo.UserInfoRequest;
import com.velravik.sdk.platform.request.v5.userinfo.UserInfosRequest;
import com.velravik.sdk.platform.request.v5.userinfo.UserSetLikeNameRequest;
import com.velravik.sdk.platform.request.v5.userinfo.UserSetPhotoRequest;
import com.velravik.sdk.platform.request.v5.userinfo.UserSetSignRequest;
import com.velravik.sdk.platform.request.v5.userlogin.AppDidUpdateRequest;
import com.velravik.sdk.platform.request.v5.userlogin.RefreshAccessTokenRequest;
import com.velravik.sdk.platform.request.v5.userlogin.UserLoginRequest;
import com.velravik.sdk.platform.request.v5.userlogin.UserLogoutRequest;
import com.velravik.sdk.platform.response.v5.thirdlogin.AccountComplaintResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.BindEmailOrPhoneResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.BindThirdAccountResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.ConnectEmailOrPhoneResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.DeleteDeviceRecordResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.EditDeviceRecordNameResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.EmailOrPhoneCheckResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.EmailOrPhoneVerifyResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.GetAllDeviceRecordResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.GetDeveloperAccResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.GetDeviceLockResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.ProduceAccessTokenResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.SetDeviceLockResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.UnbindThirdAccountResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.UserChangeBindAccCheckResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.UserChangeBindAccResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.UserHasThirdAccountResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.VerifyUserPassResponse;
import com.velravik.sdk.platform.response.v5.userinfo.AcceptUserAgreementResponse;
import com.velravik.sdk.platform.response.v5.userinfo.GetUserNameByQrCodeResponse;
import com.velravik.sdk.platform.response.v5.userinfo.GetUserQrCodeResponse;
import com.velravik.sdk.platform.response.v5.userinfo.UserAgreementCheckResponse;
import com.velravik.sdk.platform.response.v5.userinfo.UserEditResponse;
import com.velravik.sdk.platform.response.v5.userinfo.UserInfoResponse;
import com.velravik.sdk.platform.response.v5.userinfo.UserInfosResponse;
import com.velravik.sdk.platform.response.v5.userinfo.UserSetLikeNameResponse;
import com.velravik.sdk.platform.response.v5.userinfo.UserSetPhotoResponse;
import com.velravik.sdk.platform.response.v5.userinfo.UserSetSignResponse;
import com.velravik.sdk.platform.response.v5.userlogin.RefreshAccessTokenResponse;
import com.velravik.sdk.platform.response.v5.userlogin.UserLoginResponse;
import com.velravik.sdk.platform.response.v5.userlogin.UserLogoutResponse;
import com.velravik.sdk.platform.response.v5.userreg.CommonDeviceRecordCheckResponse;
import com.velravik.sdk.platform.response.v5.userreg.CommonDeviceRecordResponse;
import com.velravik.sdk.platform.response.v5.userreg.GetCaptchaResponse;
import com.velravik.sdk.platform.response.v5.userreg.GetUserAgreementResponse;
import com.velravik.sdk.platform.response.v5.userreg.UserForgetPwdCheckResponse;
import com.velravik.sdk.platform.response.v5.userreg.UserForgetPwdResponse;
import com.velravik.sdk.platform.response.v5.userreg.UserRegCheckResponse;
import com.velravik.sdk.platform.response.v5.userreg.UserRegResponse;
import com.velravik.sdk.platform.response.v5.userreg.VerifyUserNameResponse;
import com.velravik.sdk.platform.result.v5.thirdlogin.AccountComplaintResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.BindEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.BindThirdAccountResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ConnectEmailOrPhoneResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.DeleteDeviceRecordResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.EditDeviceRecordNameResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.EmailOrPhoneCheckResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.EmailOrPhoneVerifyResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.GetAllDeviceRecordResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.GetDeveloperAccResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.GetDeviceLockResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.ProduceAccessTokenResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.SetDeviceLockResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UnbindThirdAccountResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UserChangeBindAccCheckResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UserChangeBindAccResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.UserHasThirdAccountResult;
import com.velravik.sdk.platform.result.v5.thirdlogin.VerifyUserPassResult;
import com.velravik.sdk.platform.result.v5.userinfo.AcceptUserAgreementResult;
import com.velravik.sdk.platform.result.v5.userinfo.GetUserNameByQrCodeResult;
import com.velravik.sdk.platform.result.v5.userinfo.GetUserQrCodeResult;
import com.velravik.sdk.platform.result.v5.userinfo.ModifyPasswordResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserAgreementCheckResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserInfoResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserInfosResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserSetLikeNameResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserSetPhotoResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserSetSignResult;
import com.velravik.sdk.platform.result.v5.userlogin.AppDidUpdateResult;
import com.velravik.sdk.platform.result.v5.userlogin.RefreshAccessTokenResult;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.result.v5.userlogin.UserLogoutResult;
import com.velravik.sdk.platform.result.v5.userreg.CommonDeviceRecordCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.CommonDeviceRecordResult;
import com.velravik.sdk.platform.result.v5.userreg.GetCaptchaResult;
import com.velravik.sdk.platform.result.v5.userreg.GetUserAgreementResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.sdk.platform.result.v5.userreg.VerifyUserNameResult;

import java.util.List;

import rx.Observable;

/**
 * The account calls of the platform: registration, login and the terminal check, passwords,
 * profile, agreements, login records, third-party logins and bindings. A successful login makes
 * the account the signed-in user of {@link UserCache}, whose token later calls then carry.
 */
public class AccountService {

    /**
     * Volatile, so a thread that reads it without the lock in getService sees a fully constructed
     * instance.
     */
    private static volatile AccountService mService;

    /**
     * Private, so getService is the only way to get an instance.
     */
    private AccountService() {
    }

    public static AccountService getService() {
        // Skips the lock once the instance exists.
        if (mService == null) {
            synchronized (AccountService.class) {
                // Tested again under the lock because two threads can both pass the first check;
                // only the first to get here creates the instance.
                if (mService == null) {
                    mService = new AccountService();
                }
            }
        }
        return mService;
    }

    /**
     * Saves a login and hands the user to the device link, which signs in to the devices with the
     * token.
     *
     * @param isPerfect 1 when the user has an e-mail or phone account, not only a third-party login
     */
    public static void saveLoginAccountAndInitVelravik(String token, String userId, String userName,
                                                       String password, int isPerfect) {
        // Only an isPerfect of exactly 1 becomes true; 0 or any other value is saved as false. The
        // login flag is always true here.
        saveAccount(token, userName, password, userId, true, isPerfect == 1);
        // Runs after the cache write, so anything that reads UserCache when the device link takes
        // the user already finds the new token. The token is given as the auth type.
        SdkManager.get().setUser(userId, userName, token, AuthType.TOKEN);
    }

    /**
     * Makes the account the signed-in user and the latest saved one.
     */
    public static void saveAccount(String token, String accountName, String password, String userId,
                                   boolean isLogin, boolean isPerfect) {
        // Argument order differs from the method's own parameters: the cache takes the password
        // before the user id. Callers that pass userName and userId must keep them in these
        // positions.
        UserCache.getCache().saveUser(token, accountName, password, userId, isLogin, isPerfect);
    }

    /**
     * Register sends no password; the password first travels in checkUserRegister. Nothing is
     * cached here, since no account exists yet.
     */
    public Observable<UserRegResult> register(int requestId, String userName, UserType userType,
            String phoneCode, String regionCode, String captchaId, String captchaCode) {
        UserRegRequest request = new UserRegRequest(requestId, userName, userType, phoneCode,
                regionCode, captchaId, captchaCode);
        return new PlatformObservableWrapper<UserRegResponse, UserRegResult>(
                accountApi().register(request), request, true) {
        }.get();
    }

    /**
     * Sends the password along with the code and the verify type; the result passes straight
     * through without touching UserCache.
     */
    public Observable<VerifyUserNameResult> checkVerifyCode(int requestId, String userName,
            String password, String verifyCode, VerifyType verifyType) {
        VerifyUserNameRequest request = new VerifyUserNameRequest(requestId, userName, password,
                verifyCode, verifyType);
        return new PlatformObservableWrapper<VerifyUserNameResponse, VerifyUserNameResult>(
                accountApi().checkVerifyCode(request), request, true) {
        }.get();
    }

    /**
     * Creates the account that {@link #register} started, with the code it sent.
     */
    public Observable<UserRegCheckResult> checkUserRegister(int requestId, String userName,
            String password, String phoneCode, String verifyCode, String regionCode,
            String agreementVer, boolean acceptAgreement) {
        // No step here writes the cache. After a successful registration the user is still not
        // signed in locally until a login path saves a token.
        UserRegCheckRequest request = new UserRegCheckRequest(requestId, userName, password,
                phoneCode, verifyCode, regionCode, agreementVer, acceptAgreement);
        return new PlatformObservableWrapper<UserRegCheckResponse, UserRegCheckResult>(
                accountApi().checkUserReg(request), request, true) {
        }.get();
    }

    /**
     * The method takes no arguments, so the request id is fixed at 0.
     */
    public Observable<GetCaptchaResult> getCaptcha() {
        GetCaptchaRequest request = new GetCaptchaRequest(0);
        return new PlatformObservableWrapper<GetCaptchaResponse, GetCaptchaResult>(
                accountApi().getCaptcha(request), request, true) {
        }.get();
    }

    /**
     * Signs in and, when the reply carries a token, makes the account the signed-in user. A terminal
     * that must pass the code check first gets no token: see {@link #sendMsgToCommonDevice}.
     */
    public Observable<UserLoginResult> login(int requestId, final String userName,
            final String password, UserType userType, String phoneCode, String regionCode,
            String captchaId, LoginDetect loginDetect, String captchaCode) {
        // userName and password are final because the lambda below reads them after the reply
        // arrives.
        UserLoginRequest request = new UserLoginRequest(requestId, userName, password, userType,
                phoneCode, regionCode, captchaId, loginDetect, captchaCode);
        // doOnNext runs for each result before it reaches the subscriber, so when the caller sees
        // a token, the account is already saved and the device link already has the user.
        return new PlatformObservableWrapper<UserLoginResponse, UserLoginResult>(
                accountApi().login(request), request, true) {
        }.get().doOnNext(result -> {
            // TextUtils.isEmpty is true for both null and "". A reply without a token, such as one
            // for a terminal that must first pass the code check, therefore leaves the cache as it
            // was.
            if (!TextUtils.isEmpty(result.getAccessToken())) {
                saveLoginAccountAndInitVelravik(result.getAccessToken(), result.getUserId(),
                        TextUtils.isEmpty(result.getUsername()) ? userName : result.getUsername(), password,
                        result.getIsPerfect());
            }
        });
    }

    /**
     * Sends the code that a login from an unknown terminal needs; {@link #checkCommonDevice} checks
     * it.
     */
    public Observable<CommonDeviceRecordResult> sendMsgToCommonDevice(int requestId,
            UserType userType, String phoneCode, String userName, String captchaId,
            String captchaCode) {
        // Only sends the code; no local state changes, and the token comes later from
        // checkCommonDevice.
        CommonDeviceRecordRequest request = new CommonDeviceRecordRequest(requestId, userType,
                phoneCode, userName, captchaId, captchaCode);
        return new PlatformObservableWrapper<CommonDeviceRecordResponse, CommonDeviceRecordResult>(
                accountApi().sendMsgToCommonDevice(request), request, true) {
        }.get();
    }

    /**
     * The result carries the login token; the caller saves the account with it.
     */
    public Observable<CommonDeviceRecordCheckResult> checkCommonDevice(int requestId,
            String userName, String password, String captchaId, String verifyCode) {
        // The password travels again with the code. No step here touches the cache, so the static
        // saveLoginAccountAndInitVelravik is the helper that completes this login.
        CommonDeviceRecordCheckRequest request = new CommonDeviceRecordCheckRequest(requestId,
                userName, password, captchaId, verifyCode);
        return new PlatformObservableWrapper<CommonDeviceRecordCheckResponse, CommonDeviceRecordCheckResult>(
                accountApi().checkCommonDevice(request), request, true) {
        }.get();
    }

    /**
     * Starts the reset by sending a code; nothing local changes.
     */
    public Observable<UserForgetPwdResult> forgetPassword(int requestId, String phoneCode,
            String userName, String captchaId, String captchaCode) {
        UserForgetPwdRequest request = new UserForgetPwdRequest(requestId, phoneCode, userName,
                captchaId, captchaCode);
        return new PlatformObservableWrapper<UserForgetPwdResponse, UserForgetPwdResult>(
                accountApi().forgetPassword(request), request, true) {
        }.get();
    }

    /**
     * The password and the code travel together. The cached account keeps its old password,
     * because unlike modifyPassword nothing here rewrites UserCache.
     */
    public Observable<UserForgetPwdCheckResult> checkForgetPassword(int requestId,
            String regionCode, String userName, String password, String verifyCode) {
        UserForgetPwdCheckRequest request = new UserForgetPwdCheckRequest(requestId, regionCode,
                userName, password, verifyCode);
        return new PlatformObservableWrapper<UserForgetPwdCheckResponse, UserForgetPwdCheckResult>(
                accountApi().checkForgetPassword(request), request, true) {
        }.get();
    }

    /**
     * Changes the password; the saved account takes the new one.
     */
    public Observable<ModifyPasswordResult> modifyPassword(int requestId, final String password) {
        // The request carries only the new password, so the platform decides which account to
        // change.
        UserEditRequest request = new UserEditRequest(requestId, password);
        // The cache is rewritten only after a successful item arrives; on error the saved password
        // stays as it was.
        return new PlatformObservableWrapper<UserEditResponse, ModifyPasswordResult>(
                accountApi().modifyPassword(request), request, true) {
        }.get().doOnNext(result -> {
            // Reads the cached user so that every other field can be carried over unchanged.
            User user = UserCache.getCache().getUser();
            // Token, account name, user id, login flag and is_perfect are copied back; only the
            // password is replaced.
            UserCache.getCache().saveUser(user.getToken(), user.getAccountName(), password, user.getUserId(),
                    user.isLogin(), user.getIs_perfect());
        });
    }

    /**
     * Looks up one account by name; the result is not cached.
     */
    public Observable<UserInfoResult> getUserInfo(int requestId, String userName) {
        UserInfoRequest request = new UserInfoRequest(requestId, userName);
        return new PlatformObservableWrapper<UserInfoResponse, UserInfoResult>(
                accountApi().getUserInfo(request), request, true) {
        }.get();
    }

    /**
     * The batch form of getUserInfo: all names go in one request.
     */
    public Observable<UserInfosResult> getUserInfos(int requestId, List<String> userNames) {
        UserInfosRequest request = new UserInfosRequest(requestId, userNames);
        return new PlatformObservableWrapper<UserInfosResponse, UserInfosResult>(
                accountApi().getUserInfos(request), request, true) {
        }.get();
    }

    /**
     * @param photo the image, base64-encoded
     */
    public Observable<UserSetPhotoResult> setAccountPortrait(int requestId, String photo) {
        // The string is passed as given; this method does no encoding.
        UserSetPhotoRequest request = new UserSetPhotoRequest(requestId, photo);
        return new PlatformObservableWrapper<UserSetPhotoResponse, UserSetPhotoResult>(
                accountApi().setAccountPortrait(request), request, true) {
        }.get();
    }

    /**
     * Profile fields such as the sign are only sent; the cached User holds none of them.
     */
    public Observable<UserSetSignResult> setAccountSign(int requestId, String sign) {
        UserSetSignRequest request = new UserSetSignRequest(requestId, sign);
        return new PlatformObservableWrapper<UserSetSignResponse, UserSetSignResult>(
                accountApi().setAccountSign(request), request, true) {
        }.get();
    }

    /**
     * The alias goes to the platform only; the cached account name does not change.
     */
    public Observable<UserSetLikeNameResult> setAccountAlias(int requestId, String alias) {
        UserSetLikeNameRequest request = new UserSetLikeNameRequest(requestId, alias);
        return new PlatformObservableWrapper<UserSetLikeNameResponse, UserSetLikeNameResult>(
                accountApi().setAccountAlias(request), request, true) {
        }.get();
    }

    /**
     * Only the request id is sent, so the code belongs to whichever account the request is made
     * for.
     */
    public Observable<GetUserQrCodeResult> getQrcode(int requestId) {
        GetUserQrCodeRequest request = new GetUserQrCodeRequest(requestId);
        return new PlatformObservableWrapper<GetUserQrCodeResponse, GetUserQrCodeResult>(
                accountApi().getQrcode(request), request, true) {
        }.get();
    }

    /**
     * Resolves a scanned code to a user name, without changing anything locally.
     */
    public Observable<GetUserNameByQrCodeResult> getUsernameByQrcode(int requestId, String qrCode) {
        GetUserNameByQrCodeRequest request = new GetUserNameByQrCodeRequest(requestId, qrCode);
        return new PlatformObservableWrapper<GetUserNameByQrCodeResponse, GetUserNameByQrCodeResult>(
                accountApi().getUsernameByQrcode(request), request, true) {
        }.get();
    }

    /**
     * The language is a plain string here, unlike the Language type used elsewhere for country
     * codes.
     */
    public Observable<GetUserAgreementResult> getUserAgreement(int requestId, String language) {
        GetUserAgreementRequest request = new GetUserAgreementRequest(requestId, language);
        return new PlatformObservableWrapper<GetUserAgreementResponse, GetUserAgreementResult>(
                accountApi().getUserAgreement(request), request, true) {
        }.get();
    }

    /**
     * Same language argument as getUserAgreement.
     */
    public Observable<UserAgreementCheckResult> userAgreementCheck(int requestId, String language) {
        UserAgreementCheckRequest request = new UserAgreementCheckRequest(requestId, language);
        return new PlatformObservableWrapper<UserAgreementCheckResponse, UserAgreementCheckResult>(
                accountApi().userAgreementCheck(request), request, true) {
        }.get();
    }

    /**
     * Both true and false are sent, so a refusal is reported as well as an acceptance.
     */
    public Observable<AcceptUserAgreementResult> acceptUserAgreement(int requestId,
            String agreementVer, boolean accept) {
        AcceptUserAgreementRequest request = new AcceptUserAgreementRequest(requestId, agreementVer,
                accept);
        return new PlatformObservableWrapper<AcceptUserAgreementResponse, AcceptUserAgreementResult>(
                accountApi().acceptUserAgreement(request), request, true) {
        }.get();
    }

    /**
     * The terminals the account has logged in from.
     */
    public Observable<GetAllDeviceRecordResult> getAllDeviceRecord() {
        // No request id is taken, so 0 is used, as in the other terminal-record and lock calls.
        GetAllDeviceRecordRequest request = new GetAllDeviceRecordRequest(0);
        return new PlatformObservableWrapper<GetAllDeviceRecordResponse, GetAllDeviceRecordResult>(
                accountApi().getAllDeviceRecord(request), request, true) {
        }.get();
    }

    public Observable<DeleteDeviceRecordResult> deleteDeviceRecord(String terminalDeviceId) {
        // The record is named by its terminal device id; the request id is fixed at 0.
        DeleteDeviceRecordRequest request = new DeleteDeviceRecordRequest(0, terminalDeviceId);
        return new PlatformObservableWrapper<DeleteDeviceRecordResponse, DeleteDeviceRecordResult>(
                accountApi().deleteDeviceRecord(request), request, true) {
        }.get();
    }

    public Observable<EditDeviceRecordNameResult> editDeviceRecordName(String terminalDeviceId,
            String terminalDeviceName) {
        // The id picks the record and the name replaces its label; the request id is fixed at 0.
        EditDeviceRecordNameRequest request = new EditDeviceRecordNameRequest(0, terminalDeviceId,
                terminalDeviceName);
        return new PlatformObservableWrapper<EditDeviceRecordNameResponse, EditDeviceRecordNameResult>(
                accountApi().editDeviceRecordName(request), request, true) {
        }.get();
    }

    /**
     * Turns the login protection on or off: while it is on, a new terminal needs a code to log in.
     */
    public Observable<SetDeviceLockResult> setDeviceLock(boolean open) {
        // The flag goes as given, true to turn protection on and false to turn it off.
        SetDeviceLockRequest request = new SetDeviceLockRequest(0, open);
        return new PlatformObservableWrapper<SetDeviceLockResponse, SetDeviceLockResult>(
                accountApi().setDeviceLock(request), request, true) {
        }.get();
    }

    /**
     * Reads the current protection state; request id 0.
     */
    public Observable<GetDeviceLockResult> getDeviceLock() {
        GetDeviceLockRequest request = new GetDeviceLockRequest(0);
        return new PlatformObservableWrapper<GetDeviceLockResponse, GetDeviceLockResult>(
                accountApi().getDeviceLock(request), request, true) {
        }.get();
    }

    public Observable<AppDidUpdateResult> updateAppDid(int requestId, String appDid) {
        AppDidUpdateRequest request = new AppDidUpdateRequest(requestId, appDid);
        // The call has no response class of its own, so the wrapper is typed with BaseResponse.
        return new PlatformObservableWrapper<BaseResponse, AppDidUpdateResult>(
                accountApi().updateAppDid(request), request, true) {
        }.get();
    }

    /**
     * Renews the token; the signed-in user keeps the new one.
     */
    public Observable<RefreshAccessTokenResult> refreshAccessToken(int requestId) {
        // Only the id is sent; the token being renewed is not an argument.
        RefreshAccessTokenRequest request = new RefreshAccessTokenRequest(requestId);
        return new PlatformObservableWrapper<RefreshAccessTokenResponse, RefreshAccessTokenResult>(
                accountApi().refreshAccessToken(request), request, true) {
        }.get().doOnNext(result -> {
            // Reads the cached user so every field except the token can be kept.
            User user = UserCache.getCache().getUser();
            // The reply's token replaces the cached one, while name, password, user id, login flag
            // and is_perfect are copied back unchanged.
            UserCache.getCache().saveUser(result.getAccessToken(), user.getAccountName(), user.getPassword(),
                    user.getUserId(), user.isLogin(), user.getIs_perfect());
        });
    }

    /**
     * Ends the session. This device signs out whatever the server answers.
     */
    public Observable<UserLogoutResult> logout(int requestId) {
        UserLogoutRequest request = new UserLogoutRequest(requestId);
        // release runs both on a result and on an error, so a failed request still signs the
        // device out. A stream that completes without an item or an error runs neither step.
        return new PlatformObservableWrapper<UserLogoutResponse, UserLogoutResult>(
                accountApi().logout(request), request, true) {
        }.get()
                .doOnNext(result -> UserCache.getCache().release())
                .doOnError(error -> UserCache.getCache().release());
    }

    /**
     * Goes through the third-party login API like the calls after it.
     */
    public Observable<GetDeveloperAccResult> getDeveloperAcc(int requestId,
            AccountType accountType) {
        GetDeveloperAccRequest request = new GetDeveloperAccRequest(requestId, accountType);
        return new PlatformObservableWrapper<GetDeveloperAccResponse, GetDeveloperAccResult>(
                thirdLoginApi().getDeveloperAcc(request), request, true) {
        }.get();
    }

    /**
     * Logs in with a third-party platform token and, when the reply carries a token, makes the user
     * the signed-in one. A third-party login has no password to save.
     */
    public Observable<ProduceAccessTokenResult> produceAccessToken(int requestId,
            AccountType accountType, String developerToken, int userCheck, int terminalCheck,
            String phoneCode, String regionCode, String nickName) {
        // userCheck and terminalCheck are plain ints passed through unchanged.
        ProduceAccessTokenRequest request = new ProduceAccessTokenRequest(requestId, accountType,
                developerToken, userCheck, terminalCheck, phoneCode, regionCode, nickName);
        // As with login, saving happens in doOnNext before the caller receives the result.
        return new PlatformObservableWrapper<ProduceAccessTokenResponse, ProduceAccessTokenResult>(
                thirdLoginApi().produceAccessToken(request), request, true) {
        }.get().doOnNext(result -> {
            // A reply with a null or empty token saves nothing.
            if (!TextUtils.isEmpty(result.getAccessToken())) {
                // The account is saved with an empty password. isPerfect comes from the reply, so
                // 1 marks a user who also has an e-mail or phone account.
                saveLoginAccountAndInitVelravik(result.getAccessToken(), result.getUserId(),
                        result.getUser_name(), "", result.getIsPerfect());
            }
        });
    }

    public Observable<BindThirdAccountResult> bindThirdAccount(int requestId,
            AccountType accountType, String developerToken, int channelId) {
        // The third-party token and channel id go through unchanged. Binding does not change the
        // signed-in user.
        BindThirdAccountRequest request = new BindThirdAccountRequest(requestId, accountType,
                developerToken, channelId);
        return new PlatformObservableWrapper<BindThirdAccountResponse, BindThirdAccountResult>(
                thirdLoginApi().bindThirdAccount(request), request, true) {
        }.get();
    }

    public Observable<UnbindThirdAccountResult> unbindThirdAccount(int requestId,
            AccountType accountType) {
        // Only the account type is sent. The cache is untouched.
        UnbindThirdAccountRequest request = new UnbindThirdAccountRequest(requestId, accountType);
        return new PlatformObservableWrapper<UnbindThirdAccountResponse, UnbindThirdAccountResult>(
                thirdLoginApi().unbindThirdAccount(request), request, true) {
        }.get();
    }

    /**
     * Which of the given third-party login types the signed-in user has bound.
     */
    public Observable<UserHasThirdAccountResult> getUserThirdAccount(int requestId,
            List<Integer> accountTypes) {
        // The types go as their Integer codes, so the caller converts them.
        UserHasThirdAccountRequest request = new UserHasThirdAccountRequest(requestId,
                accountTypes);
        return new PlatformObservableWrapper<UserHasThirdAccountResponse, UserHasThirdAccountResult>(
                thirdLoginApi().getUserThirdAccount(request), request, true) {
        }.get();
    }

    /**
     * Sends a code to the e-mail or phone account to bind. An account that is already registered
     * still gets the code but fails with 2105; {@link #connectEmailOrPhone} then joins it.
     *
     * @param userType 1 for e-mail, 2 for phone
     */
    public Observable<BindEmailOrPhoneResult> bindEmailOrPhone(int requestId, int userType,
            String phoneCode, String userName) {
        // A failure with 2105 comes back through the returned Observable; the caller must route
        // that case to connectEmailOrPhone.
        BindEmailOrPhoneRequest request = new BindEmailOrPhoneRequest(requestId, userType,
                phoneCode, userName);
        return new PlatformObservableWrapper<BindEmailOrPhoneResponse, BindEmailOrPhoneResult>(
                thirdLoginApi().bindEmailOrPhone(request), request, true) {
        }.get();
    }

    public Observable<EmailOrPhoneVerifyResult> verifyEmailOrPhone(int requestId,
            String verifyCode) {
        // Checks the code sent by bindEmailOrPhone; nothing local changes.
        EmailOrPhoneVerifyRequest request = new EmailOrPhoneVerifyRequest(requestId, verifyCode);
        return new PlatformObservableWrapper<EmailOrPhoneVerifyResponse, EmailOrPhoneVerifyResult>(
                thirdLoginApi().verifyEmailOrPhone(request), request, true) {
        }.get();
    }

    /**
     * Makes the bound e-mail or phone, which no one has registered, the account name, with this
     * password.
     */
    public Observable<EmailOrPhoneCheckResult> checkEmailOrPhone(int requestId, String password,
            String verifyCode) {
        // The password goes with the code. Nothing is cached, so the signed-in user keeps the
        // account name it was saved with.
        EmailOrPhoneCheckRequest request = new EmailOrPhoneCheckRequest(requestId, password,
                verifyCode);
        return new PlatformObservableWrapper<EmailOrPhoneCheckResponse, EmailOrPhoneCheckResult>(
                thirdLoginApi().checkEmailOrPhone(request), request, true) {
        }.get();
    }

    /**
     * Joins the third-party logins to the registered account that was bound, proven by its password.
     * On a known terminal the reply carries that account's token, and it becomes the signed-in user.
     *
     * @param newPassword replaces the account's password when not empty
     */
    public Observable<ConnectEmailOrPhoneResult> connectEmailOrPhone(int requestId,
            String verifyCode, final String password, final String newPassword) {
        // password and newPassword are final because the lambda below uses them to decide which
        // password to save.
        ConnectEmailOrPhoneRequest request = new ConnectEmailOrPhoneRequest(requestId, verifyCode,
                password, newPassword);
        return new PlatformObservableWrapper<ConnectEmailOrPhoneResponse, ConnectEmailOrPhoneResult>(
                thirdLoginApi().connectEmailOrPhone(request), request, true) {
        }.get().doOnNext(result -> {
            // Both conditions must hold. An is_terminal other than 1, or a missing token, leaves
            // the cache and the device link as they were.
            if (result.getIs_terminal() == 1 && !TextUtils.isEmpty(result.getAccessToken())) {
                // Saves the new password if one was given, otherwise the old one. Example: "old"
                // with "" saves "old", and "old" with "new" saves "new". isPerfect is always 1
                // here.
                saveLoginAccountAndInitVelravik(result.getAccessToken(), result.getUserId(), result.getUser_name(),
                        TextUtils.isEmpty(newPassword) ? password : newPassword, 1);
            }
        });
    }

    /**
     * Sends a code to the e-mail or phone account that is to replace the account name.
     */
    public Observable<UserChangeBindAccResult> getChangeBindAccCheckCode(int requestId,
            int userType, String phoneCode, String userName) {
        // userType and phoneCode have the same meaning as in bindEmailOrPhone.
        UserChangeBindAccRequest request = new UserChangeBindAccRequest(requestId, userType,
                phoneCode, userName);
        return new PlatformObservableWrapper<UserChangeBindAccResponse, UserChangeBindAccResult>(
                thirdLoginApi().getChangeBindAccCheckCode(request), request, true) {
        }.get();
    }

    public Observable<UserChangeBindAccCheckResult> verifyChangeBindAccCheckCode(int requestId,
            String verifyCode) {
        // Checks the code sent by getChangeBindAccCheckCode. The cached account name is not
        // rewritten, even on success.
        UserChangeBindAccCheckRequest request = new UserChangeBindAccCheckRequest(requestId,
                verifyCode);
        return new PlatformObservableWrapper<UserChangeBindAccCheckResponse, UserChangeBindAccCheckResult>(
                thirdLoginApi().verifyChangeBindAccCheckCode(request), request, true) {
        }.get();
    }

    public Observable<VerifyUserPassResult> verifyUserPass(int requestId, String password) {
        // Only checks the password on the platform; the result is not stored.
        VerifyUserPassRequest request = new VerifyUserPassRequest(requestId, password);
        return new PlatformObservableWrapper<VerifyUserPassResponse, VerifyUserPassResult>(
                thirdLoginApi().verifyUserPass(request), request, true) {
        }.get();
    }

    /**
     * Files a complaint about an account its owner no longer controls.
     *
     * @param contact          where the answer goes, an e-mail address or a phone number
     * @param contactPhoneCode the phone code of a phone contact, else empty
     * @param userType         1 for an e-mail account, 2 for a phone account
     * @param phoneCode        the phone code of a phone account, else empty
     */
    public Observable<AccountComplaintResult> accComplaint(int requestId, String userName,
            String contact, String contactPhoneCode, int userType, String phoneCode, String content,
            String regionCode) {
        // The arguments go into the request in a different order from the method's own parameters.
        // The contact fields come before the account's type and phone code, so any change must
        // keep this mapping.
        AccountComplaintRequest request = new AccountComplaintRequest(requestId, userName, contact,
                contactPhoneCode, userType, phoneCode, content, regionCode);
        return new PlatformObservableWrapper<AccountComplaintResponse, AccountComplaintResult>(
                thirdLoginApi().accComplaint(request), request, true) {
        }.get();
    }

    /**
     * A new proxy is built on each call. It serves registration, login, profile, agreement,
     * terminal-record and session calls.
     */
    private static AccountServiceInterface accountApi() {
        return new PlatformApiRetrofit<>(AccountServiceInterface.class).getRxCallService();
    }

    /**
     * A separate proxy for the third-party login, binding, account-change and complaint calls,
     * also built anew on each call.
     */
    private static IThirdLoginServiceInterface thirdLoginApi() {
        return new PlatformApiRetrofit<>(IThirdLoginServiceInterface.class).getRxCallService();
    }
}
