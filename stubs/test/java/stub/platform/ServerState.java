package stub.platform;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the platform stand-in keeps in memory while it runs. Each area's commands keep their own
 * records here; users and devices are shared by all of them.
 */
public class ServerState {
    public static final int ERROR_TOKEN_INVALID = 1101;

    /** Accounts by user_id. */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Signed-in sessions: access token to user_id. */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** Devices by device_id; "owner_id" names the user_id of the owner. */
    public final Map<String, JsonObject> devices = new LinkedHashMap<>();
    // A device's other fields (DeviceCommands; all optional): alias; device_type (a DeviceType
    // name); product_types (array of ProductType names); online_type (ONLINE, OFFLINE, OTHER);
    // hub_device_id (set on a hub's sub-device); channel_num; photo_url; thumb_urls; features
    // (array of Feature names); voice_abilities; flip_type (a FlipType name); extend_data (the
    // product's state, see DeviceExtendData); wifi_name, wifi_pass (the Wi-Fi it was set up
    // with); check_code (of the air link it joined a Wi-Fi by); timezone_id, dst_state (0/1);
    // factory_name, product_mode, factory_photo; lock_password (a lock owner's password);
    // local_users (array of DevLocalUser). A device without owner_id is not added yet; deleting
    // a device takes its owner, alias and shares away but keeps the record.
    // battery (PlayerCommands): the battery level the device last reported, 0..100.
    /** Air-link sessions by check code: user_id, ssid, password. */
    public final Map<String, JsonObject> airlinks = new LinkedHashMap<>();

    // Cloud storage (CloudCommands). Times are epoch milliseconds.
    /** Cloud plans: id, device_id, chan_no, service_type, service_record_type, use_type (1 used),
     *  expire_time (-2 without end), create_time, order_id, cycle_days (days of records kept),
     *  cycle_state (recurring payment state). */
    public final java.util.List<JsonObject> cloudPlans = new java.util.ArrayList<>();
    /** Devices that cannot use cloud storage. */
    public final java.util.Set<String> cloudUnsupportedDevices = new java.util.HashSet<>();
    /** Cloud records: device_id, chan_no, start_time, length, record_type (1 plan, 2 alert); optional
     *  name, frames [{codec, ts, key, audio, data (Base64)}], att_name (a picture, served at its
     *  signed address) and att_data (that picture file, Base64). */
    public final java.util.List<JsonObject> cloudRecords = new java.util.ArrayList<>();
    /** Signs handed out for stored objects: sign to object name. */
    public final Map<String, String> cloudSigns = new LinkedHashMap<>();
    /** The records read (CloudRecordRead), in order: "<record name>@<offset ms>". */
    public final java.util.List<String> cloudReads = new java.util.ArrayList<>();
    /** Web servers of the cloud order pages: url, path, version. */
    public final java.util.List<JsonObject> payWebServers = new java.util.ArrayList<>();
    /** The live-VIP purchase page. */
    public String liveVipPageUrl;
    /** Promotions: activity_id, image_url; optional device_ids (array) and language. */
    public final java.util.List<JsonObject> cloudPromotions = new java.util.ArrayList<>();
    /** Users who buy cloud plans as subscriptions. */
    public final java.util.Set<String> autoPayUsers = new java.util.HashSet<>();
    /** Payment customer ids by user_id. */
    public final Map<String, String> paymentCustomers = new LinkedHashMap<>();
    /** Live VIP by device_id: vip_expire_time, free_vip. */
    public final Map<String, JsonObject> liveVips = new LinkedHashMap<>();
    /** Whether the app offers live VIP in its menu. */
    public boolean liveVipOffered = true;

    // App releases and device firmware (UpdateCommands, FirmwareCommands).
    /** Newest app release by "app_type:package_name": the fields of com.bd.update.Update. */
    public final Map<String, JsonObject> appReleases = new LinkedHashMap<>();
    /** Files that GET /files/<name> serves (app packages that a release's full_url names). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Firmware by device_id: roms [{rom_type (1 device, 0 Wi-Fi module), cur_version, new_version,
     *  change_log, force_update}], upgrade_status (0 latest, 1 newer available, 2 upgrading,
     *  4 failed) and, while upgrading, upgrade_done_at. */
    public final Map<String, JsonObject> firmware = new LinkedHashMap<>();

    // Sharing, messages and push (ShareCommands, MessageCommands). Times are epoch milliseconds.
    /** Device shares, one per device and sharer: device_id, owner_id, user_id (the sharer),
     *  permission (the JSON array string of DevSharePermission, "" for none) and accepted (false
     *  while the invitation waits for the sharer's answer). A device is in the sharer's device
     *  list only through an accepted share. */
    public final java.util.List<JsonObject> shares = new java.util.ArrayList<>();
    /** System messages: msg_id, user_id (the receiver), msg_type (1 share, 2-5 subscription, 8 cloud
     *  expiry), create_time, is_read (0/1), status (0 unhandled, 1 agreed, 2 refused, 3 timed out)
     *  and msg_body (share: device_id, device_name, sender_id, sender_name, receiver_name, action). */
    public final java.util.List<JsonObject> sysMessages = new java.util.ArrayList<>();
    /** Device alarm messages in the wire form of GetDevMsgList (msg_id, device_id, chan_no,
     *  alarm_type, create_time, ...), plus read_by: the user_ids that have listed them. */
    public final java.util.List<JsonObject> devMessages = new java.util.ArrayList<>();
    /** Push platform selections by user_id: what SelectPushPlatform was sent, plus the platforms chosen. */
    public final Map<String, JsonObject> pushSelections = new LinkedHashMap<>();
    /** Push tokens by user_id, then by platform_id: the meta as ReportPushMetaData sent it. */
    public final Map<String, Map<String, JsonObject>> pushMetas = new LinkedHashMap<>();
    /** Push arrivals as ReportPushReceived sent them. */
    public final java.util.List<JsonObject> pushReceipts = new java.util.ArrayList<>();

    // Accounts (AccountCommands). A user record holds user_id, user_name (an e-mail address, a
    // phone number, or "u<user_id>" for a user with only third-party logins), user_pass, user_type
    // (1 e-mail, 2 phone, 0 third-party only), phone_code, region_code, alias, photo_url, sign,
    // is_perfect, device_lock (new terminals need a code), terminals [{terminal_device_id (the
    // app_did), terminal_device_name, login_time}], pending_terminal (the app_did waiting for its
    // code), agreement_ver (the version accepted), third_accounts [{account_type, third_id,
    // nick_name}], qr_code, and while a binding or a change of account name runs, pending_name,
    // pending_type and pending_phone_code.
    /** Codes waiting to be used, by "<purpose>|<account name>" (register, find_pwd, terminal, bind, change). */
    public final Map<String, String> verifyCodes = new LinkedHashMap<>();
    /** The last code "sent" to each account name; there is no SMS or mail to read it from. */
    public final Map<String, String> sentCodes = new LinkedHashMap<>();
    /** Captcha answers by captcha_id, each good for one try; lastCaptchaCode is the newest answer. */
    public final Map<String, String> captchas = new LinkedHashMap<>();
    public String lastCaptchaCode;
    /** The published user agreement. */
    public String agreementVersion = "1";
    /** Regions by region_code: region_code, phone_code, name_en, name_zh, flag_url. */
    public final Map<String, JsonObject> regions = new LinkedHashMap<>();
    /** The region of the address a request comes from (the stand-in has no address lookup), and of
     *  the addresses in regionByAddress (an IP address or "latitude,longitude" to region_code). */
    public String defaultRegion = "US";
    public final Map<String, String> regionByAddress = new LinkedHashMap<>();
    /** The app's registrations with the third-party platforms by account_type: app_id, app_scope, redirect_uri. */
    public final Map<Integer, JsonObject> developerAccounts = new LinkedHashMap<>();
    /** Account complaints as AccountComplaint sent them. */
    public final java.util.List<JsonObject> complaints = new java.util.ArrayList<>();

    // IoT devices (IotCommands).
    /** The function state of each IoT device by device_id (power, brightness, color, items, lock_state,
     *  track_value, pm25, mode, unit, temperatures in Celsius, readings ...; see IotCommands.stateOf),
     *  made with its product type's defaults on first use. */
    public final Map<String, JsonObject> iotStates = new LinkedHashMap<>();

    // Ads (AdCommands).
    /** Splash-ad policies that AppadGetSplashAdPltID hands out: ad_plt_id, blocked_package_list,
     *  hot_start_args, cold_start_args, install_display_interval (seconds); none by default. */
    public final com.google.gson.JsonArray splashAdPolicies = new com.google.gson.JsonArray();
    /** The splash ad that AppadGetSplashAds hands out, in the fields of GetSplashADResponse.Body; none by default. */
    public JsonObject splashAd;

    /** The user whose token the call carries; a call without a valid token is refused. */
    public String userId(PlatformServer.Call call) throws PlatformServer.Failure {
        String userId = tokens.get(call.token());
        if (userId == null) {
            throw new PlatformServer.Failure(ERROR_TOKEN_INVALID, "The token is invalid, please log in again");
        }
        return userId;
    }
}
