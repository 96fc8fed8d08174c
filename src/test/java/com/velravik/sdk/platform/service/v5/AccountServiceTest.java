/*
 * Drives registration, login, logout and the device-lock check of AccountService against the local
 * PlatformServer. The tests read captcha answers and mailed codes back from ServerState
 * (lastCaptchaCode, sentCodes) so they can answer them like a user would. Login is checked on both
 * sides: UserCache must hold the signed-in user and token, and the server's token map must map
 * that token to the same user id. UserCache is released in setUp and tearDown so each test starts
 * signed out.
 */
package com.velravik.sdk.platform.service.v5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.result.v5.userreg.CommonDeviceRecordCheckResult;
import com.velravik.sdk.throwable.PlatformApiError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Observable;
import stub.platform.PlatformServer;
import stub.platform.ServerState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountServiceTest {
    private static final String NAME = "ann@example.com";
    private static final String PASSWORD = "secret12";

    private PlatformServer server;
    /**
     * One shared AccountService instance serves all calls in a test.
     */
    private final AccountService service = AccountService.getService();

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Velravik.get().setBuilder(SdkBuilder.build(context).clientId("test-client"));
        server = new PlatformServer();
        context.getSharedPreferences(DnsManager.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(DnsManager.KEY_SERVER_ADDRESS, server.start()).commit();
        // Drops any user left in the cache so no stale token is sent.
        UserCache.getCache().release();
    }

    @After
    public void tearDown() {
        // the cache outlives the test; later tests must not send this test's token
        UserCache.getCache().release();
        server.stop();
    }

    @Test
    public void registrationNeedsTheCaptchaThenTheSentCode() {
        // A wrong captcha answer makes registration fail with 2107 before any code is mailed.
        assertPlatformError(2107, service.register(1, NAME, UserType.EMAIL, "", "US", captchaId(), "wrong"));

        // A correct captcha answer makes the server record a mailed code for NAME in sentCodes.
        service.register(1, NAME, UserType.EMAIL, "", "US", captchaId(), server.state().lastCaptchaCode)
                .toBlocking().first();
        String code = server.state().sentCodes.get(NAME);
        // Picks a code that surely differs from the sent one: if the sent code is 000000, 111111
        // is used instead.
        String wrongCode = "000000".equals(code) ? "111111" : "000000";
        // Both the code check and the final registration step refuse the wrong code with 2106.
        assertPlatformError(2106, service.checkVerifyCode(1, NAME, " ", wrongCode, VerifyType.USER_REGIST_VERIFY));
        assertPlatformError(2106, service.checkUserRegister(1, NAME, PASSWORD, " ", wrongCode, "", "1", true));

        service.checkVerifyCode(1, NAME, " ", code, VerifyType.USER_REGIST_VERIFY).toBlocking().first();
        service.checkUserRegister(1, NAME, PASSWORD, " ", code, "", "1", true).toBlocking().first();

        // The new account logs in on a known terminal, and registering the same name again fails
        // with 2105.
        assertTrue(login(PASSWORD).isNormalDevice());
        assertPlatformError(2105, service.register(1, NAME, UserType.EMAIL, "", "US", captchaId(),
                server.state().lastCaptchaCode));
    }

    @Test
    public void aLoginIsKeptAndLaterCallsCarryItsToken() {
        register();

        UserLoginResult result = login(PASSWORD);

        User user = UserCache.getCache().getUser();
        assertTrue(user.isLogin());
        assertEquals(NAME, user.getAccountName());
        assertEquals(result.getUserId(), user.getUserId());
        // The cached token is the key under which the server maps this user's id.
        assertEquals(user.getUserId(), server.state().tokens.get(user.getToken()));
        assertEquals(NAME, UserCache.getCache().getLastestLoginUser().getAccountName());
        // GetDeviceLock's path has an empty token, which only the signed-in user's token passes
        assertFalse(service.getDeviceLock().toBlocking().first().isOpened());

        // Logout clears the cached login and removes the token on the server, so a later call that
        // needs it fails with ERROR_TOKEN_INVALID.
        service.logout(1).toBlocking().first();

        assertFalse(UserCache.getCache().getUser().isLogin());
        assertFalse(server.state().tokens.containsKey(user.getToken()));
        assertPlatformError(ServerState.ERROR_TOKEN_INVALID, service.getDeviceLock());
    }

    @Test
    public void aWrongPasswordOrAnUnknownAccountIsRefused() {
        register();

        // 2102 means wrong password and 2101 unknown account; neither attempt signs in or creates
        // a token.
        assertPlatformError(2102, service.login(1, NAME, "wrong", UserType.EMAIL, "", "", null, LoginDetect.OPEN, ""));
        assertPlatformError(2101, service.login(1, "bob@example.com", PASSWORD, UserType.EMAIL, "", "", null,
                LoginDetect.OPEN, ""));

        assertFalse(UserCache.getCache().getUser().isLogin());
        assertTrue(server.state().tokens.isEmpty());
    }

    @Test
    public void aProtectedAccountOnAnUnknownTerminalLogsInWithTheSentCode() {
        register();
        login(PASSWORD);
        // The lock is turned on while signed in, then the session ends.
        service.setDeviceLock(true).toBlocking().first();
        service.logout(1).toBlocking().first();
        // Emptying the first user record's terminals makes the next login come from an unknown
        // terminal.
        JsonObject record = server.state().users.values().iterator().next();
        record.add("terminals", new JsonArray());

        // On an unknown terminal with the lock on, login reports a non-normal device and leaves
        // the cache signed out.
        assertFalse(login(PASSWORD).isNormalDevice());
        assertFalse(UserCache.getCache().getUser().isLogin());

        // Sending the code needs a fresh captcha answer; checking the mailed code then returns a
        // token the server maps to the user, after which login is normal again.
        service.sendMsgToCommonDevice(0, UserType.EMAIL, "", NAME, captchaId(), server.state().lastCaptchaCode)
                .toBlocking().first();
        CommonDeviceRecordCheckResult check = service.checkCommonDevice(0, NAME, "", "",
                server.state().sentCodes.get(NAME)).toBlocking().first();

        assertNotNull(check.getToken());
        assertEquals(check.getUserId(), server.state().tokens.get(check.getToken()));
        assertTrue(login(PASSWORD).isNormalDevice());
    }

    /**
     * Registers NAME without the separate code check, going straight from the captcha to
     * checkUserRegister with the mailed code.
     */
    private void register() {
        service.register(1, NAME, UserType.EMAIL, "", "US", captchaId(), server.state().lastCaptchaCode)
                .toBlocking().first();
        String code = server.state().sentCodes.get(NAME);
        service.checkUserRegister(1, NAME, PASSWORD, " ", code, "", "1", true).toBlocking().first();
    }

    private UserLoginResult login(String password) {
        return service.login(1, NAME, password, UserType.EMAIL, "", "", null, LoginDetect.OPEN, "")
                .toBlocking().first();
    }

    private String captchaId() {
        return service.getCaptcha().toBlocking().first().getCaptcha_id();
    }

    /**
     * Passes only if the call throws PlatformApiError with the given code; a successful call fails
     * the test, and any other exception propagates.
     */
    private static void assertPlatformError(int code, Observable<?> call) {
        try {
            call.toBlocking().first();
            fail("expected platform error " + code);
        } catch (PlatformApiError error) {
            assertEquals(code, error.getPlatformErrorCode());
        }
    }
}
