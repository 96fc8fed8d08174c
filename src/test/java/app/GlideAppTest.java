package app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideAppTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Glide finds the hand-written GeneratedAppGlideModuleImpl by name; without it GlideApp.with
     * fails its cast, and without GlideRequests.as() the loads would not be GlideRequests.
     */
    @Test
    public void glideBuildsTheAppsRequestTypes() {
        Context context = RuntimeEnvironment.getApplication();

        GlideRequests requests = GlideApp.with(context);

        assertEquals(GlideRequests.class, requests.getClass());
        assertEquals(GlideRequest.class, requests.load("file:///thumb.jpg").getClass());
        assertEquals(GlideRequest.class, requests.asBitmap().getClass());
    }
}
