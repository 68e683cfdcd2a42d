// Game stand-in: render pass, keeps its label, targets and the draws made in it, in order.
package com.mojang.renderpearl.api.commands;

import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.List;

public record RenderPass(String label, GpuTextureView color, GpuTextureView depth, List<String> draws) implements AutoCloseable {

    @Override
    public void close() {}
}
