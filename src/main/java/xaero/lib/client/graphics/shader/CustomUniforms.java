/*
 * Maps uniform names to writers. When a pipeline is about to draw, it runs the writers for the
 * uniforms that pipeline reads, each at most once until endFrame empties the written set.
 */
package xaero.lib.client.graphics.shader;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Uniforms that the game doesn't fill itself, each written at most once a frame. */
public class CustomUniforms {

    private static final Map<String, Runnable> WRITERS = new HashMap<>();
    private static final Set<String> WRITTEN = new HashSet<>();

    public static void register(String uniformName, Runnable writer) {
        WRITERS.put(uniformName, writer);
    }

    /** Writes the uniforms that the pipeline reads and that this frame hasn't written yet. */
    public static void update(RenderPipeline pipeline) {
        for (String uniformName : pipeline.getUniforms()) {
            Runnable writer = WRITERS.get(uniformName);
            // add returns false for a name already written this frame, and names with no writer
            // are never recorded.
            if (writer != null && WRITTEN.add(uniformName)) writer.run();
        }
    }

    public static void endFrame() {
        WRITTEN.clear();
    }

}
