/*
 * Turns each pixel into a grey tone by reducing its color to one weighted brightness and remapping
 * that through a lookup image. loadTextures must run before bindTextures, which puts the input on
 * unit 0 and the lookup on unit 1.
 */
package com.calterio.wengbase.filter.shader;

import android.opengl.GLES20;

import com.calterio.tripnote.R;

public class InkwellFilter extends GlFilterProgram {

    private int lookupTexture;

    @Override
    protected void loadTextures() {
        lookupTexture = createTexture(decodeResource(R.raw.filter_inkwellmap));
    }

    @Override
    protected void bindTextures() {
        //绑定图片textrue
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);

        // Set each sampler to its texture unit
        int uPictureHandle = GLES20.glGetUniformLocation(programId, "picture");
        int uMapHandle = GLES20.glGetUniformLocation(programId, "map");
        GLES20.glUniform1i(uPictureHandle, 0);
        GLES20.glUniform1i(uMapHandle, 1);
    }

    @Override
    protected String getFragmentShader() {
        // Weights 0.3, 0.6 and 0.1 sum to 1, so white stays 1.0. A pixel (1.0, 0.5, 0.0) gives 0.3
        // + 0.3 = 0.6, which becomes x in the map's row at y .16666. That red value then fills all
        // three channels, and alpha is forced to 1.
        return new StringBuffer()
                .append("precision lowp float;\n")
                .append(" varying lowp vec2 pictureCoordinate;\n")
                .append(" uniform sampler2D picture;\n")
                .append(" uniform sampler2D map;\n")
                .append(" void main()\n")
                .append("{\n")
                .append("    vec3 texel = texture2D(picture, pictureCoordinate).rgb;\n")
                .append("    texel = vec3(dot(vec3(0.3, 0.6, 0.1), texel));\n")
                .append("     texel = vec3(texture2D(map, vec2(texel.r, .16666)).r);\n")
                .append("     gl_FragColor = vec4(texel, 1.0);\n")
                .append(" }\n").toString();
    }
}
