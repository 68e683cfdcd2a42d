// Game stand-in: render system, a switchable projection and a device that keeps every pass opened.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.*;
import java.util.function.Supplier;

public class RenderSystem {

    public static Projection projection = new Projection(new VertexSorting("by distance"));
    private static final Device DEVICE = new Device();

    public static Projection getProjectionType() { return projection; }

    public static Device getDevice() { return DEVICE; }

    public record Projection(VertexSorting vertexSorting) {}

    // Device and command encoder in one.
    public static class Device {

        public final List<RenderPass> passes = new ArrayList<>();

        public Device createCommandEncoder() { return this; }

        /**
         * The clear colour and clear depth are ignored here, unlike the game, which clears the
         * targets with them.
         */
        public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, Optional<Integer> clearColor, GpuTextureView depth, OptionalDouble clearDepth) {
            RenderPass pass = new RenderPass(label.get(), color, depth, new ArrayList<>());
            passes.add(pass);
            return pass;
        }
    }
}
