package com.bumptech.glide;

import android.content.Context;

import app.VelravikGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide 4.11's annotation processor generates for the app's module (written by hand: the
 * processor does not run in this build). Glide loads this class by name when it starts and takes
 * its options, its components and the factory of GlideRequests from it.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final VelravikGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new VelravikGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
