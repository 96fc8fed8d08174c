/*
 * Builds the body for the AppGetAttentionInfos command. The constructor fills every Body field
 * from the app context, the device locale and fixed values, and passes the command name and
 * request type to V5BaseRequest. ADService.getAttentionAD is the caller shown here.
 */
package com.velravik.sdk.platform.request.v5.ad;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.utils.AppUtil;
import com.velravik.sdk.utils.MetaDataUtil;

public class GetAttentionADRequest extends V5BaseRequest {

    /**
     * body : {"client_id":"YOUR_CLIENT_ID","client_type":2,"app_lang":"zh_CN","info_type":[1,2],"region_code":"CN","version_code":6,"test":0}
     */

    private Body body = new Body();

    /**
     * Field names mirror the keys of the sample body above.
     */
    public static class Body {
        /**
         * client_id : YOUR_CLIENT_ID
         * client_type : 2
         * app_lang : zh_CN
         * info_type : [1,2]
         * region_code : CN
         * version_code : 6
         * test : 0
         */

        public String client_id;
        public int client_type;
        public String app_lang;
        public int[] info_type;
        public String region_code;
        public int version_code;
        public int test;
    }

    public GetAttentionADRequest(int requestType) {
        super("AppGetAttentionInfos",requestType);

        // The app context comes from the Velravik singleton's builder; the same context also
        // supplies the locale and the version code.
        body.client_id = MetaDataUtil.getClientId(Velravik.get().getBuilder().getContext());
        body.client_type = 2;
        String appLabguage = Velravik.get().getBuilder().getContext().getResources().getConfiguration().locale.getLanguage();
        body.app_lang = appLabguage;
        // Only the language code picks the region: "zh", "zh_Hans" or "zh_Hant" gives CN, and any
        // other value, such as "en", gives US.
        if (appLabguage.equals("zh") || appLabguage.equals("zh_Hans") || appLabguage.equals("zh_Hant")){
            body.region_code = "CN";
        }else{
            body.region_code = "US";
        }
        body.version_code = AppUtil.getAppVersionCode(Velravik.get().getBuilder().getContext());
        // Asks for info types 1 and 2 in one request; test stays 0, as in the sample body.
        body.info_type = new int[]{1,2};
        body.test = 0;
    }

}
