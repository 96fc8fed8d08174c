/*
 * Declares Retrofit POST calls under the v5 user module, although their types live in the
 * thirdlogin packages. Each posts its request as the body and returns an Observable of that
 * command's own response type. Only the token value in the query marks a call as pre-login, so
 * moving a command between the two groups means editing its path string.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.request.v5.thirdlogin.AccountComplaintRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.BindEmailOrPhoneRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.BindThirdAccountRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.ConnectEmailOrPhoneRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.EmailOrPhoneCheckRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.EmailOrPhoneVerifyRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.GetDeveloperAccRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.ProduceAccessTokenRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.UnbindThirdAccountRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.UserChangeBindAccCheckRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.UserChangeBindAccRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.UserHasThirdAccountRequest;
import com.velravik.sdk.platform.request.v5.thirdlogin.VerifyUserPassRequest;
import com.velravik.sdk.platform.response.v5.thirdlogin.AccountComplaintResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.BindEmailOrPhoneResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.BindThirdAccountResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.ConnectEmailOrPhoneResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.EmailOrPhoneCheckResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.EmailOrPhoneVerifyResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.GetDeveloperAccResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.ProduceAccessTokenResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.UnbindThirdAccountResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.UserChangeBindAccCheckResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.UserChangeBindAccResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.UserHasThirdAccountResponse;
import com.velravik.sdk.platform.response.v5.thirdlogin.VerifyUserPassResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The account calls beside AccountServiceInterface: third-party logins and bindings, binding an
 * e-mail or phone account, password checks and account complaints. As there, calls that are made
 * before a login carry the fixed token 0.notoken and the others an empty token, which the client
 * fills with the signed-in user's.
 */
@ApiVersion(ApiVersion.Version.CMS_V5)
@Host("video-cms.platform.example")
public interface IThirdLoginServiceInterface {
    /**
     * This is the first of three paths carrying the fixed token 0.notoken. The method name
     * accComplaint is shorter than the command it sends.
     */
    @POST("/api/app/v5/user/cmd/AccountComplaint?client_id=%1s&token=0.notoken")
    Observable<AccountComplaintResponse> accComplaint(@Body AccountComplaintRequest request);

    @POST("/api/app/v5/user/cmd/GetDeveloperAcc?client_id=%1s&token=0.notoken")
    Observable<GetDeveloperAccResponse> getDeveloperAcc(@Body GetDeveloperAccRequest request);

    /**
     * ProduceAccessToken is the last of the three calls carrying 0.notoken; from the next call on,
     * token is empty.
     */
    @POST("/api/app/v5/user/cmd/ProduceAccessToken?client_id=%1s&token=0.notoken")
    Observable<ProduceAccessTokenResponse> produceAccessToken(@Body ProduceAccessTokenRequest request);

    /**
     * BindEmailOrPhone, EmailOrPhoneVerify, EmailOrPhoneCheck and ConnectEmailOrPhone are four
     * separate commands, each with its own reply type. The method names reorder the words; for
     * example, verifyEmailOrPhone sends EmailOrPhoneVerify.
     */
    @POST("/api/app/v5/user/cmd/BindEmailOrPhone?client_id=%1s&token=")
    Observable<BindEmailOrPhoneResponse> bindEmailOrPhone(@Body BindEmailOrPhoneRequest request);

    @POST("/api/app/v5/user/cmd/EmailOrPhoneVerify?client_id=%1s&token=")
    Observable<EmailOrPhoneVerifyResponse> verifyEmailOrPhone(@Body EmailOrPhoneVerifyRequest request);

    @POST("/api/app/v5/user/cmd/EmailOrPhoneCheck?client_id=%1s&token=")
    Observable<EmailOrPhoneCheckResponse> checkEmailOrPhone(@Body EmailOrPhoneCheckRequest request);

    @POST("/api/app/v5/user/cmd/ConnectEmailOrPhone?client_id=%1s&token=")
    Observable<ConnectEmailOrPhoneResponse> connectEmailOrPhone(@Body ConnectEmailOrPhoneRequest request);

    /**
     * The method name getChangeBindAccCheckCode differs from the command it sends,
     * UserChangeBindAcc. Its partner verifyChangeBindAccCheckCode sends UserChangeBindAccCheck.
     */
    @POST("/api/app/v5/user/cmd/UserChangeBindAcc?client_id=%1s&token=")
    Observable<UserChangeBindAccResponse> getChangeBindAccCheckCode(@Body UserChangeBindAccRequest request);

    /**
     * The request and response class names here follow the command name, not the method name.
     */
    @POST("/api/app/v5/user/cmd/UserChangeBindAccCheck?client_id=%1s&token=")
    Observable<UserChangeBindAccCheckResponse> verifyChangeBindAccCheckCode(@Body UserChangeBindAccCheckRequest request);

    /**
     * This sends VerifyUserPass with an empty token, like the calls around it.
     */
    @POST("/api/app/v5/user/cmd/VerifyUserPass?client_id=%1s&token=")
    Observable<VerifyUserPassResponse> verifyUserPass(@Body VerifyUserPassRequest request);

    /**
     * BindThirdAccount and UnbindThirdAccount are separate commands with separate reply types.
     */
    @POST("/api/app/v5/user/cmd/BindThirdAccount?client_id=%1s&token=")
    Observable<BindThirdAccountResponse> bindThirdAccount(@Body BindThirdAccountRequest request);

    @POST("/api/app/v5/user/cmd/UnbindThirdAccount?client_id=%1s&token=")
    Observable<UnbindThirdAccountResponse> unbindThirdAccount(@Body UnbindThirdAccountRequest request);

    /**
     * The method getUserThirdAccount sends the command UserHasThirdAccount.
     */
    @POST("/api/app/v5/user/cmd/UserHasThirdAccount?client_id=%1s&token=")
    Observable<UserHasThirdAccountResponse> getUserThirdAccount(@Body UserHasThirdAccountRequest request);
}
