/*
 * Checks how ContentController turns a UniqueId into a position in its DataSource, into a list of
 * channels to play and into a device id, and how UniqueId kinds compare. Each test builds a
 * controller over its items with controllerOf, sets a play device where the id alone does not name
 * one, and then queries it. findIndexById answers -1 when no item matches both the kind and the
 * value of the id.
 */
package com.velravik.player.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.velravik.player.entity.SdRecord;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentControllerTest {

    /**
     * Builds a Device through Gson from a one-field JSON object, so only device_id is set. The id
     * is pasted into the JSON text unescaped.
     */
    private static Device device(String id) {
        return new Gson().fromJson("{\"device_id\":\"" + id + "\"}", Device.class);
    }

    /**
     * setSource keeps the items in argument order, so the index that findIndexById returns is the
     * item's position in this argument list.
     */
    private static ContentController controllerOf(Object... items) {
        ContentController controller = new ContentController();
        controller.setSource(new DataSource(Arrays.asList(items)), RuntimeEnvironment.getApplication());
        return controller;
    }

    @Test
    public void anIdNamesTheSourceItemWithItsValue() {
        ContentController devices = controllerOf(device("cam1"), device("cam2"));
        assertEquals(1, devices.findIndexById(new UniqueId.DeviceId("cam2")));
        assertEquals(-1, devices.findIndexById(new UniqueId.DeviceId("cam3")));
        // an id of another kind with the same value names nothing
        assertEquals(-1, devices.findIndexById(new UniqueId.CloudId("cam2")));

        CloudRecordPlayInfo record = new CloudRecordPlayInfo();
        record.setId("rec-7");
        record.setChannel(2);
        ContentController cloud = controllerOf(record);
        assertEquals(0, cloud.findIndexById(new UniqueId.CloudId("rec-7")));
        // A cloud record id yields the record's own channel as a one-element array, here {2}.
        assertArrayEquals(new int[]{2}, cloud.channelsOf(new UniqueId.CloudId("rec-7")));

        SdRecord sd = new SdRecord();
        sd.setId("cam1-100");
        ContentController sdController = controllerOf(sd);
        // The SD record carries no device of its own, so deviceIdOf takes it from the play device
        // set here.
        sdController.setPlayDevice(device("cam1"));
        assertEquals(0, sdController.findIndexById(new UniqueId.SdId("cam1-100")));
        assertEquals("cam1", sdController.deviceIdOf(new UniqueId.SdId("cam1-100")));
    }

    @Test
    public void channelIdsPlayTheirChannelsWithoutEmptyCells() {
        // The only item is a plain Object, so these ids are resolved from the play device and the
        // channel numbers rather than from source items.
        ContentController controller = controllerOf(new Object());
        controller.setPlayDevice(device("nvr1"));

        // A bare DeviceId plays channel 1 alone.
        assertArrayEquals(new int[]{1}, controller.channelsOf(new UniqueId.DeviceId("cam1")));
        // From {3, 1, 102, 103} the last two values are left out and the rest keep their order,
        // giving {3, 1}; the test name calls those values empty cells.
        assertArrayEquals(new int[]{3, 1}, controller.channelsOf(new UniqueId.ChannelNumber(new int[]{3, 1, 102, 103})));
        // The rows are flattened in order with the same kind of value left out: {1, 2} then {4,
        // 103} gives {1, 2, 4}.
        assertArrayEquals(new int[]{1, 2, 4}, controller.channelsOf(new UniqueId.MultiChannelNumber(new int[][]{{1, 2}, {4, 103}})));
        // a recorder's window is one screen
        assertEquals(0, controller.findIndexById(new UniqueId.ChannelNumber(new int[]{1, 2})));
        assertEquals("nvr1", controller.deviceIdOf(new UniqueId.ChannelNumber(new int[]{1, 2})));
    }

    @Test
    public void idsAreEqualByKindAndValue() {
        // ChannelNumber compares array contents rather than references, and hashCode agrees with
        // equals, so equal ids can act as map keys.
        assertEquals(new UniqueId.ChannelNumber(new int[]{1, 2}), new UniqueId.ChannelNumber(new int[]{1, 2}));
        assertEquals(new UniqueId.ChannelNumber(new int[]{1, 2}).hashCode(), new UniqueId.ChannelNumber(new int[]{1, 2}).hashCode());
        assertEquals(new UniqueId.MultiChannelNumber(new int[][]{{1}}), new UniqueId.MultiChannelNumber(new int[][]{{1}}));
        assertEquals(false, new UniqueId.DeviceId("a").equals(new UniqueId.SdId("a")));
        assertEquals("cam1", new UniqueId.DeviceId("cam1").toString());
        // The nested arrays print in the same bracketed form as Arrays.deepToString.
        assertEquals("[[1, 2], [3, 4]]", new UniqueId.MultiChannelNumber(new int[][]{{1, 2}, {3, 4}}).toString());
    }
}
