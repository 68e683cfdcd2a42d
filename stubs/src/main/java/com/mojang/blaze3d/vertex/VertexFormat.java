// Game stand-in: vertex format and its primitive topology.
package com.mojang.blaze3d.vertex;

public enum VertexFormat {
    POSITION_COLOR;

    public enum Mode { QUADS }
}
