// Game stand-in: vertex builder, it only counts the vertices added.
package com.mojang.blaze3d.vertex;

public class BufferBuilder {

    public int vertices;

    public BufferBuilder addVertex(float x, float y, float z) { vertices++; return this; }
}
