package com.calterio.wengbase.filter.shader;

/**
 * Washed-out retro look: blacks are lifted toward a rose tint and colour is softened. It uses no lookup images.
 */
public class Filter1977Program extends PassthroughFilter {
    @Override
    protected String getFragmentShader() {
        return colorShader("    float grey = dot(vec3(0.3, 0.6, 0.1), texel);\n"
                + "    texel = mix(vec3(grey), texel, 0.85);\n"
                + "    texel = texel * 0.85 + vec3(0.15, 0.05, 0.08);\n");
    }
}
