/*
 * Raises contrast on each color channel, then adds a light sharpening from the surrounding pixels,
 * all inside one fragment shader. No lookup images are needed, so only the input texture is bound,
 * on unit 0. The sharpening steps depend on the picturesize uniform holding the image size in
 * pixels.
 */
package com.calterio.wengbase.filter.shader;

import android.opengl.GLES20;

public class SharpenContrastFilter extends GlFilterProgram {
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
        GLES20.glUniform1i(uPictureHandle, 0);
    }

    /**
     * modiContrast folds values above 0.5 onto 1 - source, so both halves bend symmetrically about
     * 0.5, and it clamps n at 0 so pow never gets a negative base. With intensity 1.58, contrast
     * is 0.58 and power is 1 / 0.42 ≈ 2.38: 0.25 becomes 0.5 × 0.5^2.38 ≈ 0.096, and 0.75 becomes
     * 0.904. The contrast == 1.0 branch avoids dividing by zero.
     */
    @Override
    protected String getFragmentShader() {
        // sharpness scales the centre by 9 and subtracts the eight neighbours one texel away; for
        // a 1080-pixel width, step_w = 1/1080. It then blends by strength with the unadjusted
        // centre. The scaled centre is the contrast-adjusted color, while the neighbours come from
        // the raw picture. On a flat area with raw value c and adjusted value c', the output is
        // therefore 0.9c' + 0.1c, so 0.25 gives about 0.9 × 0.096 + 0.025 ≈ 0.111.
        return new StringBuffer().append("precision mediump float;\n")
                .append(" varying highp vec2 pictureCoordinate;\n")
                .append(" varying highp vec2 textureCoordinate;\n")
                .append(" uniform sampler2D picture;\n")
                .append(" uniform vec2   picturesize;\n")
                .append(" float modiContrast(float source, float intensity)\n")
                .append(" {\n")
                .append("     float n;\n")
                .append("     float contrast = intensity - 1.0;\n")
                .append("     float result = source;\n")
                .append("     n = (source > 0.5)?(1.0 - source):source;\n")
                .append("     if(n < 0.0) {\n")
                .append("         n = 0.0;\n")
                .append("    }\n")
                .append("    if(contrast < 0.0) {\n")
                .append("        n = 0.5 * pow(2.0 * n,1.0 + contrast);\n")
                .append("    }\n")
                .append("      else {\n")
                .append("         float power = (contrast == 1.0) ? 1.0 : (1.0/(1.0 - contrast));\n")
                .append("         n = 0.5 * pow (2.0 * n , power);\n")
                .append("     }\n")
                .append("     result = (source > 0.5) ? (1.0 - n) : n;\n")
                .append("     return result;\n")
                .append("}\n")
                .append("vec4 sharpness(vec4 source, float strength)\n")
                .append("{\n")
                .append("    vec4 result = 9.0 * source;\n")
                .append("    float step_w = 1.0 / picturesize.x;\n")
                .append("    float step_h = 1.0 / picturesize.y;\n")
                .append("   result -= texture2D(picture, pictureCoordinate.xy + vec2(step_w, step_h));\n")
                .append("   result -= texture2D(picture, pictureCoordinate.xy + vec2(0.0, step_h));\n")
                .append("   result -= texture2D(picture, pictureCoordinate.xy + vec2(-step_w, step_h));\n")
                .append("   result -= texture2D(picture, pictureCoordinate.xy + vec2(-step_w, 0));\n")
                .append("    result -= texture2D(picture, pictureCoordinate.xy + vec2(-step_w, -step_h));\n")
                .append("    result -= texture2D(picture, pictureCoordinate.xy + vec2(0, -step_h));\n")
                .append("    result -= texture2D(picture, pictureCoordinate.xy + vec2(step_w, -step_h));\n")
                .append("    result -= texture2D(picture, pictureCoordinate.xy + vec2(step_w, 0));\n")
                .append("      result = result * strength + (1.0 - strength) * texture2D(picture, pictureCoordinate.xy);\n")
                .append("      return result;\n")
                .append("  }\n")
                .append("  void main()\n")
                .append("  {\n")
                .append("     vec4 calculatedColor;\n")
                .append("     calculatedColor = texture2D(picture, pictureCoordinate);\n")
                .append("     calculatedColor.r = modiContrast(calculatedColor.r, 1.58);\n")
                .append("     calculatedColor.g = modiContrast(calculatedColor.g, 1.58);\n")
                .append("     calculatedColor.b = modiContrast(calculatedColor.b, 1.58);\n")
                .append("      calculatedColor = sharpness(calculatedColor, 0.1);\n")
                .append("     gl_FragColor = calculatedColor;\n")
                .append(" }\n").toString();
    }
}
