package app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. It keeps Glide's defaults; being in package app, it is what names the
 * generated API app.GlideApp / GlideRequests / GlideRequest / GlideOptions. The annotation
 * processor does not run in this build, so that API and the registration below are written by
 * hand in the form Glide 4.11's processor gives them:
 * com.bumptech.glide.GeneratedAppGlideModuleImpl wraps this module, and
 * GeneratedRequestManagerFactory makes GlideRequests.
 */
@GlideModule
public final class VelravikGlideModule extends AppGlideModule {
}
