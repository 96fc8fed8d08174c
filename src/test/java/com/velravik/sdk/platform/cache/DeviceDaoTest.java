/*
 * Checks that DeviceDao keeps one row per device id. getDeviceById returns a DbDevice carrying the
 * id even when nothing is stored. Each saveOrUpdateDevice for an id replaces the alias an earlier
 * save wrote for that id. setUp gives the builder a client id before DeviceDao.getInstance is
 * used.
 */
package com.velravik.sdk.platform.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceDaoTest {

    @Before
    public void setUp() {
        Velravik.get().setBuilder(SdkBuilder.build(RuntimeEnvironment.getApplication()).clientId("test-client"));
    }

    @Test
    public void theDatabaseKeepsOneRowOfIdAndAliasPerDevice() {
        DeviceDao dao = DeviceDao.getInstance();
        // Not null for an unknown id: the returned object already holds the id, with no alias.
        DbDevice unknown = dao.getDeviceById("cam1");
        assertEquals("cam1", unknown.getDeviceid());
        assertNull(unknown.getLikename());

        unknown.setLikename("Garden");
        dao.saveOrUpdateDevice(unknown);
        DbDevice renamed = new DbDevice();
        renamed.setDeviceid("cam1");
        renamed.setLikename("Back garden");
        // A new object with the same id overwrites the alias saved from the first object instead
        // of adding a second row.
        dao.saveOrUpdateDevice(renamed);

        DbDevice stored = dao.getDeviceById("cam1");
        assertEquals("Back garden", stored.getLikename());
        stored.setTemplate("t1");
        dao.saveOrUpdateDevice(stored);
        assertEquals("t1", dao.getDeviceById("cam1").getTemplate());
        // Saving the template keeps the alias, because the stored object was read back with "Back
        // garden" in it.
        assertEquals("Back garden", dao.getDeviceById("cam1").getLikename());
        // An id that was never saved still yields an object, with a null alias.
        assertNull(dao.getDeviceById("cam2").getLikename());
    }
}
