package com.calterio.wengbase.filter.shader;

/**
 * Faded, high-contrast look: colour is partly drained, contrast raised and blue held back. It uses no lookup images.
 */
public class BrannanFilterProgram extends PassthroughFilter {
    @Override
    protected String getFragmentShader() {
        return colorShader("    float grey = dot(vec3(0.3, 0.6, 0.1), texel);\n"
                + "    texel = mix(vec3(grey), texel, 0.7);\n"
                + "    texel = (texel - 0.5) * 1.3 + 0.5;\n"
                + "    texel *= vec3(1.05, 1.0, 0.85);\n");
    }
}
