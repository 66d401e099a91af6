/*
 * Supplies a fragment shader for the base program to compile. It slightly desaturates each pixel
 * and then compresses its range upward with a tinted offset.
 */
package com.calterio.wengbase.filter.shader;

/**
 * Washed-out retro look: blacks are lifted toward a rose tint and colour is softened. It uses no lookup images.
 */
public class Filter1977Program extends PassthroughFilter {
    @Override
    protected String getFragmentShader() {
        // texel * 0.85 plus the offset lifts black to (0.15, 0.05, 0.08) and brings white to (1.0,
        // 0.9, 0.93), so no channel reaches full black.
        return new StringBuffer().append("precision mediump float;\n")
                .append("varying highp vec2 pictureCoordinate;\n")
                .append("varying highp vec2 textureCoordinate;\n")
                .append("uniform sampler2D picture;\n")
                .append("void main()\n")
                .append("{\n")
                .append("    vec3 texel = texture2D(picture, pictureCoordinate).rgb;\n")
                .append("    float grey = dot(vec3(0.3, 0.6, 0.1), texel);\n")
                .append("    texel = mix(vec3(grey), texel, 0.85);\n")
                .append("    texel = texel * 0.85 + vec3(0.15, 0.05, 0.08);\n")
                .append("    gl_FragColor = vec4(clamp(texel, 0.0, 1.0), 1.0);\n")
                .append("}\n").toString();
    }
}
