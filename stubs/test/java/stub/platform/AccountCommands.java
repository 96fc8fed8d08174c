/*
 * Serves account commands against an in-memory ServerState: register seeds six regions and
 * developer account 4, then binds command names to handlers that read the call's body and request,
 * change user records held as JSON objects, and return a reply, null or a PlatformServer.Failure.
 * Several commands work only in order: a captcha answer is consumed by one try, and a six-digit
 * code stored under purpose and lower-cased name is checked later. A locked account's unknown
 * terminal waits as pending_terminal for CommonDeviceRecordCheck. A bound e-mail or phone waits in
 * pending_name fields. Tokens map to user ids in state.tokens.
 */
package stub.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The account commands: registration, login with its terminal check, passwords, profile,
 * agreements, login records, third-party logins and bindings, complaints, and the region lists.
 * The user record's fields are listed in {@link ServerState}. A verification code is "sent" by
 * storing it in {@link ServerState#sentCodes}; a captcha's answer is in
 * {@link ServerState#lastCaptchaCode}.
 */
class AccountCommands {
    static final int ERROR_USER_NOT_EXIST = 2101;
    static final int ERROR_WRONG_PASSWORD = 2102;
    static final int ERROR_ALREADY_REGISTERED = 2105;
    static final int ERROR_WRONG_VERIFY_CODE = 2106;
    static final int ERROR_WRONG_CAPTCHA = 2107;
    static final int ERROR_THIRD_NOT_BOUND = 2108;
    static final int ERROR_WEAK_PASSWORD = 80038;

    /** A 1x1 PNG: the stand-in draws no captcha text. */
    private static final String CAPTCHA_IMAGE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    private static final String[] VERIFY_PURPOSES = {null, "register", "find_pwd", "terminal"};

    static void register(PlatformServer server) {
        seed(server.state());
        // registration, login and passwords
        server.on("GetCaptcha", AccountCommands::getCaptcha);
        server.on("UserReg", AccountCommands::userReg);
        server.on("VerifyUserName", AccountCommands::verifyUserName);
        server.on("UserRegCheck", AccountCommands::userRegCheck);
        server.on("UserLogin", AccountCommands::userLogin);
        server.on("CommonDeviceRecord", AccountCommands::commonDeviceRecord);
        server.on("CommonDeviceRecordCheck", AccountCommands::commonDeviceRecordCheck);
        server.on("UserForgetPwd", AccountCommands::userForgetPwd);
        server.on("UserForgetPwdCheck", AccountCommands::userForgetPwdCheck);
        server.on("UserEdit", call -> {
            JsonObject user = caller(call);
            String password = password(call.body, "new_pass");
            if (isWeak(password)) {
                // no message: the app tells this refusal by the code in the description
                throw new PlatformServer.Failure(ERROR_WEAK_PASSWORD, "");
            }
            user.addProperty("user_pass", password);
            return null;
        });
        server.on("VerifyUserPass", call -> {
            JsonObject user = caller(call);
            checkPassword(user, str(call.body, "user_pass"));
            JsonObject reply = new JsonObject();
            reply.addProperty("is_weak_pass", isWeak(str(user, "user_pass")));
            return reply;
        });
        server.on("AppDidUpdate", call -> {
            recordTerminal(caller(call), str(call.request, "app_did"), null);
            return null;
        });
        server.on("RefreshAccessToken", call -> {
            String userId = call.state.userId(call);
            call.state.tokens.remove(call.token());
            JsonObject reply = new JsonObject();
            reply.addProperty("access_token", issueToken(call.state, userId));
            return reply;
        });
        server.on("UserLogout", call -> {
            call.state.userId(call);
            call.state.tokens.remove(call.token());
            return null;
        });
        // profile
        server.on("UserInfo", call -> {
            call.state.userId(call);
            return profile(existingUser(call.state, str(call.body, "user_name")));
        });
        server.on("UserInfos", call -> {
            call.state.userId(call);
            JsonArray infos = new JsonArray();
            for (JsonElement name : array(call.body, "user_names")) {
                JsonObject user = userByName(call.state, name.getAsString());
                if (user != null) {
                    infos.add(profile(user));
                }
            }
            return infos;
        });
        server.on("UserSetPhoto", call -> {
            JsonObject user = caller(call);
            // kept as a data URL, which image loaders can show without a file server
            user.addProperty("photo_url", "data:image/jpeg;base64," + required(call.body, "photo"));
            JsonObject reply = new JsonObject();
            reply.addProperty("photo_url", str(user, "photo_url"));
            return reply;
        });
        server.on("UserSetSign", call -> {
            caller(call).addProperty("sign", str(call.body, "sign"));
            return null;
        });
        server.on("UserSetLikeName", call -> {
            caller(call).addProperty("alias", str(call.body, "like_name"));
            return null;
        });
        server.on("GetUserQrCode", call -> {
            JsonObject user = caller(call);
            if (str(user, "qr_code") == null) {
                user.addProperty("qr_code", "user-" + UUID.randomUUID());
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("qr_code", str(user, "qr_code"));
            return reply;
        });
        server.on("GetUserNameByQrCode", call -> {
            call.state.userId(call);
            String qrCode = required(call.body, "qr_code");
            for (JsonObject user : call.state.users.values()) {
                if (qrCode.equals(str(user, "qr_code"))) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("user_name", str(user, "user_name"));
                    return reply;
                }
            }
            throw new PlatformServer.Failure(ERROR_USER_NOT_EXIST, "No user has this QR code");
        });
        // agreement
        server.on("GetUserAgreement", call -> agreement(call.state, str(call.body, "language")));
        server.on("UserAgreementCheck", call -> {
            JsonObject user = caller(call);
            JsonObject reply = new JsonObject();
            reply.addProperty("accept_agreement", call.state.agreementVersion.equals(str(user, "agreement_ver")));
            reply.add("agreement_info", agreement(call.state, str(call.body, "language")));
            return reply;
        });
        server.on("AcceptUserAgreement", call -> {
            JsonObject user = caller(call);
            if (!call.state.agreementVersion.equals(str(call.body, "agreement_ver"))) {
                throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "Not the current agreement");
            }
            if (call.body.get("accept").getAsBoolean()) {
                user.addProperty("agreement_ver", call.state.agreementVersion);
            } else {
                user.remove("agreement_ver");
            }
            return null;
        });
        // login records and protection
        server.on("GetAllDeviceRecord", call -> list(caller(call), "terminals").deepCopy());
        server.on("DeleteDeviceRecord", call -> {
            terminal(caller(call), str(call.body, "terminal_device_id"), true);
            return null;
        });
        server.on("EditDeviceRecordName", call -> {
            terminal(caller(call), str(call.body, "terminal_device_id"), false)
                    .addProperty("terminal_device_name", required(call.body, "terminal_device_name"));
            return null;
        });
        server.on("SetDeviceLock", call -> {
            caller(call).addProperty("device_lock", call.body.get("is_open").getAsBoolean());
            return null;
        });
        server.on("GetDeviceLock", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("is_open", flag(caller(call), "device_lock", false));
            return reply;
        });
        // third-party logins and the binding of an e-mail or phone account
        server.on("GetDeveloperAcc", call -> {
            JsonObject account = call.state.developerAccounts.get(call.body.get("account_type").getAsInt());
            if (account == null) {
                throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "No app registration with this platform");
            }
            return account.deepCopy();
        });
        server.on("ProduceAccessToken", AccountCommands::produceAccessToken);
        server.on("BindThirdAccount", AccountCommands::bindThirdAccount);
        server.on("UnbindThirdAccount", call -> {
            JsonObject user = caller(call);
            if (!flag(user, "is_perfect", true)) {
                throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "Bind a phone or e-mail first");
            }
            if (!removeThird(user, call.body.get("account_type").getAsInt())) {
                throw new PlatformServer.Failure(ERROR_THIRD_NOT_BOUND, "This login is not bound");
            }
            return null;
        });
        server.on("UserHasThirdAccount", call -> {
            JsonObject user = caller(call);
            JsonArray asked = array(call.body, "account_types");
            JsonArray bound = new JsonArray();
            for (JsonElement third : list(user, "third_accounts")) {
                if (asked.contains(third.getAsJsonObject().get("account_type"))) {
                    JsonObject item = new JsonObject();
                    item.add("account_type", third.getAsJsonObject().get("account_type"));
                    item.add("nick_name", third.getAsJsonObject().get("nick_name"));
                    bound.add(item);
                }
            }
            return bound;
        });
        server.on("BindEmailOrPhone", AccountCommands::bindEmailOrPhone);
        server.on("EmailOrPhoneVerify", call -> {
            JsonObject user = caller(call);
            checkCode(call.state, "bind", pendingName(user), str(call.body, "verify_code"), false);
            return null;
        });
        server.on("EmailOrPhoneCheck", AccountCommands::emailOrPhoneCheck);
        server.on("ConnectEmailOrPhone", AccountCommands::connectEmailOrPhone);
        server.on("UserChangeBindAcc", call -> {
            JsonObject user = caller(call);
            String name = required(call.body, "user_name");
            if (userByName(call.state, name) != null) {
                throw new PlatformServer.Failure(ERROR_ALREADY_REGISTERED, "The account is already registered");
            }
            setPending(user, call.body);
            sendCode(call.state, "change", name);
            return null;
        });
        server.on("UserChangeBindAccCheck", call -> {
            JsonObject user = caller(call);
            String name = pendingName(user);
            checkCode(call.state, "change", name, str(call.body, "verify_code"), true);
            if (userByName(call.state, name) != null) {
                throw new PlatformServer.Failure(ERROR_ALREADY_REGISTERED, "The account is already registered");
            }
            takePendingName(user);
            return null;
        });
        server.on("AccountComplaint", call -> {
            existingUser(call.state, str(call.body, "user_name"));
            required(call.body, "contact");
            call.state.complaints.add(call.body.deepCopy());
            return null;
        });
        // regions
        server.on("GetRegionCodes", call -> regionList(call.state, str(call.body, "language")));
        server.on("GetCountryCodes", call -> regionList(call.state, str(call.body, "language")));
        server.on("GetCurrentRegionCode", AccountCommands::currentRegion);
        server.on("GetCurrentCountryCode", AccountCommands::currentRegion);
        server.on("GetPosInfo", call -> {
            String by = required(call.body, "address_type");
            JsonArray answer = new JsonArray();
            for (JsonElement element : array(call.body, "address_info")) {
                JsonObject address = element.getAsJsonObject().deepCopy();
                address.addProperty("region_code", regionOf(call.state, str(address, by)));
                answer.add(address);
            }
            return answer;
        });
    }

    private static void seed(ServerState state) {
        String[][] regions = {{"CN", "86", "China", "中国"}, {"US", "1", "United States", "美国"},
                {"GB", "44", "United Kingdom", "英国"}, {"DE", "49", "Germany", "德国"},
                {"FR", "33", "France", "法国"}, {"JP", "81", "Japan", "日本"}};
        for (String[] r : regions) {
            JsonObject region = new JsonObject();
            region.addProperty("region_code", r[0]);
            region.addProperty("phone_code", r[1]);
            region.addProperty("name_en", r[2]);
            region.addProperty("name_zh", r[3]);
            region.addProperty("flag_url", "https://flags.platform.example/" + r[0].toLowerCase() + ".png");
            state.regions.put(r[0], region);
        }
        JsonObject google = new JsonObject();
        google.addProperty("app_id", "stand-in-google-app");
        google.addProperty("app_scope", "openid email profile");
        google.addProperty("redirect_uri", "");
        state.developerAccounts.put(4, google);
    }

    // ---- registration and login ----

    private static JsonObject getCaptcha(PlatformServer.Call call) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            answer.append(alphabet.charAt(ThreadLocalRandom.current().nextInt(alphabet.length())));
        }
        String id = UUID.randomUUID().toString();
        call.state.captchas.put(id, answer.toString());
        call.state.lastCaptchaCode = answer.toString();
        JsonObject reply = new JsonObject();
        reply.addProperty("captcha_id", id);
        reply.addProperty("captcha_base64", CAPTCHA_IMAGE);
        return reply;
    }

    private static JsonElement userReg(PlatformServer.Call call) throws PlatformServer.Failure {
        String name = required(call.body, "user_name");
        checkCaptcha(call);
        if (userByName(call.state, name) != null) {
            throw new PlatformServer.Failure(ERROR_ALREADY_REGISTERED, "The account is already registered");
        }
        sendCode(call.state, "register", name);
        return null;
    }

    private static JsonElement verifyUserName(PlatformServer.Call call) throws PlatformServer.Failure {
        int type = call.body.get("verify_type").getAsInt();
        if (type < 1 || type >= VERIFY_PURPOSES.length) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "Unknown verify_type " + type);
        }
        checkCode(call.state, VERIFY_PURPOSES[type], str(call.body, "user_name"), str(call.body, "verify_code"), false);
        return null;
    }

    private static JsonElement userRegCheck(PlatformServer.Call call) throws PlatformServer.Failure {
        String name = required(call.body, "user_name");
        String password = password(call.body, "user_pass");
        if (userByName(call.state, name) != null) {
            throw new PlatformServer.Failure(ERROR_ALREADY_REGISTERED, "The account is already registered");
        }
        checkCode(call.state, "register", name, str(call.body, "verify_code"), true);
        JsonObject user = newUser(call.state);
        user.addProperty("user_name", name);
        user.addProperty("user_pass", password);
        user.addProperty("user_type", name.contains("@") ? 1 : 2);
        user.addProperty("phone_code", trimmed(str(call.body, "phone_code")));
        String region = trimmed(str(call.body, "region_code"));
        user.addProperty("region_code", region.isEmpty() ? call.state.defaultRegion : region);
        user.addProperty("is_perfect", true);
        if (call.body.get("accept_agreement").getAsBoolean()
                && call.state.agreementVersion.equals(str(call.body, "agreement_ver"))) {
            user.addProperty("agreement_ver", call.state.agreementVersion);
        }
        // the terminal the account was made on is known to it
        recordTerminal(user, str(call.request, "app_did"), null);
        return null;
    }

    private static JsonObject userLogin(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject user = existingUser(call.state, str(call.body, "user_name"));
        checkPassword(user, str(call.body, "user_pass"));
        if (!trimmed(str(call.body, "captcha_id")).isEmpty()) {
            checkCaptcha(call);
        }
        boolean detect = call.body.get("login_detect").getAsInt() == 1;
        JsonObject reply = login(call, user, detect);
        reply.add("login_type", user.get("user_type"));
        reply.add("phone_code", user.get("phone_code"));
        reply.addProperty("is_weak_pass", isWeak(str(user, "user_pass")));
        return reply;
    }

    private static JsonElement commonDeviceRecord(PlatformServer.Call call) throws PlatformServer.Failure {
        String name = required(call.body, "user_name");
        checkCaptcha(call);
        JsonObject user = existingUser(call.state, name);
        String pending = str(user, "pending_terminal");
        if (pending == null || !pending.equals(str(call.request, "app_did"))) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "No login of this terminal waits for a code");
        }
        sendCode(call.state, "terminal", name);
        return null;
    }

    private static JsonObject commonDeviceRecordCheck(PlatformServer.Call call) throws PlatformServer.Failure {
        String name = str(call.body, "user_name");
        JsonObject user = existingUser(call.state, name);
        if (str(user, "pending_terminal") == null) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "No login waits for a code");
        }
        checkCode(call.state, "terminal", name, str(call.body, "verify_code"), true);
        recordTerminal(user, str(user, "pending_terminal"), str(call.body, "terminal_name"));
        user.remove("pending_terminal");
        JsonObject reply = new JsonObject();
        reply.add("user_id", user.get("user_id"));
        reply.addProperty("access_token", issueToken(call.state, str(user, "user_id")));
        return reply;
    }

    private static JsonElement userForgetPwd(PlatformServer.Call call) throws PlatformServer.Failure {
        String name = required(call.body, "user_name");
        checkCaptcha(call);
        existingUser(call.state, name);
        sendCode(call.state, "find_pwd", name);
        return null;
    }

    private static JsonElement userForgetPwdCheck(PlatformServer.Call call) throws PlatformServer.Failure {
        String name = str(call.body, "user_name");
        JsonObject user = existingUser(call.state, name);
        String password = password(call.body, "new_pass");
        checkCode(call.state, "find_pwd", name, str(call.body, "verify_code"), true);
        user.addProperty("user_pass", password);
        return null;
    }

    /**
     * The login reply for a user: with detection on, a terminal the protected account does not know
     * gets no token and waits for its code (is_terminal 0); otherwise the terminal is recorded and
     * a token issued.
     */
    private static JsonObject login(PlatformServer.Call call, JsonObject user, boolean detect) {
        String appDid = str(call.request, "app_did");
        JsonObject reply = new JsonObject();
        reply.add("user_id", user.get("user_id"));
        reply.add("user_name", user.get("user_name"));
        reply.addProperty("is_perfect", flag(user, "is_perfect", true) ? 1 : 0);
        if (detect && flag(user, "device_lock", false) && findTerminal(user, appDid) == null) {
            user.addProperty("pending_terminal", appDid);
            reply.addProperty("is_terminal", 0);
            return reply;
        }
        recordTerminal(user, appDid, str(call.body, "terminal_name"));
        reply.addProperty("is_terminal", 1);
        reply.addProperty("access_token", issueToken(call.state, str(user, "user_id")));
        return reply;
    }

    // ---- third-party logins and bindings ----

    private static JsonObject produceAccessToken(PlatformServer.Call call) throws PlatformServer.Failure {
        int type = call.body.get("account_type").getAsInt();
        // The stand-in cannot ask the platform who the token belongs to, so the token names the account.
        String thirdId = required(call.body, "deve_token");
        JsonObject user = userByThird(call.state, type, thirdId);
        if (user == null) {
            if (call.body.get("user_chk").getAsInt() == 1) {
                throw new PlatformServer.Failure(ERROR_THIRD_NOT_BOUND, "No account is bound to this third-party login");
            }
            user = newUser(call.state);
            user.addProperty("user_name", "u" + str(user, "user_id"));
            user.addProperty("user_type", 0);
            user.addProperty("phone_code", trimmed(str(call.body, "phone_code")));
            user.addProperty("region_code", trimmed(str(call.body, "region_code")));
            user.addProperty("is_perfect", false);
            addThird(user, type, thirdId, str(call.body, "nick_name"));
        }
        // only a user with an e-mail or phone account can receive a terminal code
        boolean detect = call.body.get("terminal_check").getAsInt() == 1 && flag(user, "is_perfect", true);
        JsonObject reply = login(call, user, detect);
        reply.add("phone_code", user.get("phone_code"));
        return reply;
    }

    private static JsonElement bindThirdAccount(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject user = caller(call);
        int type = call.body.get("account_type").getAsInt();
        String thirdId = required(call.body, "deve_token");
        JsonObject owner = userByThird(call.state, type, thirdId);
        if (owner != null && owner != user) {
            throw new PlatformServer.Failure(ERROR_ALREADY_REGISTERED, "This login is bound to another account");
        }
        removeThird(user, type);
        addThird(user, type, thirdId, null);
        return null;
    }

    private static JsonElement bindEmailOrPhone(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject user = caller(call);
        String name = required(call.body, "user_name");
        setPending(user, call.body);
        sendCode(call.state, "bind", name);
        // the code goes out either way: a registered account is joined with ConnectEmailOrPhone
        if (userByName(call.state, name) != null) {
            throw new PlatformServer.Failure(ERROR_ALREADY_REGISTERED, "The account is already registered");
        }
        return null;
    }

    private static JsonElement emailOrPhoneCheck(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject user = caller(call);
        String name = pendingName(user);
        String password = password(call.body, "user_pass");
        if (userByName(call.state, name) != null) {
            throw new PlatformServer.Failure(ERROR_ALREADY_REGISTERED, "The account is already registered");
        }
        checkCode(call.state, "bind", name, str(call.body, "verify_code"), true);
        takePendingName(user);
        user.addProperty("user_pass", password);
        user.addProperty("is_perfect", true);
        return null;
    }

    /**
     * Joins the caller, a user with only third-party logins, to the registered account it bound:
     * the logins move there and the caller's own user goes away.
     */
    private static JsonObject connectEmailOrPhone(PlatformServer.Call call) throws PlatformServer.Failure {
        JsonObject user = caller(call);
        String name = pendingName(user);
        JsonObject target = existingUser(call.state, name);
        checkCode(call.state, "bind", name, str(call.body, "verify_code"), false);
        checkPassword(target, str(call.body, "user_pass"));
        call.state.verifyCodes.remove(codeKey("bind", name));
        for (JsonElement third : list(user, "third_accounts")) {
            JsonObject t = third.getAsJsonObject();
            removeThird(target, t.get("account_type").getAsInt());
            list(target, "third_accounts").add(t);
        }
        String userId = str(user, "user_id");
        call.state.users.remove(userId);
        call.state.tokens.values().removeIf(userId::equals);
        String newPassword = trimmed(str(call.body, "new_pass"));
        if (!newPassword.isEmpty()) {
            target.addProperty("user_pass", newPassword);
        }
        JsonObject reply = login(call, target, true);
        reply.addProperty("is_weak_pass", isWeak(str(target, "user_pass")));
        return reply;
    }

    private static JsonObject userByThird(ServerState state, int type, String thirdId) {
        for (JsonObject user : state.users.values()) {
            for (JsonElement third : list(user, "third_accounts")) {
                JsonObject t = third.getAsJsonObject();
                if (t.get("account_type").getAsInt() == type && thirdId.equals(str(t, "third_id"))) {
                    return user;
                }
            }
        }
        return null;
    }

    private static void addThird(JsonObject user, int type, String thirdId, String nickName) {
        JsonObject third = new JsonObject();
        third.addProperty("account_type", type);
        third.addProperty("third_id", thirdId);
        third.addProperty("nick_name", trimmed(nickName).isEmpty() ? thirdId : nickName);
        list(user, "third_accounts").add(third);
    }

    private static boolean removeThird(JsonObject user, int type) {
        boolean removed = false;
        Iterator<JsonElement> it = list(user, "third_accounts").iterator();
        while (it.hasNext()) {
            if (it.next().getAsJsonObject().get("account_type").getAsInt() == type) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static void setPending(JsonObject user, JsonObject body) {
        user.add("pending_name", body.get("user_name"));
        user.add("pending_type", body.get("user_type"));
        user.add("pending_phone_code", body.get("phone_code"));
    }

    private static String pendingName(JsonObject user) throws PlatformServer.Failure {
        String name = str(user, "pending_name");
        if (name == null) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "No account is being bound");
        }
        return name;
    }

    /** The pending e-mail or phone account becomes the user's account name. */
    private static void takePendingName(JsonObject user) {
        user.add("user_name", user.remove("pending_name"));
        user.add("user_type", user.remove("pending_type"));
        user.add("phone_code", user.remove("pending_phone_code"));
    }

    // ---- users, codes and terminals ----

    private static JsonObject newUser(ServerState state) {
        int n = state.users.size() + 1;
        while (state.users.containsKey(String.valueOf(10000 + n))) {
            n++;
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(10000 + n));
        user.addProperty("device_lock", false);
        user.add("terminals", new JsonArray());
        user.add("third_accounts", new JsonArray());
        state.users.put(String.valueOf(10000 + n), user);
        return user;
    }

    private static JsonObject caller(PlatformServer.Call call) throws PlatformServer.Failure {
        return call.state.users.get(call.state.userId(call));
    }

    /** Account names are matched ignoring case, as e-mail addresses are. */
    private static JsonObject userByName(ServerState state, String name) {
        if (name == null) {
            return null;
        }
        for (JsonObject user : state.users.values()) {
            if (name.trim().equalsIgnoreCase(str(user, "user_name"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject existingUser(ServerState state, String name) throws PlatformServer.Failure {
        JsonObject user = userByName(state, name);
        if (user == null) {
            throw new PlatformServer.Failure(ERROR_USER_NOT_EXIST, "The account does not exist");
        }
        return user;
    }

    /** A user with only third-party logins has no password, so no password opens it. */
    private static void checkPassword(JsonObject user, String password) throws PlatformServer.Failure {
        String expected = str(user, "user_pass");
        if (expected == null || !expected.equals(password)) {
            throw new PlatformServer.Failure(ERROR_WRONG_PASSWORD, "Incorrect password");
        }
    }

    /** Weak: without both a letter and a digit. */
    private static boolean isWeak(String password) {
        return password == null || !password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*");
    }

    /** A captcha answers one try, right or wrong; case does not matter. */
    private static void checkCaptcha(PlatformServer.Call call) throws PlatformServer.Failure {
        String id = str(call.body, "captcha_id");
        String answer = id == null ? null : call.state.captchas.remove(id);
        if (answer == null || !answer.equalsIgnoreCase(trimmed(str(call.body, "captcha_code")))) {
            throw new PlatformServer.Failure(ERROR_WRONG_CAPTCHA, "Incorrect captcha");
        }
    }

    private static String codeKey(String purpose, String name) {
        return purpose + "|" + trimmed(name).toLowerCase();
    }

    private static void sendCode(ServerState state, String purpose, String name) {
        String code = String.valueOf(100000 + ThreadLocalRandom.current().nextInt(900000));
        state.verifyCodes.put(codeKey(purpose, name), code);
        state.sentCodes.put(name, code);
    }

    private static void checkCode(ServerState state, String purpose, String name, String code, boolean use)
            throws PlatformServer.Failure {
        String key = codeKey(purpose, name);
        String expected = state.verifyCodes.get(key);
        if (expected == null || !expected.equals(trimmed(code))) {
            throw new PlatformServer.Failure(ERROR_WRONG_VERIFY_CODE, "Incorrect verification code");
        }
        if (use) {
            state.verifyCodes.remove(key);
        }
    }

    private static String issueToken(ServerState state, String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, userId);
        return token;
    }

    private static JsonObject findTerminal(JsonObject user, String appDid) {
        for (JsonElement terminal : list(user, "terminals")) {
            if (appDid != null && appDid.equals(str(terminal.getAsJsonObject(), "terminal_device_id"))) {
                return terminal.getAsJsonObject();
            }
        }
        return null;
    }

    /** Notes a login from the terminal now; a new terminal takes the given name. */
    private static void recordTerminal(JsonObject user, String appDid, String name) {
        if (appDid == null) {
            return;
        }
        JsonObject terminal = findTerminal(user, appDid);
        if (terminal == null) {
            terminal = new JsonObject();
            terminal.addProperty("terminal_device_id", appDid);
            terminal.addProperty("terminal_device_name", trimmed(name));
            list(user, "terminals").add(terminal);
        }
        terminal.addProperty("login_time", String.valueOf(System.currentTimeMillis()));
    }

    private static JsonObject terminal(JsonObject user, String appDid, boolean remove) throws PlatformServer.Failure {
        JsonObject terminal = findTerminal(user, appDid);
        if (terminal == null) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, "No such login record");
        }
        if (remove) {
            list(user, "terminals").remove(terminal);
        }
        return terminal;
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("user_name", user.get("user_name"));
        info.add("like_name", user.get("alias"));
        info.add("photo_url", user.get("photo_url"));
        info.add("sign", user.get("sign"));
        return info;
    }

    private static JsonObject agreement(ServerState state, String language) {
        String base = "https://agreement.platform.example/" + (language == null ? "en" : language) + "/v" + state.agreementVersion;
        JsonObject info = new JsonObject();
        info.addProperty("agreement_ver", state.agreementVersion);
        info.addProperty("agreement_url", base + "/agreement.html");
        info.addProperty("agreement_term_url", base + "/terms.html");
        info.addProperty("agreement_privacy_url", base + "/privacy.html");
        return info;
    }

    // ---- regions ----

    private static JsonArray regionList(ServerState state, String language) {
        JsonArray list = new JsonArray();
        for (String code : state.regions.keySet()) {
            list.add(region(state, code, language));
        }
        return list;
    }

    private static JsonObject currentRegion(PlatformServer.Call call) {
        String code = call.state.defaultRegion;
        for (JsonElement element : array(call.body, "address_info")) {
            JsonObject address = element.getAsJsonObject();
            String key = !trimmed(str(address, "ipaddr")).isEmpty() ? str(address, "ipaddr") : str(address, "location");
            if (!trimmed(key).isEmpty()) {
                code = regionOf(call.state, key);
                break;
            }
        }
        return region(call.state, code, "en");
    }

    private static String regionOf(ServerState state, String address) {
        String code = address == null ? null : state.regionByAddress.get(address);
        return code != null ? code : state.defaultRegion;
    }

    private static JsonObject region(ServerState state, String code, String language) {
        JsonObject stored = state.regions.get(code);
        JsonObject region = new JsonObject();
        region.addProperty("region_code", code);
        region.addProperty("region_name", str(stored, "zh".equals(language) ? "name_zh" : "name_en"));
        region.add("phone_code", stored.get("phone_code"));
        region.add("flag_url", stored.get("flag_url"));
        region.addProperty("is_default", code.equals(state.defaultRegion));
        return region;
    }

    // ---- JSON ----

    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String trimmed(String value) {
        return value == null ? "" : value.trim();
    }

    private static String required(JsonObject body, String key) throws PlatformServer.Failure {
        String value = trimmed(str(body, key));
        if (value.isEmpty()) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, key + " is required");
        }
        return value;
    }

    private static String password(JsonObject body, String key) throws PlatformServer.Failure {
        String value = str(body, key);
        if (value == null || value.isEmpty()) {
            throw new PlatformServer.Failure(PlatformServer.ERROR_BAD_REQUEST, key + " is required");
        }
        return value;
    }

    /** A list field of a record, made empty when a record seeded elsewhere has none. */
    private static JsonArray list(JsonObject record, String key) {
        if (!record.has(key) || !record.get(key).isJsonArray()) {
            record.add(key, new JsonArray());
        }
        return record.getAsJsonArray(key);
    }

    private static boolean flag(JsonObject record, String key, boolean otherwise) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? otherwise : value.getAsBoolean();
    }

    private static JsonArray array(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private AccountCommands() {
    }
}
