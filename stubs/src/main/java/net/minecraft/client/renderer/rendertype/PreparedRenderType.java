// Game stand-in: prepared render type, records each draw in the pass.
package net.minecraft.client.renderer.rendertype;

import com.mojang.renderpearl.api.commands.RenderPass;

import net.minecraft.client.renderer.StagedVertexBuffer;

public record PreparedRenderType(String name) {

    public void drawFromBuffer(StagedVertexBuffer.ExecuteInfo info, RenderPass pass) {
        pass.draws().add(name + " " + info.vertexCount() + (info.sorted() ? " sorted" : ""));
    }
}
