/*
 * Draws one texture over the whole viewport, uploaded from the current bitmap. setBitmap can be
 * called from another thread: it only stores the bitmap and raises a flag under the object's lock.
 * onDrawFrame, on the GL thread, takes the same lock, uploads the bitmap when flagged, then draws.
 * The program, quad buffer and draw call come from WallpaperRenderer's static helpers, so both
 * renderers draw the same strip.
 */
package com.mivarex.gamelauncher.dynamicui;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a still wallpaper bitmap over the whole GLSurfaceView, the still-image counterpart of
 * WallpaperRenderer.
 */
public class BitmapRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "BitmapRenderer";

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            // Bitmap rows run top down, GL texture rows bottom up.
            + "  vTexCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    /**
     * Four vertices of x, y, s, t from WallpaperRenderer.QUAD, made into a direct buffer that
     * glVertexAttribPointer can read.
     */
    private final FloatBuffer mQuad = WallpaperRenderer.createQuad();
    private Bitmap mBitmap;
    /**
     * Guarded by this. setBitmap and onSurfaceCreated set it, and only a successful upload in
     * onDrawFrame clears it.
     */
    private boolean mBitmapChanged;
    private int mProgram;
    private int mTextureId;

    public BitmapRenderer(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    /** Shows another bitmap from the next frame on. */
    public synchronized void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mBitmapChanged = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mProgram = WallpaperRenderer.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        synchronized (this) {
            // A new surface has a new texture, so the bitmap is uploaded again.
            mBitmapChanged = true;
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
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        synchronized (this) {
            // Uploading only when flagged sends a bitmap to the GPU once instead of every frame. A
            // null or recycled bitmap leaves the flag set and the texture unchanged.
            if (mBitmapChanged && mBitmap != null && !mBitmap.isRecycled()) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
                mBitmapChanged = false;
            }
            // With no bitmap the frame stays the black clear colour. The check runs inside the
            // lock, so it sees the same bitmap as the upload above.
            if (mBitmap == null) {
                return;
            }
        }
        GLES20.glUseProgram(mProgram);
        WallpaperRenderer.drawQuad(mProgram, mQuad);
    }
}
