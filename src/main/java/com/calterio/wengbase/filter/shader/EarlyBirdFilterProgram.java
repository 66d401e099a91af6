/*
 * Supplies a fragment shader for the base program to compile. It blends each pixel halfway toward
 * a warm-tinted grey, then darkens it by its distance from the centre.
 */
package com.calterio.wengbase.filter.shader;

/**
 * Warm, sepia-leaning tone with darkened corners. It uses no lookup images.
 */
public class EarlyBirdFilterProgram extends PassthroughFilter {
    @Override
    protected String getFragmentShader() {
        // tc maps the 0 to 1 coordinate onto -1 to 1, so dot(tc, tc) is 0 at the centre, 1 at the
        // middle of an edge and 2 at a corner. That gives brightness factors of 1.0, 0.7 and 0.4.
        return new StringBuffer().append("precision mediump float;\n")
                .append("varying highp vec2 pictureCoordinate;\n")
                .append("varying highp vec2 textureCoordinate;\n")
                .append("uniform sampler2D picture;\n")
                .append("void main()\n")
                .append("{\n")
                .append("    vec3 texel = texture2D(picture, pictureCoordinate).rgb;\n")
                .append("    float grey = dot(vec3(0.3, 0.6, 0.1), texel);\n")
                .append("    texel = mix(texel, grey * vec3(1.1, 0.95, 0.75), 0.5);\n")
                .append("    vec2 tc = (2.0 * textureCoordinate) - 1.0;\n")
                .append("    texel *= 1.0 - 0.3 * dot(tc, tc);\n")
                .append("    gl_FragColor = vec4(clamp(texel, 0.0, 1.0), 1.0);\n")
                .append("}\n").toString();
    }
}
