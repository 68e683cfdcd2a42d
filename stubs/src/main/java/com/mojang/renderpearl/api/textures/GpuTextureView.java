// Game stand-in: texture view, a label.
package com.mojang.renderpearl.api.textures;

public record GpuTextureView(String label) {
}
