/*
 * Tests IotDeviceService and its per-product function objects against a local PlatformServer whose
 * ServerState holds the device records. actAs signs a user into UserCache and maps that user's
 * token on the server, so calls are made as that user until actAs runs again. Each test builds
 * devices with the device helper and gets function objects from the service or installs them on a
 * Device. It then checks that control calls change the server's state, obtain calls read that
 * state back, missing functions fail with NotSupportFuncException, and refused calls end in
 * PlatformApiError.
 */
package com.velravik.sdk.platform.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.dns.host.DnsManager;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.constraint.DoubleArgValue;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraint;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraintUtil;
import com.velravik.sdk.iotdevice.func.constraint.RelateCmdInfo;
import com.velravik.sdk.iotdevice.func.smartlight.SmartLightFunc;
import com.velravik.sdk.iotdevice.func.smartlock.SmartLockFunc;
import com.velravik.sdk.iotdevice.func.smartsocket.result.ControlSocketPowerResult;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.TemperatureControllerFunc;
import com.velravik.sdk.iotdevice.func.temperaturecontroller.constant.Mode;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.LockAction;
import com.velravik.sdk.platform.constant.device.LockState;
import com.velravik.sdk.platform.constant.device.PowerStatus;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.LightExtendData;
import com.velravik.sdk.throwable.PlatformApiError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;

import rx.Observable;
import stub.platform.PlatformServer;
import stub.platform.ServerState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IotDeviceServiceTest {
    private PlatformServer server;
    private ServerState state;
    private IotDeviceService service;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Velravik.get().setBuilder(SdkBuilder.build(context).clientId("test-client"));
        server = new PlatformServer();
        context.getSharedPreferences(DnsManager.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(DnsManager.KEY_SERVER_ADDRESS, server.start()).commit();
        state = server.state();
        service = IotDeviceService.getService();
        actAs("u1");
    }

    @After
    public void tearDown() {
        server.stop();
        // The cache outlives the test, so u1's token and session are released here to keep later
        // tests from sending them.
        UserCache.getCache().release();
    }

    @Test
    public void aControlledStateIsWhatTheNextObtainReadsAndWhatTheDeviceShows() throws Exception {
        Device light = device("light-1", "u1", "SMART_LIGHT", null);
        // The function object is made from this Device object, which the test later checks for the
        // updated state.
        SmartLightFunc func = service.getSmartLightFunc(light);

        assertEquals(40, func.controlLightBrightness(1, 40).toBlocking().first().getCurrentBightness());
        assertEquals(PowerStatus.ON, func.controlLightPowerStatus(2, PowerStatus.ON).toBlocking().first().getPowerStatus());

        // A second Device built from the same server record, with a new function object, reads 40
        // and ON, so the state is kept by the server and not by the first function object.
        SmartLightFunc again = service.getSmartLightFunc(device("light-1", "u1", "SMART_LIGHT", null));
        assertEquals(40, again.obtainLightBrightness(3).toBlocking().first().getCurrentBightness());
        assertEquals(PowerStatus.ON, again.obtainLightPowerStatus(4).toBlocking().first().getPowerStatus());
        // The control calls also updated the extend data of the Device the first function object
        // was made from.
        LightExtendData shown = (LightExtendData) light.getExtendData();
        assertEquals(40, shown.getBrightness());
        assertEquals(PowerStatus.ON, shown.getPowerStatus());

        // item 2 of a two-jack socket; 0 would switch both
        JsonObject extend = new JsonObject();
        extend.addProperty("jack_count", 2);
        // jack_count 2 in extend_data gives the socket two items.
        Device socket = device("socket-1", "u1", "SMART_SOCKET", extend);
        ControlSocketPowerResult switched = service.getSmartSocketFunc(socket)
                .controlSocketPower(5, 2, PowerStatus.ON).toBlocking().first();
        assertTrue(switched.success());
        // Only item 2 is switched on: item 1 stays OFF, and the chief status reads ON.
        assertEquals(Arrays.asList(PowerStatus.OFF, PowerStatus.ON), switched.getSubItemsStatus());
        assertEquals(PowerStatus.ON, switched.getChiefPowerStatus());
    }

    @Test
    public void aLockTakesOnlyItsPasswordAndAnswersWithItsResultCode() throws Exception {
        Device lock = device("lock-1", "u1", "SMART_LOCK", null);
        // The password is added to the server record after device() has parsed it, so the returned
        // Device does not carry it.
        state.devices.get("lock-1").addProperty("lock_password", "2468");
        SmartLockFunc func = service.getSmartLockFunc(lock);

        // A wrong password yields result code 1 rather than an exception, and the lock stays
        // CLOSE.
        assertEquals(1, func.controlLockSwitch(1, LockAction.UNLOCK, "1111").toBlocking().first().getResultCode());
        assertEquals(LockState.CLOSE, func.obtainLockState(2).toBlocking().first().getLockState());
        // The right password yields result code 0, and the lock then reads OPEN.
        assertEquals(0, func.controlLockSwitch(3, LockAction.UNLOCK, "2468").toBlocking().first().getResultCode());
        assertEquals(LockState.OPEN, func.obtainLockState(4).toBlocking().first().getLockState());
    }

    @Test
    public void aFunctionTheDeviceDoesNotHaveEndsInNotSupportFuncException() throws Exception {
        Device socket = device("socket-2", "u1", "SMART_SOCKET", null);
        try {
            // product_types lists only SMART_SOCKET, so getSmartLightFunc throws at once.
            service.getSmartLightFunc(socket);
            fail("a socket is no light");
        } catch (NotSupportFuncException expected) {
            // thrown before anything is sent
        }
        // The switch function object is returned, but its call ends in an error whose cause is
        // NotSupportFuncException.
        assertNotSupported(service.getSmartSwitchFunc(socket).obtainSwitchOnOffStatus(1));

        // once the thermostat's commands are known, one it lacks is refused without asking it
        Device thermostat = device("thermo-1", "u1", "TEMPERATURE_CONTROL", null);
        IotDeviceConstraintUtil.getIotDeviceConstranintByFunc("thermo-1", TemperatureControllerFunc.class)
                .toBlocking().first();
        // An empty anonymous subclass gives a BaseFunc for TEMPERATURE_CONTROL, so
        // obtainNightModeSwitch is called on the base type installed on the thermostat.
        BaseFunc base = new BaseFunc(ProductType.TEMPERATURE_CONTROL) {
        };
        base.install(thermostat);
        assertNotSupported(base.obtainNightModeSwitch(2));
    }

    @Test
    public void aThermostatsConstraintsComeFromThePlatformAndBindItsSetPoint() throws Exception {
        Device thermostat = device("thermo-2", "u1", "TEMPERATURE_CONTROL", null);
        HashMap<SupportControlCmd, IotDeviceConstraint> constraints = IotDeviceConstraintUtil
                .getIotDeviceConstranintByFunc("thermo-2", TemperatureControllerFunc.class).toBlocking().first();
        // The keys are the commands the platform lists for the thermostat: mode selection is one
        // of them, and the air-quality sensor is not.
        assertTrue(constraints.containsKey(SupportControlCmd.CONTROL_MODE_SELECTION));
        assertFalse(constraints.containsKey(SupportControlCmd.OBTAIN_SENSER_AIR_QUALITY));
        // The first related-command entry for CONTROL_TEMPERATURE ties it to mode selection set to
        // HEATING, and its argument is a DoubleArgValue with a maximum of 30.0.
        RelateCmdInfo heating = constraints.get(SupportControlCmd.CONTROL_TEMPERATURE).mRelateCmdInfo.get(0);
        assertEquals(SupportControlCmd.CONTROL_MODE_SELECTION, heating.getRelateCmd());
        assertEquals(Mode.HEATING, Mode.getMode(heating.getEnumValue()));
        assertEquals(30.0, ((DoubleArgValue) heating.getArg().getValue()).getMaxVal(), 0.0);

        TemperatureControllerFunc func = new TemperatureControllerFunc();
        // Installed directly on the Device rather than obtained through the service.
        func.install(thermostat);
        assertEquals(Mode.HEATING, func.obtainMode(1).toBlocking().first().getCurrentMode());
        try {
            // 32.0 is above the 30.0 maximum for HEATING, so the call ends in PlatformApiError.
            func.controlTemperature(2, 32.0).toBlocking().first();
            fail("32 degrees is above the heating range");
        } catch (PlatformApiError expected) {
            // The temperature still reads 24.0, so the refused value was not stored.
            assertEquals(24.0, func.obtainTemperature(3).toBlocking().first().getCurrentTemperature(), 0.0);
        }
        // 29.5 lies within the 30.0 maximum, so it is accepted and returned.
        assertEquals(29.5, func.controlTemperature(4, 29.5).toBlocking().first().getCurrentTemperature(), 0.0);
    }

    @Test
    public void theStandInRefusesADeviceTheCallerCannotReach() throws Exception {
        Device light = device("light-2", "u1", "SMART_LIGHT", null);
        SmartLightFunc func = service.getSmartLightFunc(light);
        // The function object stays the same; only the signed-in user changes, so the next call
        // sends u2's token.
        actAs("u2");
        try {
            func.controlLightPowerStatus(1, PowerStatus.ON).toBlocking().first();
            fail("u2 neither owns nor shares light-2");
        } catch (PlatformApiError expected) {
            assertEquals(2401, expected.getPlatformErrorCode());
        }
        actAs("u1");
        // Back as u1, the power still reads OFF, so the refused call changed nothing.
        assertEquals(PowerStatus.OFF, func.obtainLightPowerStatus(2).toBlocking().first().getPowerStatus());
    }

    /**
     * Catches RuntimeException because the error arrives wrapped, then requires
     * NotSupportFuncException as the cause; String.valueOf(e) puts the actual exception in the
     * failure message.
     */
    private static void assertNotSupported(Observable<?> call) {
        try {
            call.toBlocking().first();
            fail("expected NotSupportFuncException");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e), e.getCause() instanceof NotSupportFuncException);
        }
    }

    /** A device of the user on the stand-in, and the SDK's Device for it. */
    private Device device(String deviceId, String ownerId, String productType, JsonObject extendData) {
        // The server record holds the owner, a one-entry product_types array and, when given,
        // extend_data.
        JsonObject record = new JsonObject();
        record.addProperty("device_id", deviceId);
        record.addProperty("owner_id", ownerId);
        JsonArray types = new JsonArray();
        types.add(productType);
        record.add("product_types", types);
        if (extendData != null) {
            record.add("extend_data", extendData);
        }
        state.devices.put(deviceId, record);
        // Gson parses the same JSON, so the Device starts equal to the server record; each call
        // returns a new Device object.
        return new Gson().fromJson(record, Device.class);
    }

    private void actAs(String userId) {
        // Signs the user in with the token "token-" plus the id, and the server maps that token
        // back to the user, so both steps are needed for requests to act as that user.
        UserCache.getCache().saveUser("token-" + userId, userId + "@example.com", "pw", userId, true, true);
        state.tokens.put("token-" + userId, userId);
    }
}
