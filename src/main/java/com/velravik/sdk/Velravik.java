package com.velravik.sdk;

/**
 * Entry point of the SDK: holds the builder that the application configures and hands out the
 * services.
 */
public class Velravik {
    private static volatile Velravik sInstance;
    private SdkBuilder mBuilder;
    private boolean mInstalled;

    private Velravik() {
    }

    public static Velravik get() {
        if (sInstance == null) {
            synchronized (Velravik.class) {
                if (sInstance == null) {
                    sInstance = new Velravik();
                }
            }
        }
        return sInstance;
    }

    public void setBuilder(SdkBuilder builder) {
        this.mBuilder = builder;
    }

    public SdkBuilder getBuilder() {
        return mBuilder;
    }

    /**
     * Installs the SDK once the user has agreed to the privacy terms: the builder must be set.
     */
    public synchronized void install() {
        if (mBuilder == null) {
            throw new IllegalStateException("Velravik.get().setBuilder(...) must be called before install()");
        }
        mInstalled = true;
    }

    public boolean isInstalled() {
        return mInstalled;
    }
}
