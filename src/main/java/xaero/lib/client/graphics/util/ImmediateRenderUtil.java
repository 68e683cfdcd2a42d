/*
 * Holds per-frame output texture overrides and passes uniform updates on to CustomUniforms.
 * endFrame nulls both overrides, so a caller that wants its own targets must set them again every
 * frame.
 */
package xaero.lib.client.graphics.util;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import xaero.lib.client.graphics.shader.CustomUniforms;

public class ImmediateRenderUtil {

    /** Set by a caller to have passes draw into its own textures; cleared at the end of each frame. */
    public static GpuTextureView outputColorTextureOverride;
    public static GpuTextureView outputDepthTextureOverride;

    public static void updateCustomUniforms(RenderPipeline pipeline) {
        CustomUniforms.update(pipeline);
    }

    public static void endFrame() {
        outputColorTextureOverride = null;
        outputDepthTextureOverride = null;
    }

}
