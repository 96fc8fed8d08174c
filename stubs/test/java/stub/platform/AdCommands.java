package stub.platform;

import com.google.gson.JsonArray;

/**
 * The ad commands: the ad service is a plain stand-in, so the banner and attention lists are
 * empty; the splash ad and the splash-ad policy are the ones the state holds (none unless set).
 */
class AdCommands {

    static void register(PlatformServer server) {
        server.on("AppadGetBannerAds", AdCommands::screenAds);
        server.on("AppadGetSplashAds", call -> {
            screenAds(call);
            return call.state.splashAd == null ? null : call.state.splashAd.deepCopy();
        });
        server.on("AppGetAttentionInfos", call -> new JsonArray());
        server.on("AppadGetSplashAdPltID", call -> call.state.splashAdPolicies.deepCopy());
    }

    /** Ads are made for a screen: a request without a positive size and density is refused. */
    private static JsonArray screenAds(PlatformServer.Call call) throws PlatformServer.Failure {
        for (String key : new String[]{"pixel_x", "pixel_y", "ppi"}) {
            if (!call.body.has(key) || call.body.get(key).getAsInt() <= 0) {
                throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, key + " must be positive");
            }
        }
        return new JsonArray();
    }
}
