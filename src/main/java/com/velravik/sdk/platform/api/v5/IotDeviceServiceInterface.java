/*
 * Declares four Retrofit POST calls of the v5 iotdevice module, posted to the host named by
 * DnsManager.VELRAVIK_HOST. All request types come from request.v5.iotdevice, but the response
 * types are split between packages. GetDeviceCmdResponse and GetDataStatisticsResponse come from
 * response.iotdevice, and the other two come from response.v5.iotdevice.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.request.v5.iotdevice.GetDataStatisticsRequest;
import com.velravik.sdk.platform.request.v5.iotdevice.GetDeviceCmdArgsRequest;
import com.velravik.sdk.platform.request.v5.iotdevice.GetDeviceCmdRequest;
import com.velravik.sdk.platform.request.v5.iotdevice.IotDeviceCmdRequest;
import com.velravik.sdk.platform.response.iotdevice.GetDataStatisticsResponse;
import com.velravik.sdk.platform.response.iotdevice.GetDeviceCmdResponse;
import com.velravik.sdk.platform.response.v5.iotdevice.GetDeviceCmdArgsResponse;
import com.velravik.sdk.platform.response.v5.iotdevice.IotDeviceCmdResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The IoT commands: the platform passes each function command on to the device and answers with
 * its state; it also knows which commands each device supports and keeps its readings.
 */
@Host(DnsManager.VELRAVIK_HOST)
@ApiVersion(ApiVersion.Version.CMS_V5)
public interface IotDeviceServiceInterface {

    /**
     * The method sendIotDeviceCmd sends the command IotDeviceCmd and gets an IotDeviceCmdResponse
     * back rather than a BaseResponse.
     */
    @POST("/api/app/v5/iotdevice/cmd/IotDeviceCmd?client_id=%1s&token=")
    Observable<IotDeviceCmdResponse> sendIotDeviceCmd(@Body IotDeviceCmdRequest request);

    /**
     * GetDeviceCmd and GetDeviceCmdArgs are separate commands, and their responses come from
     * different packages.
     */
    @POST("/api/app/v5/iotdevice/cmd/GetDeviceCmd?client_id=%1s&token=")
    Observable<GetDeviceCmdResponse> getDeviceCmd(@Body GetDeviceCmdRequest request);

    @POST("/api/app/v5/iotdevice/cmd/GetDeviceCmdArgs?client_id=%1s&token=")
    Observable<GetDeviceCmdArgsResponse> getDeviceCmdArgs(@Body GetDeviceCmdArgsRequest request);

    /**
     * GetDataStatistics leaves the token empty, like the other calls here.
     */
    @POST("/api/app/v5/iotdevice/cmd/GetDataStatistics?client_id=%1s&token=")
    Observable<GetDataStatisticsResponse> getDataStatistics(@Body GetDataStatisticsRequest request);
}
