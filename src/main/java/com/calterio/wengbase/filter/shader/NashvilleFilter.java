/*
 * Recolors each pixel by passing its red, green and blue values separately through one lookup
 * image. loadTextures uploads that image into mapTexture. bindTextures must follow it, binding the
 * input to unit 0 and the map to unit 1 to match the picture and map samplers.
 */
package com.calterio.wengbase.filter.shader;

import android.opengl.GLES20;

import com.calterio.tripnote.R;

public class NashvilleFilter extends GlFilterProgram {
    private int mapTexture;

    @Override
    protected void loadTextures() {
        mapTexture = createTexture(decodeResource(R.raw.filter_nashvillemap));
    }

    @Override
    protected void bindTextures() {
        //绑定图片textrue
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mapTexture);
        // Set each sampler to its texture unit
        int uPictureHandle = GLES20.glGetUniformLocation(programId, "picture");
        int uMapHandle = GLES20.glGetUniformLocation(programId, "map");
        GLES20.glUniform1i(uPictureHandle, 0);
        GLES20.glUniform1i(uMapHandle, 1);
    }

    @Override
    protected String getFragmentShader() {
        // Each channel reads its own band of the map: y .16666, .5 and .83333 are the centres of
        // three equal horizontal bands. So a red of 0.4 returns the red value found at (0.4,
        // .16666), and green and blue do the same in their bands.
        return new StringBuffer()
                .append(" precision lowp float;\n")
                .append(" varying lowp vec2 pictureCoordinate;\n")
                .append(" uniform sampler2D picture;\n")
                .append(" uniform sampler2D map;\n")
                .append(" void main()\n")
                .append(" {\t\n")
                .append("     vec3 texel = texture2D(picture, pictureCoordinate).rgb;\n")
                .append("    texel = vec3(\n")
                .append("                 texture2D(map, vec2(texel.r, .16666)).r,\n")
                .append("                 texture2D(map, vec2(texel.g, .5)).g,\n")
                .append("                 texture2D(map, vec2(texel.b, .83333)).b);\n")
                .append("    gl_FragColor = vec4(texel, 1.0);\n")
                .append("}\n").toString();
    }
}
