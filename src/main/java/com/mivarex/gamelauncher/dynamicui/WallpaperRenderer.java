/*
 * Plays video through GL. onSurfaceCreated builds the program and an external OES texture, wraps
 * the texture in a SurfaceTexture and points the MediaPlayer at a Surface over it. The frame
 * callback may come on another thread, so it only sets mFrameAvailable. onDrawFrame, holding the
 * same lock, latches the newest frame and its transform matrix, then draws the quad. createQuad,
 * drawQuad and createProgram are also used by BitmapRenderer.
 */
package com.mivarex.gamelauncher.dynamicui;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a video wallpaper: the MediaPlayer decodes into a SurfaceTexture, and every frame the
 * latest video frame is drawn over the whole GLSurfaceView.
 */
public class WallpaperRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "WallpaperRenderer";

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    /**
     * An external OES texture must be sampled through samplerExternalOES, which needs this
     * extension line; sampler2D cannot read it.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    /** A full-screen strip: x, y, then s, t per corner. */
    static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    private final MediaPlayer mMediaPlayer;
    /**
     * The latest transform reported by the SurfaceTexture. The vertex shader applies it to the
     * quad's s, t so they land on the valid, correctly oriented part of the video frame.
     */
    private final float[] mTexMatrix = new float[16];
    private final FloatBuffer mQuad = createQuad();
    private SurfaceTexture mSurfaceTexture;
    private int mProgram;
    private int mTextureId;
    /**
     * Guarded by this: written by onFrameAvailable, read and cleared by onDrawFrame.
     */
    private boolean mFrameAvailable;

    public WallpaperRenderer(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // A recreated GL surface brings a new texture. The old SurfaceTexture is released only
        // after the player has been moved onto the new one.
        SurfaceTexture previous = mSurfaceTexture;
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        Surface surface = new Surface(mSurfaceTexture);
        // The player may already be released when the surface comes back. That is logged and the
        // renderer carries on drawing its texture.
        try {
            mMediaPlayer.setSurface(surface);
        } catch (IllegalStateException e) {
            Log.e(TAG, "onSurfaceCreated: player already released", e);
        }
        // Only the Surface wrapper is released here, after setSurface. The SurfaceTexture it wraps
        // stays in mSurfaceTexture.
        surface.release();
        if (previous != null) {
            previous.release();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (this) {
            // updateTexImage has to run on the thread with the GL context, which is why the
            // callback only sets a flag. Several frames arriving between draws collapse into one
            // update with the newest.
            if (mFrameAvailable) {
                mSurfaceTexture.updateTexImage();
                mSurfaceTexture.getTransformMatrix(mTexMatrix);
                mFrameAvailable = false;
            }
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, mTexMatrix, 0);
        drawQuad(mProgram, mQuad);
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mFrameAvailable = true;
    }

    /**
     * 16 floats times 4 bytes gives a 64-byte direct buffer in native order, as GL reads it
     * outside the Java heap. position(0) rewinds it after the put.
     */
    static FloatBuffer createQuad() {
        FloatBuffer buffer = ByteBuffer.allocateDirect(QUAD.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(QUAD).position(0);
        return buffer;
    }

    /**
     * Both attributes read the same interleaved buffer with a 16-byte stride, four floats per
     * vertex: position from float 0 and texcoord from float 2. That leaves the buffer's position
     * at 2. Drawn as a triangle strip, the four corners make two triangles covering clip space
     * from -1 to 1. The caller must already have made the program current.
     */
    static void drawQuad(int program, FloatBuffer quad) {
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Compile and link failures are only logged, and the program handle is returned either way.
     * Both shaders stay attached to it.
     */
    static int createProgram(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "createProgram: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "loadShader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
