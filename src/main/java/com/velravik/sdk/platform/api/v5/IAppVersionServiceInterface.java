/*
 * Declares one Retrofit POST call, the latest-version check of the v5 appversion module. Its host
 * comes from the DnsManager.VELRAVIK_HOST constant rather than a literal.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.request.v5.appversion.GetLatestAppVersionRequest;
import com.velravik.sdk.platform.response.v5.appversion.GetLatestAppVersionResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * App releases, for the app's own update check.
 */
@Host(DnsManager.VELRAVIK_HOST)
@ApiVersion(ApiVersion.Version.CMS_V5)
public interface IAppVersionServiceInterface {

    /**
     * The command sent is AppGetLatestVersion under the appversion module, and the token value is
     * left empty in the query.
     */
    @POST("/api/app/v5/appversion/cmd/AppGetLatestVersion?client_id=%1s&token=")
    Observable<GetLatestAppVersionResponse> getLatestAppVersion(@Body GetLatestAppVersionRequest request);
}
