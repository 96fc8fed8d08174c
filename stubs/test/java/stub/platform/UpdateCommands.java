package stub.platform;

import com.google.gson.JsonObject;

/**
 * The app release command: answers with the newest release kept for the asking app, or with no
 * body when none is kept. Releases are put into {@link ServerState#appReleases} by whoever runs
 * the stand-in.
 */
class UpdateCommands {

    static void register(PlatformServer server) {
        server.on("AppGetLatestVersion", UpdateCommands::latestVersion);
    }

    static String key(int appType, String packageName) {
        return appType + ":" + packageName;
    }

    private static JsonObject latestVersion(PlatformServer.Call call) throws PlatformServer.Failure {
        if (!call.body.has("package_name") || call.body.get("package_name").getAsString().isEmpty()) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "package_name is required");
        }
        int appType = call.body.has("app_type") ? call.body.get("app_type").getAsInt() : 0;
        JsonObject release = call.state.appReleases.get(key(appType, call.body.get("package_name").getAsString()));
        return release == null ? null : release.deepCopy();
    }
}
