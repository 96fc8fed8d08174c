/*
 * Keeps the latest RGBA frame handed in between initRender and unInitRender, and its inner context
 * factory and renderer draw that frame over the whole GL surface. Frames given before initRender
 * are dropped, and unInitRender clears the held frame, so the renderer then draws only black. The
 * caller's thread and the GL thread share the frame fields under this object's lock. A changed
 * flag makes onDrawFrame upload the texture only after a new frame, and onSurfaceCreated sets the
 * flag again so a new surface gets the held frame.
 */
package com.eapil.lib;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the panorama SDK's renderer (com.eapil.lib): the app hands it RGBA frames and its
 * GL context factory and renderer draw the latest one, as it is (no dewarping). The view modes and
 * touches are kept (see EapilView). Between initRender and unInitRender it takes frames.
 */
public class EapilRender extends EapilView {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\nvarying vec2 vTexCoord;\n"
                    + "void main() {\n  gl_Position = aPosition;\n  vTexCoord = aTexCoord;\n}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\nvarying vec2 vTexCoord;\nuniform sampler2D uTexture;\n"
                    + "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";

    private boolean mInitialized;
    private byte[] mFrame;
    private int mFrameWidth;
    private int mFrameHeight;
    private boolean mFrameChanged;
    private String mTemplate;

    /**
     * The context is not needed by the stand-in.
     */
    public EapilRender(Context context) {
    }

    public synchronized void initRender() {
        mInitialized = true;
    }

    public synchronized void unInitRender() {
        mInitialized = false;
        mFrame = null;
    }

    /**
     * The lens template of the camera whose frames are drawn.
     */
    public synchronized void renderSetTemplate(String template) {
        mTemplate = template;
    }

    public synchronized String getTemplate() {
        return mTemplate;
    }

    /**
     * The next frame to draw; ignored before initRender.
     */
    public synchronized void renderTranslateRGBAData(byte[] rgba, int width, int height) {
        if (!mInitialized) {
            return;
        }
        mFrame = rgba;
        mFrameWidth = width;
        mFrameHeight = height;
        mFrameChanged = true;
    }

    /**
     * Makes GLES 2 contexts for the panorama surface.
     */
    public class EapilGLContextFactory implements GLSurfaceView.EGLContextFactory {
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributes);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    /**
     * Draws the latest frame over the whole surface.
     */
    public class EapilGLSurfaceRender implements GLSurfaceView.Renderer {
        private final FloatBuffer mVertices = floats(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        private final FloatBuffer mTexCoords = floats(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});
        private int mProgram;
        private int mTexture;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(mProgram, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(mProgram);
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTexture = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            synchronized (EapilRender.this) {
                mFrameChanged = mFrame != null;
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            synchronized (EapilRender.this) {
                if (mFrame == null) {
                    return;
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
                if (mFrameChanged) {
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mFrameWidth, mFrameHeight, 0,
                            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mFrame));
                    mFrameChanged = false;
                }
            }
            GLES20.glUseProgram(mProgram);
            int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mVertices);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
