package com.calterio.wengbase.filter.shader;

/**
 * Warm, sepia-leaning tone with darkened corners. It uses no lookup images.
 */
public class EarlyBirdFilterProgram extends PassthroughFilter {
    @Override
    protected String getFragmentShader() {
        return colorShader("    float grey = dot(vec3(0.3, 0.6, 0.1), texel);\n"
                + "    texel = mix(texel, grey * vec3(1.1, 0.95, 0.75), 0.5);\n"
                + "    vec2 tc = (2.0 * textureCoordinate) - 1.0;\n"
                + "    texel *= 1.0 - 0.3 * dot(tc, tc);\n");
    }
}
