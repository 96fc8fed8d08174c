package app;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Entry point of the app's Glide API (written by hand in the form Glide 4.11's processor
 * generates; see VelravikGlideModule). The cast holds because Glide builds its request managers
 * with the factory that com.bumptech.glide.GeneratedAppGlideModuleImpl hands it.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
