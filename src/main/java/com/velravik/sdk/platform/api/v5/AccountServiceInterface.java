/*
 * Declares the Retrofit service for the v5 account endpoints: registration, login and logout,
 * password reset, captcha, profile edits, user agreements, QR codes and device records. Every
 * method POSTs its @Body request object to the same "/v5/user" path, so the endpoints differ only
 * in request and response types and in the token value in the query. Each method returns an RxJava
 * 1 Observable of its typed response, and under Retrofit's Rx adapter nothing is sent until that
 * Observable is subscribed. Register, login, password reset, registration check, captcha,
 * verify-code, common-device and agreement-fetch calls send the literal token "0.notoken"; all the
 * others send an empty token.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.reg.CommonDeviceRecordCheckRequest;
import com.velravik.sdk.platform.request.v5.reg.CommonDeviceRecordRequest;
import com.velravik.sdk.platform.request.v5.reg.GetCaptchaRequest;
import com.velravik.sdk.platform.request.v5.reg.GetUserAgreementRequest;
import com.velravik.sdk.platform.request.v5.reg.UserForgetPwdCheckRequest;
import com.velravik.sdk.platform.request.v5.reg.UserForgetPwdRequest;
import com.velravik.sdk.platform.request.v5.reg.UserRegCheckRequest;
import com.velravik.sdk.platform.request.v5.reg.UserRegRequest;
import com.velravik.sdk.platform.request.v5.reg.VerifyUserNameRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.DeleteDeviceRecordRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.EditDeviceRecordNameRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.GetAllDeviceRecordRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.GetDeviceLockRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.SetDeviceLockRequest;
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
import com.velravik.sdk.platform.response.v5.thirdlogin.DeleteDeviceRecordResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.EditDeviceRecordNameResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.GetAllDeviceRecordResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.GetDeviceLockResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.SetDeviceLockResponse;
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

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

@ApiVersion(ApiVersion.Version.CMS_V5)
@Host("video-cms.platform.example")
public interface AccountServiceInterface {

    /**
     * client_id is written as the %1s format placeholder rather than a literal id, in every path
     * of this interface; register pairs it with the fixed token "0.notoken".
     */
    @POST("/v5/user?client_id=%1s&token=0.notoken")
    Observable<UserRegResponse> register(@Body UserRegRequest request);

    /**
     * The empty token= here, as in the other profile-edit calls, puts no token value in the query
     * itself.
     */
    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserSetPhotoResponse> setAccountPortrait(@Body UserSetPhotoRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserSetSignResponse> setAccountSign(@Body UserSetSignRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserSetLikeNameResponse> setAccountAlias(@Body UserSetLikeNameRequest request);

    /**
     * login shares the "0.notoken" query with register, so both calls go out with identical URLs
     * and differ only in body type.
     */
    @POST("/v5/user?client_id=%1s&token=0.notoken")
    Observable<UserLoginResponse> login(@Body UserLoginRequest request);

    /**
     * forgetPassword and checkForgetPassword are separate calls with their own request and
     * response types, and both use the "0.notoken" query.
     */
    @POST("/v5/user?client_id=%1s&token=0.notoken")
    Observable<UserForgetPwdResponse> forgetPassword(@Body UserForgetPwdRequest request);

    @POST("/v5/user?client_id=%1s&token=0.notoken")
    Observable<UserForgetPwdCheckResponse> checkForgetPassword(
            @Body UserForgetPwdCheckRequest request);

    /**
     * modifyPassword uses the empty token, unlike the password-reset pair above.
     */
    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserEditResponse> modifyPassword(@Body UserEditRequest request);

    @POST("/v5/user?client_id=%1s&token=0.notoken")
    Observable<UserRegCheckResponse> checkUserReg(@Body UserRegCheckRequest request);

    /**
     * This is the only call here typed with the plain BaseResponse instead of a dedicated response
     * class.
     */
    @POST("/v5/user?client_id=%1s&token=")
    Observable<BaseResponse> updateAppDid(@Body AppDidUpdateRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserInfoResponse> getUserInfo(@Body UserInfoRequest request);

    /**
     * getCaptcha and checkVerifyCode both use "0.notoken"; checkVerifyCode takes a
     * VerifyUserNameRequest and returns a VerifyUserNameResponse.
     */
    @POST("/v5/user?client_id=%1s&token=0.notoken")
    Observable<GetCaptchaResponse> getCaptcha(@Body GetCaptchaRequest request);

    @POST("/v5/user?client_id=%1s&token=0.notoken")
    Observable<VerifyUserNameResponse> checkVerifyCode(@Body VerifyUserNameRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserInfosResponse> getUserInfos(@Body UserInfosRequest request);

    /**
     * getQrcode and getUsernameByQrcode both use the empty token and each has its own request and
     * response pair.
     */
    @POST("/v5/user?client_id=%1s&token=")
    Observable<GetUserQrCodeResponse> getQrcode(@Body GetUserQrCodeRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<GetUserNameByQrCodeResponse> getUsernameByQrcode(
            @Body GetUserNameByQrCodeRequest request);

    /**
     * The common-device pair uses "0.notoken", unlike the device-record calls further down, which
     * use the empty token.
     */
    @POST("/v5/user?client_id=%1s&token=0.notoken")
    Observable<CommonDeviceRecordResponse> sendMsgToCommonDevice(
            @Body CommonDeviceRecordRequest request);

    @POST("/v5/user?client_id=%1s&token=0.notoken")
    Observable<CommonDeviceRecordCheckResponse> checkCommonDevice(
            @Body CommonDeviceRecordCheckRequest request);


    /**
     * Of the three agreement calls, only getUserAgreement uses "0.notoken"; acceptUserAgreement
     * and userAgreementCheck send an empty token.
     */
    @POST("/v5/user?client_id=%1s&token=0.notoken")
    Observable<GetUserAgreementResponse> getUserAgreement(
            @Body GetUserAgreementRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<AcceptUserAgreementResponse> acceptUserAgreement(
            @Body AcceptUserAgreementRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserAgreementCheckResponse> userAgreementCheck(
            @Body UserAgreementCheckRequest request);

    //for third login

    @POST("/v5/user?client_id=%1s&token=")
    Observable<GetAllDeviceRecordResponse> getAllDeviceRecord(@Body GetAllDeviceRecordRequest request);

    /**
     * The device-record and device-lock calls from here down all use the empty token and differ
     * only by request and response types.
     */
    @POST("/v5/user?client_id=%1s&token=")
    Observable<DeleteDeviceRecordResponse> deleteDeviceRecord(@Body DeleteDeviceRecordRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<EditDeviceRecordNameResponse> editDeviceRecordName(@Body EditDeviceRecordNameRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<SetDeviceLockResponse> setDeviceLock(@Body SetDeviceLockRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<GetDeviceLockResponse> getDeviceLock(@Body GetDeviceLockRequest request);

    /**
     * refreshAccessToken and logout both use the empty token query, the same as the profile calls.
     */
    @POST("/v5/user?client_id=%1s&token=")
    Observable<RefreshAccessTokenResponse> refreshAccessToken(@Body RefreshAccessTokenRequest request);

    @POST("/v5/user?client_id=%1s&token=")
    Observable<UserLogoutResponse> logout(@Body UserLogoutRequest request);
}
