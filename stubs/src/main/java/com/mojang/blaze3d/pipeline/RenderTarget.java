// Game stand-in: render target, a colour view and a depth view or none.
package com.mojang.blaze3d.pipeline;

import com.mojang.renderpearl.api.textures.GpuTextureView;

public record RenderTarget(GpuTextureView getColorTextureView, GpuTextureView getDepthTextureView) {

    public boolean hasDepth() { return getDepthTextureView != null; }
}
