/*
 * Draws planar YUV 4:2:0 frames as a textured quad with GLES 2. The constructor sets up the vertex
 * and texture-coordinate buffers and an identity rotation, and it needs no GL context.
 * buildProgram compiles and links the shaders, looks up the attribute and uniform handles and
 * creates the three plane textures, so it must run before buildTextures or drawFrame.
 * buildTextures copies the Y, U and V planes into those textures. drawFrame binds them to this
 * program's three texture units and draws the quad, using the rotation and vertices last set by
 * rotate, buildScene or createBuffers.
 */
package com.velravik.video.view.opengl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES 2 program that draws a planar YUV 4:2:0 frame (three luminance textures) on a quad,
 * converting to RGB in the fragment shader. All calls except the constructor must come on the GL
 * thread.
 */
public class RenderProgram {
    /**
     * A quad filling clip space, as triangle strip x, y pairs.
     */
    public static final float[] squareVertices = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    /**
     * The texture coordinates follow the order of squareVertices with t flipped: the bottom-left
     * vertex (-1, -1) gets (0, 1), so the first row of the frame data appears at the top of the
     * quad.
     */
    private static final float[] TEXTURE_COORDS = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private static final String VERTEX_SHADER =
            "uniform mat4 uRotation;\n"
                    + "attribute vec4 vPosition;\n"
                    + "attribute vec2 a_texCoord;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  gl_Position = uRotation * vPosition;\n"
                    + "  tc = a_texCoord;\n"
                    + "}\n";

    /**
     * Each plane is a luminance texture, so only the .r channel is read; U and V are shifted by
     * 0.5 so they are centred on zero before the weighted sums give R, G and B.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_y;\n"
                    + "uniform sampler2D tex_u;\n"
                    + "uniform sampler2D tex_v;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  float y = 1.164 * (texture2D(tex_y, tc).r - 0.0625);\n"
                    + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
                    + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
                    + "}\n";

    /**
     * Texture units used: this program's index times three, then the next two.
     */
    private final int mTextureUnitBase;
    /**
     * Uploaded as uRotation at every draw, so a rotate call shows on the next frame.
     */
    private final float[] mRotation = new float[16];
    /**
     * Zero is also treated as not built, since glCreateProgram returns 0 when it fails.
     */
    private int mProgram = -1;
    private int mPositionHandle;
    private int mCoordHandle;
    private int mRotationHandle;
    private int mYHandle;
    private int mUHandle;
    private int mVHandle;
    private final int[] mTextures = new int[3];
    /**
     * The size of the storage last allocated for the textures; -1 makes the next upload allocate
     * it again.
     */
    private int mTextureWidth = -1;
    private int mTextureHeight = -1;
    private FloatBuffer mVertexBuffer;
    private final FloatBuffer mCoordBuffer;

    public RenderProgram(int index) {
        // Each instance gets its own three units: index 0 uses units 0 to 2, and index 1 uses
        // units 3 to 5.
        mTextureUnitBase = index * 3;
        Matrix.setIdentityM(mRotation, 0);
        // GL reads vertex data from direct buffers in native byte order, which floats() builds.
        mCoordBuffer = floats(TEXTURE_COORDS);
        mVertexBuffer = floats(squareVertices);
    }

    public boolean isProgramBuilt() {
        return mProgram > 0;
    }

    public void buildProgram() {
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_texCoord");
        mRotationHandle = GLES20.glGetUniformLocation(mProgram, "uRotation");
        mYHandle = GLES20.glGetUniformLocation(mProgram, "tex_y");
        mUHandle = GLES20.glGetUniformLocation(mProgram, "tex_u");
        mVHandle = GLES20.glGetUniformLocation(mProgram, "tex_v");
        // New textures have no storage yet, so the sizes are reset to force glTexImage2D on the
        // next buildTextures.
        GLES20.glGenTextures(3, mTextures, 0);
        mTextureWidth = -1;
        mTextureHeight = -1;
    }

    /**
     * Turns the picture by ang degrees (counter-clockwise).
     */
    public void rotate(float ang) {
        // setRotateM replaces the matrix rather than adding to it: rotate(90) called twice leaves
        // 90 degrees, not 180, turning about the z axis in the screen plane.
        Matrix.setRotateM(mRotation, 0, ang, 0f, 0f, 1f);
    }

    /**
     * The surface got a new size: the picture fills it again until createBuffers sets other
     * vertices.
     */
    public void buildScene(int width, int height) {
        // Sets the quad back to the full clip space, replacing any vertices set earlier by
        // createBuffers.
        createBuffers(squareVertices);
    }

    /**
     * The quad to draw on, as triangle strip x, y pairs.
     */
    public void createBuffers(float[] vertices) {
        // Each call makes a new buffer, used from the next drawFrame on; drawFrame draws four
        // vertices, so the array must hold four x, y pairs.
        mVertexBuffer = floats(vertices);
    }

    /**
     * Uploads the three planes of a width x height frame.
     */
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        // Also true on the first frame after buildProgram, because the sizes are -1 then.
        boolean resized = width != mTextureWidth || height != mTextureHeight;
        upload(0, y, width, height, resized);
        // The chroma planes are half size by integer division; for example, a 641 x 481 frame
        // gives 320 x 240 U and V textures.
        upload(1, u, width / 2, height / 2, resized);
        upload(2, v, width / 2, height / 2, resized);
        mTextureWidth = width;
        mTextureHeight = height;
    }

    public void drawFrame() {
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(mRotationHandle, 1, false, mRotation, 0);
        // The stride is 8 bytes: two floats of 4 bytes per vertex.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mCoordBuffer);
        GLES20.glEnableVertexAttribArray(mCoordHandle);
        int[] samplers = {mYHandle, mUHandle, mVHandle};
        for (int i = 0; i < 3; i++) {
            // The sampler uniform takes the unit number itself (base + i), not the
            // GL_TEXTURE0-based constant passed to glActiveTexture.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mTextureUnitBase + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            GLES20.glUniform1i(samplers[i], mTextureUnitBase + i);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // glFinish blocks until the GPU has finished the draw before this call returns.
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
    }

    private void upload(int plane, ByteBuffer data, int width, int height, boolean resized) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mTextureUnitBase + plane);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[plane]);
        if (resized) {
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Luminance rows are tightly packed bytes, and their width need not be a multiple of 4
            // (an 81-pixel chroma row, for example), so the unpack alignment is set to 1.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            // Allocates storage at the new size. Later frames of the same size go through
            // glTexSubImage2D, which only overwrites that storage.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        }
    }

    /**
     * Returns the shader handle so it can be attached to the program.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        // Allocates 4 bytes per float in native order, as GL reads them.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put moves the position to the end, so rewinding it to 0 lets GL read from the first
        // value.
        buffer.put(values).position(0);
        return buffer;
    }
}
