package com.calterio.wengbase.filter.shader;

/**
 * Rich, warm look: strong contrast and saturation with darkened corners. It uses no lookup images.
 */
public class HefeFilterProgram extends PassthroughFilter {
    @Override
    protected String getFragmentShader() {
        return colorShader("    float grey = dot(vec3(0.3, 0.6, 0.1), texel);\n"
                + "    texel = mix(vec3(grey), texel, 1.2);\n"
                + "    texel = (texel - 0.5) * 1.4 + 0.5;\n"
                + "    texel *= vec3(1.08, 1.0, 0.9);\n"
                + "    vec2 tc = (2.0 * textureCoordinate) - 1.0;\n"
                + "    texel *= 1.0 - 0.25 * dot(tc, tc);\n");
    }
}
