/*
 * Collects vertex data in one staged buffer per render type and draws it when the caller chooses,
 * not in submission order. getBuffer opens a draw for a type or keeps adding to its open one.
 * endBatch(type) flushes that single type in its own render pass. endBatch() uploads every open
 * type and draws them in one pass: unsorted types, then upload-sorted types, then fixed-order
 * types. Builder.build() is the only way to create an instance, and it registers each new instance
 * so the static endFrame() can end the frame on all their staged buffers.
 */
package xaero.lib.client.graphics;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.Set;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.StagedVertexBuffer;
import net.minecraft.client.renderer.rendertype.PreparedRenderType;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.jspecify.annotations.NonNull;

import xaero.lib.client.graphics.util.ImmediateRenderUtil;

/**
 * A replacement for {@link net.minecraft.client.renderer.MultiBufferSource.BufferSource BufferSource} that allows for dynamic/irregular rendering order.
 */
public class XaeroBufferProvider {

    /**
     * Every provider made by Builder.build() is added here so that endFrame() reaches its buffers.
     * Entries are never removed.
     */
    public static final List<XaeroBufferProvider> INSTANCES = new ArrayList<>();

    /**
     * Each staged buffer is created lazily on the first getBuffer for its type and is kept
     * afterwards, so it is reused across batches.
     */
    private final Map<RenderType, StagedVertexBuffer> stagedVertexBuffers;
    /**
     * Holds the open draw for each type between getBuffer and a flush. A type with no entry has
     * nothing pending.
     */
    private final Map<RenderType, StagedVertexBuffer.Draw> usedDraws;
    /**
     * This is scratch space for endBatch(): it is filled during the upload loop, read during
     * drawing and then cleared.
     */
    private final Map<RenderType, PreparedRenderType> preparedRenderTypes;
    /**
     * Insertion order here is the draw order for the last stage of endBatch().
     */
    private final LinkedHashSet<RenderType> fixedOrder;


    private XaeroBufferProvider(@NonNull Map<RenderType, StagedVertexBuffer> stagedVertexBuffers, @NonNull Map<RenderType, StagedVertexBuffer.Draw> usedDraws, @NonNull Map<RenderType, PreparedRenderType> preparedRenderTypes, @NonNull LinkedHashSet<RenderType> fixedOrder) {
        this.stagedVertexBuffers = stagedVertexBuffers;
        this.usedDraws = usedDraws;
        this.preparedRenderTypes = preparedRenderTypes;
        this.fixedOrder = fixedOrder;
    }

    /**
     * Adds the provided RenderType to the fixedOrder, which will always be rendered last, in order that they are added here.
     * @param renderType the render type to add to the fixed order, must {@link RenderType#canConsolidateConsecutiveGeometry()} for this to work.
     */
    public void addToFixedOrder(RenderType renderType) {
        // Both checks throw before anything is changed, so a rejected type leaves the order as it
        // was.
        if (!renderType.canConsolidateConsecutiveGeometry()) throw new IllegalArgumentException("Can only do this with render types that can consolidate consecutive geometry!");
        if (fixedOrder.contains(renderType)) throw new IllegalArgumentException("The provided render type is already in the fixed order!");
        this.fixedOrder.add(renderType);
    }

    /**
     * Returns the builder for the type's open draw. Only types that can consolidate geometry keep
     * adding to the same draw. For any other type, a second call flushes the earlier draw first,
     * so each call starts a new draw.
     */
    public @NonNull BufferBuilder getBuffer(@NonNull RenderType renderType) {
        StagedVertexBuffer stagedVertexBuffer = stagedVertexBuffers.get(renderType);
        if (stagedVertexBuffer == null) {
            // The label supplier casts the render type to IRenderType, so any type passed in must
            // implement it.
            stagedVertexBuffers.put(renderType, stagedVertexBuffer = new StagedVertexBuffer(() -> "Xaero Staged Buffer For " + ((IRenderType)renderType).xaero_lib_getName(), 16384));
        }

        StagedVertexBuffer.Draw existingDraw = usedDraws.get(renderType);
        if (existingDraw != null) {
            if (renderType.canConsolidateConsecutiveGeometry()) {
                return (BufferBuilder) stagedVertexBuffer.getVertexBuilder(existingDraw);
            }
            // Drawing the old geometry right away keeps a non-consolidating type from merging
            // separate calls into one draw.
            this.endBatch(renderType);
        }

        boolean useImprovedTransparency = Minecraft.getInstance().gameRenderer.useImprovedTransparency();
        // Quads are sorted by the projection's sorting only when the type sorts on upload and
        // improved transparency is off. Otherwise null is passed and no sorting is requested.
        VertexSorting quadSorting = renderType.sortOnUpload() && !useImprovedTransparency ? RenderSystem.getProjectionType().vertexSorting() : null;
        StagedVertexBuffer.Draw createdDraw = stagedVertexBuffer.appendDraw(renderType.format(), renderType.primitiveTopology(), quadSorting);
        usedDraws.put(renderType, createdDraw);
        return (BufferBuilder) stagedVertexBuffer.getVertexBuilder(createdDraw);
    }



    /**
     * The color target is the override if one is set, or else the main target's color.
     */
    private RenderPass createRenderPass() {
        RenderTarget target = Minecraft.getInstance().gameRenderer.mainRenderTarget();
        GpuTextureView colorTarget = ImmediateRenderUtil.outputColorTextureOverride == null ? target.getColorTextureView() : ImmediateRenderUtil.outputColorTextureOverride;
        // Example: with no depth override and a target without depth, the depth target is null. An
        // override, when set, always wins.
        GpuTextureView depthTarget = ImmediateRenderUtil.outputDepthTextureOverride == null && target.hasDepth() ? target.getDepthTextureView() : ImmediateRenderUtil.outputDepthTextureOverride;

        return RenderSystem.getDevice().createCommandEncoder().createRenderPass(() -> "xaero buffer provider", colorTarget, Optional.empty(), depthTarget, OptionalDouble.empty());
    }

    private void updateCustomUniforms(@NonNull RenderType renderType) {
        ImmediateRenderUtil.updateCustomUniforms(renderType.pipeline());
    }



    /**
     * Removing the draw first makes a second call for the same type do nothing until getBuffer
     * opens a new draw.
     */
    public void endBatch(@NonNull RenderType renderType) {
        StagedVertexBuffer.Draw draw = usedDraws.remove(renderType);
        if (draw == null) return;

        StagedVertexBuffer stagedVertexBuffer = stagedVertexBuffers.get(renderType);
        stagedVertexBuffer.upload();
        updateCustomUniforms(renderType);


        // The prepared type is used right away and is not stored, unlike in endBatch().
        PreparedRenderType preparedRenderType = renderType.prepare();

        try (RenderPass renderPass = createRenderPass()) {
            render(renderPass, stagedVertexBuffer, preparedRenderType, draw);
        }

    }


    /**
     * Every type is uploaded and prepared before the shared render pass opens, so no upload
     * happens while the pass is active.
     */
    public void endBatch() {

        Set<Map.Entry<RenderType, StagedVertexBuffer.Draw>> entrySet = usedDraws.entrySet();
        for (Map.Entry<RenderType, StagedVertexBuffer.Draw> entry : entrySet) {
            RenderType renderType = entry.getKey();
            StagedVertexBuffer stagedVertexBuffer = stagedVertexBuffers.get(renderType);
            stagedVertexBuffer.upload();
            updateCustomUniforms(renderType);
            preparedRenderTypes.put(renderType, renderType.prepare());
        }


        // unsorted types first, then the ones sorted on upload, then the fixed order
        try (RenderPass renderPass = createRenderPass()) {
            for (Map.Entry<RenderType, StagedVertexBuffer.Draw> entry : entrySet) {
                RenderType renderType = entry.getKey();
                // Fixed-order types are skipped in both of the first loops so that they are drawn
                // exactly once, in the last loop.
                if (fixedOrder.contains(renderType)) continue;
                if (renderType.sortOnUpload()) continue;
                StagedVertexBuffer.Draw draw = entry.getValue();
                StagedVertexBuffer stagedVertexBuffer = stagedVertexBuffers.get(renderType);
                PreparedRenderType preparedRenderType = preparedRenderTypes.get(renderType);
                render(renderPass, stagedVertexBuffer, preparedRenderType, draw);
            }

            for (Map.Entry<RenderType, StagedVertexBuffer.Draw> entry : entrySet) {
                RenderType renderType = entry.getKey();
                if (fixedOrder.contains(renderType)) continue;
                if (!renderType.sortOnUpload()) continue;
                StagedVertexBuffer.Draw draw = entry.getValue();
                StagedVertexBuffer stagedVertexBuffer = stagedVertexBuffers.get(renderType);
                PreparedRenderType preparedRenderType = preparedRenderTypes.get(renderType);
                render(renderPass, stagedVertexBuffer, preparedRenderType, draw);
            }

            for (RenderType renderType : fixedOrder) {
                // The draw is looked up here because a fixed-order type may have had no geometry
                // this batch, and such types are skipped.
                StagedVertexBuffer.Draw draw = usedDraws.get(renderType);
                if (draw == null) continue;
                StagedVertexBuffer stagedVertexBuffer = stagedVertexBuffers.get(renderType);
                PreparedRenderType preparedRenderType = preparedRenderTypes.get(renderType);
                this.render(renderPass, stagedVertexBuffer, preparedRenderType, draw);
            }
        }

        // Clearing only after all three loops matters, because the fixed-order loop still reads
        // usedDraws.
        usedDraws.clear();
        preparedRenderTypes.clear();
    }

    private void render(@Nonnull RenderPass renderPass, StagedVertexBuffer stagedVertexBuffer, @NonNull PreparedRenderType preparedRenderType, StagedVertexBuffer.Draw draw) {
        StagedVertexBuffer.ExecuteInfo executeInfo = stagedVertexBuffer.getExecuteInfo(draw);
        // A null execute info means there is nothing to issue, but endDraw still runs so the
        // buffer moves past this draw.
        if (executeInfo != null) preparedRenderType.drawFromBuffer(executeInfo, renderPass);

        stagedVertexBuffer.endDraw();
    }
    
    /**
     * This reaches the staged buffers of every provider ever built, including ones with no draws
     * this frame.
     */
    public static void endFrame() {
        for (XaeroBufferProvider instance : INSTANCES) {
            for (StagedVertexBuffer stagedVertexBuffer : instance.stagedVertexBuffers.values()) {
                stagedVertexBuffer.endFrame();
            }
        }
    }



    /**
     * The constructor is private, so begin() is the way in. setDefault() currently changes nothing
     * and returns the same builder.
     */
    public static final class Builder {

        private Builder() {

        }

        public Builder setDefault() {
            return this;
        }

        public XaeroBufferProvider build() {
            // Each build uses fresh, empty collections, so providers never share state except
            // through INSTANCES.
            XaeroBufferProvider result = new XaeroBufferProvider(new HashMap<>(), new HashMap<>(), new HashMap<>(), new LinkedHashSet<>());
            INSTANCES.add(result);
            return result;
        }

        public static Builder begin() {
            return new Builder().setDefault();
        }

    }

}
