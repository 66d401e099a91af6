/*
 * Supplies a fragment shader for the base program to compile. It partly desaturates each pixel,
 * stretches it around mid-grey and tints it warm.
 */
package com.calterio.wengbase.filter.shader;

/**
 * Faded, high-contrast look: colour is partly drained, contrast raised and blue held back. It uses no lookup images.
 */
public class BrannanFilterProgram extends PassthroughFilter {
    @Override
    protected String getFragmentShader() {
        // mix(grey, texel, 0.7) keeps 70% of the colour. The contrast step sends 0.8 to 0.89 and
        // 0.2 to 0.11. Blue is then scaled by 0.85 and red by 1.05, and the clamp keeps every
        // channel within 0 to 1.
        return new StringBuffer().append("precision mediump float;\n")
                .append("varying highp vec2 pictureCoordinate;\n")
                .append("varying highp vec2 textureCoordinate;\n")
                .append("uniform sampler2D picture;\n")
                .append("void main()\n")
                .append("{\n")
                .append("    vec3 texel = texture2D(picture, pictureCoordinate).rgb;\n")
                .append("    float grey = dot(vec3(0.3, 0.6, 0.1), texel);\n")
                .append("    texel = mix(vec3(grey), texel, 0.7);\n")
                .append("    texel = (texel - 0.5) * 1.3 + 0.5;\n")
                .append("    texel *= vec3(1.05, 1.0, 0.85);\n")
                .append("    gl_FragColor = vec4(clamp(texel, 0.0, 1.0), 1.0);\n")
                .append("}\n").toString();
    }
}
