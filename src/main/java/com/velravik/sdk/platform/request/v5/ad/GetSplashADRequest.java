/*
 * Builds the body for the AppadGetSplashAds command and matches GetBannerADRequest field for
 * field, differing only in the command name. Values come from the app context, the device locale
 * and the screen size the caller passes. ADService.getSplashAD is the caller shown here.
 */
package com.velravik.sdk.platform.request.v5.ad;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.utils.MetaDataUtil;

/**
 * @hide
 */
public class GetSplashADRequest extends V5BaseRequest {

    /**
     * body : {"client_id":"YOUR_CLIENT_ID","client_type":2,"app_lang":"zh_CN","app_version":"6","region_code":"CN","ppi":14,"pixel_x":640,"pixel_y":960}
     */

    private Body body = new Body();

    public static class Body {
        /**
         * client_id : YOUR_CLIENT_ID
         * client_type : 2
         * app_lang : zh_CN
         * app_version : 6
         * region_code : CN
         * ppi : 14
         * pixel_x : 640
         * pixel_y : 960
         */

        public String client_id;
        public int client_type;
        public String app_lang;
        public String app_version;
        public String region_code;
        public int pixel_x;
        public int pixel_y;
        public int ppi;
    }

    /**
     * The parameter order is width, height, then ppi, even though ppi comes before the pixel keys
     * in the sample body.
     */
    public GetSplashADRequest(int requestType, int pixel_x, int pixel_y, int ppi) {
        super("AppadGetSplashAds",requestType);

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
        // app_version resolves to the member inherited from V5BaseRequest, since this class
        // declares none.
        body.app_version = app_version;
        body.pixel_x = pixel_x;
        body.pixel_y = pixel_y;
        body.ppi = ppi;
    }

}
