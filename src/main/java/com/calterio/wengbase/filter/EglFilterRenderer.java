/*
 * Applies a named GL filter to a Bitmap offscreen with EGL and OpenGL ES 2.0. initEgl must succeed
 * first. It picks an RGBA8888 config that supports pbuffers and creates a context, leaving egl,
 * display, config and eglContext set for later calls. applyFilter then creates a pbuffer the size
 * of the bitmap and makes it current. It gets the shader program from FilterRegistry, and
 * renderFilter draws, reads the pixels back into a new bitmap and destroys the surface. releaseEgl
 * destroys the context, terminates the display and clears those fields, so applyFilter returns
 * null until initEgl runs again.
 */
package com.calterio.wengbase.filter;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;

import com.calterio.wengbase.filter.shader.GlFilterProgram;
import com.calterio.wengbase.util.AppLog;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglFilterRenderer {
    private EGL10 egl;

    private EGLDisplay display;

    private EGLConfig config;

    private EGLContext eglContext;

    public EglFilterRenderer() {}

    /**
     * Draws input through program into the current pbuffer and returns a mutable bitmap of the
     * result. With a null program it returns originBitmap unchanged. The surface is destroyed in
     * both cases, so the caller must not use it afterwards.
     */
    private Bitmap renderFilter(Bitmap input, int width, int height,
            EGLSurface surface, Bitmap originBitmap, GlFilterProgram program) {
        Bitmap outBitmap = originBitmap;
        if (program != null) {
            program.setInputTexture(GlFilterProgram.createTexture(input));
            GLES20.glUseProgram(program.getProgram());
            program.initVertexBuffers();
            // Four vertices drawn as a triangle strip make two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            IntBuffer ib = IntBuffer.allocate(width * height);
            ib.position(0);
            // Each int in ib holds one pixel as read from the pbuffer. The loop below rearranges
            // it into the layout Bitmap.createBitmap expects.
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, ib);

            // Swap red and blue channels and flip the image vertically
            int[] result = new int[width * height];
            int col;
            for (int i = 0; i < height; i++)
                for (int j = 0; j < width; j++) {
                    col = ib.get(i * width + j);
                    // Keeps the alpha and green bytes and swaps the other two. For example,
                    // 0xFF102030 becomes 0xFF302010.
                    col = (col & 0xff00ff00) | ((col & 0x00ff0000) >> 16)
                            | ((col & 0x000000ff) << 16);
                    // Row i goes to row height - i - 1, which flips the image vertically. With
                    // height 4, row 0 lands in row 3.
                    result[(height - i - 1) * width + j] = col;
                }

            ib.clear();

            Bitmap bitmap2 = Bitmap.createBitmap(result, width, height,
                    Bitmap.Config.ARGB_8888);
            // copy gives a mutable bitmap, and the immutable intermediate is recycled straight
            // after.
            outBitmap = bitmap2.copy(Bitmap.Config.ARGB_8888, true);
            bitmap2.recycle();

            System.gc();
        }

        egl.eglDestroySurface(display, surface);
        return outBitmap;

    }

    /**
     * Synchronized so only one thread at a time uses the shared context. Returns null when the
     * bitmap is null or recycled, when EGL is not initialised, or when the surface cannot be
     * created or made current. An unknown filterName gives a null program, and renderFilter then
     * returns the null outBitmap.
     */
    public synchronized Bitmap applyFilter(Bitmap bitmap, String filterName) {
        Bitmap outBitmap = null;
        if (bitmap != null && !bitmap.isRecycled() && (egl != null)
                && eglContext != null && EGL10.EGL_NO_CONTEXT != eglContext
                && display != null && EGL10.EGL_NO_DISPLAY != display) {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // The pbuffer matches the bitmap size, so glReadPixels covers the whole image.
            final int[] pbAttrs = new int[] { EGL10.EGL_WIDTH, width,
                    EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE };

            EGLSurface surface = egl.eglCreatePbufferSurface(display, config, pbAttrs);
            if (surface == null || EGL10.EGL_NO_SURFACE == surface) {
                AppLog.error("EGLHelper", "Error create surface");
            } else if (!egl.eglMakeCurrent(display, surface, surface, eglContext)) {
                AppLog.error("EGLHelper", "Error binding context to surface");
                // The surface is destroyed here because renderFilter, which destroys it on the
                // normal path, is never reached.
                egl.eglDestroySurface(display, surface);
            } else {
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
                        | GLES20.GL_DEPTH_BUFFER_BIT);
                GlFilterProgram program = FilterRegistry
                        .createFilter(filterName);
                outBitmap = renderFilter(bitmap, width, height, surface, outBitmap,
                        program);
            }

        }

        return outBitmap;
    }

    /**
     * Each failing step logs an error, calls releaseEgl and makes the method return false. Later
     * steps run only after the earlier ones succeed.
     */
    public boolean initEgl() {
        boolean isSuccess = true;
        egl = (EGL10) EGLContext.getEGL();
        if (egl == null) {
            AppLog.error("EGLHelper", "Cannot believe it! EGL not usable");
            isSuccess = false;
        } else {
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == null || EGL10.EGL_NO_DISPLAY == display) {
                AppLog.error("EGLHelper", "Error fetching default display");
                releaseEgl();
                isSuccess = false;
            } else {
                int version[] = new int[2];
                if (!egl.eglInitialize(display, version)) {
                    AppLog.error("EGLHelper", "Error initializing EGL");
                    releaseEgl();
                    isSuccess = false;
                } else {
                    AppLog.debug("EGLHelper", "EGL version: " + version[0]
                            + "." + version[1]);
                    // Asks for an ES2-renderable, pbuffer-capable config with 8 bits for each of
                    // red, green, blue and alpha.
                    final int attrList[] = {
                            EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_SURFACE_TYPE,
                            EGL10.EGL_PBUFFER_BIT, EGL10.EGL_RED_SIZE, 8,
                            EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                            EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_NONE };
                    EGLConfig[] configList = new EGLConfig[1];
                    int[] intBuf = new int[1];
                    if (!egl.eglChooseConfig(display, attrList, configList, 1,
                            intBuf) || 1 != intBuf[0]) {
                        AppLog.error("EGLHelper",
                                "Choosing EGLConfig failed, error code = "
                                        + egl.eglGetError());
                        releaseEgl();
                        isSuccess = false;
                    } else {
                        config = configList[0];
                        // Client version 2 matches the EGL_OPENGL_ES2_BIT config and the GLES20
                        // calls used for drawing.
                        final int ctxAttrs[] = new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                                EGL10.EGL_NONE };
                        eglContext = egl.eglCreateContext(display, config,
                                EGL10.EGL_NO_CONTEXT, ctxAttrs);
                        if (eglContext == null
                                || EGL10.EGL_NO_CONTEXT == eglContext) {
                            AppLog.error("EGLHelper", "Error creating context");
                            releaseEgl();
                            isSuccess = false;
                        } else {
                            GLES20.glEnable(GLES20.GL_TEXTURE_2D);
                            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                        }
                    }
                }
            }
        }

        return isSuccess;
    }

    /**
     * Unbinds any current surface, destroys the context if one exists and terminates the display.
     * egl itself stays set, while the cleared display and context make applyFilter return null.
     */
    public void releaseEgl() {
        if (egl != null) {
            if (display != null && EGL10.EGL_NO_DISPLAY != display) {
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                if (eglContext != null && EGL10.EGL_NO_CONTEXT != eglContext)
                    egl.eglDestroyContext(display, eglContext);

                egl.eglTerminate(display);
            }

            display = null;
            eglContext = null;
            config = null;

        }
    }
}
