/*
 * Remaps each pixel through a vignette image indexed by its distance from the frame's centre, then
 * recolors each channel through a lookup image. loadTextures uploads the map and vignette images.
 * bindTextures must follow it and binds the input, map and vignetteMap to units 0, 1 and 2.
 */
package com.calterio.wengbase.filter.shader;

import android.opengl.GLES20;

import com.calterio.tripnote.R;

public class XproFilter extends GlFilterProgram {
    private int mapTexture;
    private int vignetteTexture;

    @Override
    protected void loadTextures() {
        mapTexture = createTexture(decodeResource(R.raw.filter_xpromap));
        vignetteTexture = createTexture(decodeResource(R.raw.filter_vignettemap));
    }

    @Override
    protected void bindTextures() {
        //绑定图片textrue
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mapTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vignetteTexture);

        // Set each sampler to its texture unit
        int uPictureHandle = GLES20.glGetUniformLocation(programId, "picture");
        int uMapHandle = GLES20.glGetUniformLocation(programId, "map");
        int uVignetteMapHandle = GLES20.glGetUniformLocation(programId, "vignetteMap");

        // Units set here must equal the glActiveTexture choices above, and glUniform1i acts on the
        // program in use, so programId has to be active.
        GLES20.glUniform1i(uPictureHandle, 0);
        GLES20.glUniform1i(uMapHandle, 1);
        GLES20.glUniform1i(uVignetteMapHandle, 2);
    }

    @Override
    protected String getFragmentShader() {
        // The vignette pass runs first, so the map sees already vignetted values; swapping the two
        // passes would change the result. tc turns textureCoordinate 0..1 into -1..1, making d =
        // dot(tc, tc) 0 at the centre and 2 in a corner; at (0.5, 1.0), tc is (0, 1) and d is 1.
        // Each channel then reads the map at its own row: .16666, .5 or .83333.
        return new StringBuffer()
                .append("  precision lowp float;\n")
                .append("  varying mediump vec2 pictureCoordinate;\n")
                .append("  varying mediump vec2 textureCoordinate;\n")
                .append("  uniform sampler2D picture;\n")
                .append("  uniform sampler2D map;\n")
                .append("  uniform sampler2D vignetteMap;\n")
                .append("  void main()\n")
                .append("  {\n")
                .append("      vec3 texel = texture2D(picture, pictureCoordinate).rgb;\n")
                .append("      vec2 tc = (2.0 * textureCoordinate) - 1.0;\n")
                .append("      float d = dot(tc, tc);\n")
                .append("      vec2 lookup = vec2(d, texel.r);\n")
                .append("      texel.r = texture2D(vignetteMap, lookup).r;\n")
                .append("      lookup.y = texel.g;\n")
                .append("      texel.g = texture2D(vignetteMap, lookup).g;\n")
                .append("      lookup.y = texel.b;\n")
                .append("      texel.b = texture2D(vignetteMap, lookup).b;\n")
                .append("      vec2 red = vec2(texel.r, 0.16666);\n")
                .append("      vec2 green = vec2(texel.g, 0.5);\n")
                .append("      vec2 blue = vec2(texel.b, 0.83333);\n")
                .append("      texel.rgb = vec3(\n")
                .append("                       texture2D(map, red).r,\n")
                .append("                       texture2D(map, green).g,\n")
                .append("                       texture2D(map, blue).b);\n")
                .append("     gl_FragColor = vec4(texel, 1.0);\n")
                .append(" }\n").toString();
    }
}
