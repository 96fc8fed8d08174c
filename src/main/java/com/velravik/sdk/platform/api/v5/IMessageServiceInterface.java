/*
 * Declares Retrofit POST calls of the v5 message module in two groups. The device-message abstract
 * and list reads take their types from the request.v5.message and response.v5.message packages.
 * The system-message commands take request and response classes from the platform.message.system
 * package, all with a V5 suffix. Every path uses the host named by DnsManager.VELRAVIK_HOST, puts
 * %1s in client_id and leaves token empty.
 */
package com.velravik.sdk.platform.api.v5;

import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.http.annotation.ApiVersion;
import com.velravik.sdk.http.annotation.Host;
import com.velravik.sdk.platform.message.system.DeleteSysMsgRequestV5;
import com.velravik.sdk.platform.message.system.DeleteSysMsgResponseV5;
import com.velravik.sdk.platform.message.system.GetSysMsgAbstractRequestV5;
import com.velravik.sdk.platform.message.system.GetSysMsgAbstractResponseV5;
import com.velravik.sdk.platform.message.system.GetSysMsgListRequestV5;
import com.velravik.sdk.platform.message.system.GetSysMsgListResponseV5;
import com.velravik.sdk.platform.message.system.SetSysMsgReadRequestV5;
import com.velravik.sdk.platform.message.system.SetSysMsgReadResponseV5;
import com.velravik.sdk.platform.request.v5.message.GetDevMsgAbstractRequest;
import com.velravik.sdk.platform.request.v5.message.GetDevMsgListRequest;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgAbstractResponse;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Device alarm messages and the user's system messages.
 */
@Host(DnsManager.VELRAVIK_HOST)
@ApiVersion(ApiVersion.Version.CMS_V5)
public interface IMessageServiceInterface {

    /**
     * GetDevMsgAbstract and GetDevMsgList are separate commands, each with its own reply type.
     */
    @POST("/api/app/v5/message/cmd/GetDevMsgAbstract?client_id=%1s&token=")
    Observable<GetDevMsgAbstractResponse> getDevMsgAbstract(@Body GetDevMsgAbstractRequest request);

    @POST("/api/app/v5/message/cmd/GetDevMsgList?client_id=%1s&token=")
    Observable<GetDevMsgListResponse> getDevMsgList(@Body GetDevMsgListRequest request);

    /**
     * From here on, both the request and the response classes come from the
     * platform.message.system package and carry the V5 suffix.
     */
    @POST("/api/app/v5/message/cmd/GetSysMsgAbstract?client_id=%1s&token=")
    Observable<GetSysMsgAbstractResponseV5> getSysMsgAbstract(@Body GetSysMsgAbstractRequestV5 request);

    @POST("/api/app/v5/message/cmd/GetSysMsgList?client_id=%1s&token=")
    Observable<GetSysMsgListResponseV5> getSysMsgList(@Body GetSysMsgListRequestV5 request);

    /**
     * The read-mark and delete commands reply with their own V5 response types, not with
     * BaseResponse.
     */
    @POST("/api/app/v5/message/cmd/SetSysMsgRead?client_id=%1s&token=")
    Observable<SetSysMsgReadResponseV5> setSysMsgRead(@Body SetSysMsgReadRequestV5 request);

    @POST("/api/app/v5/message/cmd/DeleteSysMsg?client_id=%1s&token=")
    Observable<DeleteSysMsgResponseV5> deleteSysMsg(@Body DeleteSysMsgRequestV5 request);
}
