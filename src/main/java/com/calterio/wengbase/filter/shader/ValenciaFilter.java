/*
 * Grades each pixel in three stages: a per-channel lookup through one image, a fixed 3x3 color
 * mix, and a second lookup keyed by brightness. loadTextures uploads both images and must run
 * before bindTextures. bindTextures binds the input, map and gradientMap to units 0, 1 and 2 to
 * match the shader's samplers.
 */
package com.calterio.wengbase.filter.shader;

import android.opengl.GLES20;

import com.calterio.tripnote.R;

public class ValenciaFilter extends GlFilterProgram {

    private int mapTexture;
    private int gradientMapTexture;

    @Override
    protected void loadTextures() {
        mapTexture = createTexture(decodeResource(R.raw.filter_valenciamap));
        gradientMapTexture = createTexture(decodeResource(R.raw.filter_valenciagradientmap));
    }

    @Override
    protected void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mapTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gradientMapTexture);

        // Set each sampler to its texture unit
        int uPictureHandle = GLES20.glGetUniformLocation(programId, "picture");
        int uMapHandle = GLES20.glGetUniformLocation(programId, "map");
        int uGradientMapHandle = GLES20.glGetUniformLocation(programId, "gradientMap");

        // These unit numbers must equal the glActiveTexture choices above, and glUniform1i needs
        // programId to be the program in use.
        GLES20.glUniform1i(uPictureHandle, 0);
        GLES20.glUniform1i(uMapHandle, 1);
        GLES20.glUniform1i(uGradientMapHandle, 2);
    }

    @Override
    protected String getFragmentShader() {
        // mat3 takes its nine values column by column, so red out = 1.1402r - 0.1174g - 0.0228b.
        // Each output row sums to about 1 (the blue row to 0.9976), so a grey 0.5 stays near (0.5,
        // 0.5, 0.4988) while colored pixels move away from grey. The map rows at .1666666, .5 and
        // .8333333 are the centres of three equal bands. In the last stage, luma picks x in
        // gradientMap and each channel's own value picks y, so two pixels of equal luma but
        // different hue read different places.
        return new StringBuffer()
                .append(" precision lowp float;\n")
                .append(" varying mediump vec2 pictureCoordinate;\n")
                .append(" uniform sampler2D picture;\n")
                .append(" uniform sampler2D map;\n")
                .append(" uniform sampler2D gradientMap;\n")
                .append(" mat3 saturateMatrix = mat3(\n")
                .append("                             1.1402,\n")
                .append("                             -0.0598,\n")
                .append("                             -0.061,\n")
                .append("                             -0.1174,\n")
                .append("                             1.0826,\n")
                .append("                             -0.1186,\n")
                .append("                              -0.0228,\n")
                .append("                              -0.0228,\n")
                .append("                              1.1772);\n")
                .append("   vec3 lumaCoeffs = vec3(.3, .59, .11);\n")
                .append("   void main()\n")
                .append("   {\t\n")
                .append("       vec3 texel = texture2D(picture, pictureCoordinate).rgb;\n")
                .append("       texel = vec3(\n")
                .append("                   texture2D(map, vec2(texel.r, .1666666)).r,\n")
                .append("                   texture2D(map, vec2(texel.g, .5)).g,\n")
                .append("                   texture2D(map, vec2(texel.b, .8333333)).b\n")
                .append("                   );\n")
                .append("      texel = saturateMatrix * texel;\n")
                .append("      float luma = dot(lumaCoeffs, texel);\n")
                .append("      texel = vec3(\n")
                .append("                   texture2D(gradientMap, vec2(luma, texel.r)).r,\n")
                .append("                   texture2D(gradientMap, vec2(luma, texel.g)).g,\n")
                .append("                   texture2D(gradientMap, vec2(luma, texel.b)).b);\n")
                .append("      gl_FragColor = vec4(texel, 1.0);\n")
                .append("  }\n").toString();
    }
}
