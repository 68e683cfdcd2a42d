// Game stand-in: render pipeline, the names of the uniforms its shaders read.
package com.mojang.renderpearl.api.pipeline;

import java.util.List;

public record RenderPipeline(List<String> getUniforms) {
}
