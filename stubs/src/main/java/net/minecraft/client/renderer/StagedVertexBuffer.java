// Game stand-in: staged vertex buffer, counts the frames ended.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class StagedVertexBuffer {

    public static final List<StagedVertexBuffer> ALL = new ArrayList<>();
    public int framesEnded;

    // The label is never called: only the real loader's mixin makes its cast to IRenderType work.
    public StagedVertexBuffer(Supplier<String> label, int size) {
        ALL.add(this);
    }

    public Draw appendDraw(VertexFormat format, VertexFormat.Mode topology, VertexSorting sorting) {
        return new Draw(sorting, new BufferBuilder());
    }

    public BufferBuilder getVertexBuilder(Draw draw) { return draw.builder(); }

    public void upload() {}

    public ExecuteInfo getExecuteInfo(Draw draw) {
        int vertices = draw.builder().vertices;
        return vertices == 0 ? null : new ExecuteInfo(vertices, draw.sorting() != null);
    }

    public void endDraw() {}

    public void endFrame() { framesEnded++; }

    public record Draw(VertexSorting sorting, BufferBuilder builder) {}

    public record ExecuteInfo(int vertexCount, boolean sorted) {}
}
