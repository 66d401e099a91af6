/*
 * Compiles a GLES 2.0 program that redraws a picture through a per-filter fragment shader.
 * Subclasses supply the shader source and their own texture loading and binding. getProgram
 * compiles once and caches the id. After that, each call to initVertexBuffers feeds the quad to
 * the position and inputCoordinate attributes, binds textures and sets the size uniform. Every
 * call needs a current GL context on the calling thread.
 */
package com.calterio.wengbase.filter.shader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.calterio.tripnote.TripnoteApp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the filter programs: one full-screen quad drawn with the subclass's fragment shader. The
 * program is compiled on the first getProgram(), which also loads the subclass's lookup textures.
 */
public abstract class GlFilterProgram {
    /**
     * Zero means the program has not been created yet. getProgram relies on this to compile only
     * once.
     */
    protected int programId;
    /**
     * Stored for subclasses to use; nothing in this class binds it.
     */
    protected int inputTexture;

    /**
     * Passes the quad's coordinate through unchanged under two names, so a fragment shader can
     * read either pictureCoordinate or textureCoordinate.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputCoordinate;\n"
            + "varying vec2 pictureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    pictureCoordinate = inputCoordinate;\n"
            + "    textureCoordinate = inputCoordinate;\n"
            + "}\n";

    // x, y, s, t per vertex. The bitmap's top row (t = 0) goes to the top of the surface, which
    // renderFilter's vertical flip turns back into the top row of the result.
    private static final float[] VERTICES = { -1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f };

    /**
     * Uploads a bitmap as a new 2D texture and leaves it bound. Linear filtering without mipmaps
     * and clamp-to-edge wrapping keep a texture of any size complete on GLES 2.0. With the default
     * mipmap filter, or with repeat wrapping on a non-power-of-two size, the texture would be
     * incomplete. The caller keeps the returned id.
     */
    public static int createTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }

    /**
     * Decodes through the application context, so it needs no screen. BitmapFactory returns null
     * for a resource it cannot decode.
     */
    protected Bitmap decodeResource(int rawResId) {
        return BitmapFactory.decodeResource(TripnoteApp.getContext().getResources(), rawResId);
    }

    public void setInputTexture(int texture) {
        inputTexture = texture;
    }

    /**
     * loadTextures runs inside this same first call, after linking, so a subclass's textures are
     * created while the same GL context is current.
     */
    public int getProgram() {
        if (programId == 0) {
            programId = GLES20.glCreateProgram();
            GLES20.glAttachShader(programId, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(programId, loadShader(GLES20.GL_FRAGMENT_SHADER, getFragmentShader()));
            GLES20.glLinkProgram(programId);
            loadTextures();
        }
        return programId;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Binds the quad and the textures; picturesize is the viewport, which the renderer sets to the
     * picture's size.
     */
    public void initVertexBuffers() {
        // GL reads this buffer outside the Java heap, so it must be direct and in native byte
        // order. That takes 16 floats × 4 bytes = 64 bytes.
        FloatBuffer vertices = ByteBuffer.allocateDirect(VERTICES.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(VERTICES).position(0);
        int position = GLES20.glGetAttribLocation(programId, "position");
        // The stride of 16 bytes is one vertex of four floats. Position reads x and y from the
        // start of each vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(position);
        // Moving the buffer to index 2 makes the same data yield s and t for the coordinate
        // attribute. The pointer is taken at this position.
        vertices.position(2);
        int coordinate = GLES20.glGetAttribLocation(programId, "inputCoordinate");
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(coordinate);

        bindTextures();
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        // Uniform writes go to the program currently in use, so this must run after the program is
        // made current. A shader without picturesize gets location -1, and GL ignores writes to
        // that location.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "picturesize"), viewport[2], viewport[3]);
    }

    /**
     * Called once, from getProgram after linking.
     */
    protected abstract void loadTextures();

    /**
     * Called on every initVertexBuffers, after the attributes are set.
     */
    protected abstract void bindTextures();

    /**
     * Read only on the first getProgram, when the program is compiled.
     */
    protected abstract String getFragmentShader();
}
