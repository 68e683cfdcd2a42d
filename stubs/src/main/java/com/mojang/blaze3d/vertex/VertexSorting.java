// Game stand-in: vertex sorting, a name.
package com.mojang.blaze3d.vertex;

public record VertexSorting(String name) {
}
