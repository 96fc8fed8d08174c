package com.velravik.video.sdk.helper;

import android.content.Context;

import com.eapil.lib.EapilRender;
import com.velravik.sdk.utils.ContextUtil;

/**
 * The app's hold on the Eapil panorama SDK: set up once with the application context, it makes
 * the renderers the players draw panoramic cameras with.
 */
public class EapilInstance {

    /**
     * How a panoramic camera is mounted, with the camera rotation (x, y, z degrees) that shows its
     * picture upright.
     */
    public enum CameraOrientation {
        upright(0, 0f, 0f, 0f),
        inverted(1, 0f, 180f, 0f),
        lateral090(2, 0f, 0f, 90f),
        lateral190(3, 0f, 0f, -90f);

        private final int code;
        private final float x;
        private final float y;
        private final float z;

        CameraOrientation(int code, float x, float y, float z) {
            this.code = code;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public int getCode() {
            return code;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getZ() {
            return z;
        }

        /**
         * upright for an unknown code.
         */
        public static CameraOrientation getOrientation(int code) {
            for (CameraOrientation orientation : values()) {
                if (orientation.code == code) {
                    return orientation;
                }
            }
            return upright;
        }
    }

    private static Context sContext;

    /**
     * Sets up the SDK with the application context, once; later calls change nothing. Before the
     * app has its context nothing is set up.
     */
    public static synchronized void initIfNotInitEapilSDK() {
        if (sContext == null && ContextUtil.get().getContext() != null) {
            sContext = ContextUtil.get().getContext().getApplicationContext();
        }
    }

    /**
     * A new renderer, ready for frames. Sets the SDK up first if needed, with the given context
     * when the app's is not known yet.
     */
    public static synchronized EapilRender newRender(Context context) {
        initIfNotInitEapilSDK();
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
        EapilRender render = new EapilRender(sContext);
        render.initRender();
        return render;
    }
}
