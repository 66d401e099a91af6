/*
 * Draws the input texture with its colors unchanged. No extra textures are loaded, so bindTextures
 * only binds the input to unit 0.
 */
package com.calterio.wengbase.filter.shader;

import android.opengl.GLES20;

public class PassthroughFilter extends GlFilterProgram {
    @Override
    protected void loadTextures() {
    }

    @Override
    protected void bindTextures() {
        //绑定图片textrue
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        // Set the sampler to texture unit 0
        int uPictureHandle = GLES20.glGetUniformLocation(programId, "picture");
        // glUniform1i writes to the program currently in use, so this must run while programId is
        // active. A location of -1 from a renamed sampler is silently ignored.
        GLES20.glUniform1i(uPictureHandle, 0);
    }

    @Override
    protected String getFragmentShader() {
        return new StringBuffer().append("precision mediump float;\n")
                .append("varying highp vec2 pictureCoordinate;\n")
                .append("varying highp vec2 textureCoordinate;\n")
                .append("uniform sampler2D picture;\n")
                .append("void main()\n")
                .append("{")
                .append("    vec4 calculatedColor;\n")
                .append("    calculatedColor = texture2D(picture, textureCoordinate);\n")
                .append("    gl_FragColor = calculatedColor;\n")
                .append("}\n").toString();
    }
}
