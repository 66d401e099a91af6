/*
 * Applies a chain of four per-channel lookup images to each pixel, one of them indexed by distance
 * from the centre of the frame. loadTextures uploads the four images once. bindTextures must come
 * after it and puts the input on unit 0 and the lookups on units 1 to 4. The shader reads them in
 * the order softLight, curves, vignetteMap, colorShift, each step feeding the next.
 */
package com.calterio.wengbase.filter.shader;

import android.opengl.GLES20;

import com.calterio.tripnote.R;

public class ToasterFilter extends GlFilterProgram {

    /**
     * GL texture names filled by loadTextures and bound by bindTextures; each stays 0 until
     * loadTextures runs.
     */
    private int curvesTexture;
    private int colorShiftTexture;
    private int vignetteTexture;
    private int softLightTexture;

    @Override
    protected void loadTextures() {
        curvesTexture = createTexture(decodeResource(R.raw.filter_toastercurves));
        colorShiftTexture = createTexture(decodeResource(R.raw.filter_toastercolorshift));
        vignetteTexture = createTexture(decodeResource(R.raw.filter_vignettemap));
        softLightTexture = createTexture(decodeResource(R.raw.filter_softlight));
    }

    @Override
    protected void bindTextures() {
        //绑定图片textrue
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curvesTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, colorShiftTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vignetteTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, softLightTexture);
        // Set each sampler to its texture unit
        int uPictureHandle = GLES20.glGetUniformLocation(programId, "picture");
        int uCurvesHandle = GLES20.glGetUniformLocation(programId, "curves");
        int uColorShiftHandle = GLES20.glGetUniformLocation(programId, "colorShift");
        int uVignetteMapHandle = GLES20.glGetUniformLocation(programId, "vignetteMap");
        int uSoftLightHandle = GLES20.glGetUniformLocation(programId, "softLight");

        // Each unit number must equal the one chosen by glActiveTexture above. glUniform1i only
        // affects the program currently in use, so this needs programId active. A misspelled
        // sampler name gives location -1, which GL ignores, leaving that sampler on unit 0.
        GLES20.glUniform1i(uPictureHandle, 0);
        GLES20.glUniform1i(uCurvesHandle, 1);
        GLES20.glUniform1i(uColorShiftHandle, 2);
        GLES20.glUniform1i(uVignetteMapHandle, 3);
        GLES20.glUniform1i(uSoftLightHandle, 4);
    }

    @Override
    protected String getFragmentShader() {
        // softLight is read down its column at x = 1.0 with the channel value as y. curves and
        // colorShift are read along the row at y = .5 with the channel as x, and vignetteMap at
        // (d, channel). tc maps textureCoordinate from 0..1 to -1..1, so d = dot(tc, tc) is 0 at
        // the centre, 1 at the middle of each edge and 2 at a corner; (0.75, 0.5) gives tc (0.5,
        // 0) and d 0.25. Each step keeps only the matching channel of what it reads.
        return new StringBuffer()
                .append("precision mediump float;\n")
                .append("varying mediump vec2 textureCoordinate;\n")
                .append("varying mediump vec2 pictureCoordinate;\n")
                .append("uniform sampler2D picture;\n")
                .append("uniform sampler2D curves;\n")
                .append("uniform sampler2D colorShift;\n")
                .append("uniform sampler2D vignetteMap;\n")
                .append("uniform sampler2D softLight;\n")
                .append("void main()\n")
                .append("{\n")
                .append("    vec2 tc;\n")
                .append("    vec3 texel = texture2D(picture, pictureCoordinate).rgb;\n")
                .append("    vec2 lookup;\n")
                .append("    lookup.x = 1.0;\n")
                .append("    lookup.y = texel.r;\n")
                .append("    texel.r = texture2D(softLight, lookup).r;\n")
                .append("    lookup.x = 1.0;\n")
                .append("    lookup.y = texel.g;\n")
                .append("    texel.g = texture2D(softLight, lookup).g;\n")
                .append("    lookup.x = 1.0;\n")
                .append("    lookup.y = texel.b;\n")
                .append("    texel.b = texture2D(softLight, lookup).b;\n")
                .append("    lookup.y = .5;\n")
                .append("    lookup.x = texel.r;\n")
                .append("    texel.r = texture2D(curves, lookup).r;\n")
                .append("    lookup.x = texel.g;\n")
                .append("    texel.g = texture2D(curves, lookup).g;\n")
                .append("    lookup.x = texel.b;\n")
                .append("    texel.b = texture2D(curves, lookup).b;\n")
                .append("    tc = (2.0 * textureCoordinate) - 1.0;\n")
                .append("    float d = dot(tc, tc);\n")
                .append("    lookup = vec2(d, texel.r);\n")
                .append("    texel.r = texture2D(vignetteMap, lookup).r;\n")
                .append("    lookup.y = texel.g;\n")
                .append("    texel.g = texture2D(vignetteMap, lookup).g;\n")
                .append("    lookup.y = texel.b;\n")
                .append("    texel.b\t= texture2D(vignetteMap, lookup).b;\n")
                .append("    lookup.y = .5;\n")
                .append("    lookup.x = texel.r;\n")
                .append("    texel.r = texture2D(colorShift, lookup).r;\n")
                .append("    lookup.x = texel.g;\n")
                .append("    texel.g = texture2D(colorShift, lookup).g;\n")
                .append("    lookup.x = texel.b;\n")
                .append("    texel.b = texture2D(colorShift, lookup).b;\n")
                .append("    gl_FragColor = vec4(texel, 1.0);\n")
                .append("}\n")
                .toString();
    }
}
