// Game stand-in: render type, with the two fields that MixinRenderType shadows.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

public class RenderType {

    private RenderSetup state;
    String name;
    private final boolean consolidates, sortOnUpload;
    private final RenderPipeline pipeline;

    public RenderType(String name, boolean consolidates, boolean sortOnUpload, RenderPipeline pipeline) {
        this.name = name;
        this.consolidates = consolidates;
        this.sortOnUpload = sortOnUpload;
        this.pipeline = pipeline;
    }

    public boolean canConsolidateConsecutiveGeometry() { return consolidates; }

    public boolean sortOnUpload() { return sortOnUpload; }

    /**
     * Every type gives position-colour quads here, whereas the game takes format and topology from
     * its pipeline.
     */
    public VertexFormat format() { return VertexFormat.POSITION_COLOR; }

    public VertexFormat.Mode primitiveTopology() { return VertexFormat.Mode.QUADS; }

    public RenderPipeline pipeline() { return pipeline; }

    public PreparedRenderType prepare() { return new PreparedRenderType(name); }
}
