/*
 * Mixin adding IRenderType to RenderType so callers can read its private setup and name through
 * two accessors.
 */
package xaero.lib.mixin;

import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import xaero.lib.client.graphics.IRenderType;

@Mixin(RenderType.class)
public class MixinRenderType implements IRenderType {

    /**
     * Shadowed names and types must match RenderType's own fields, or applying the mixin fails.
     */
    @Shadow
    private RenderSetup state;

    @Shadow
    String name;

    @Override
    public RenderSetup xaero_lib_getSetup() {
        return this.state;
    }

    @Override
    public String xaero_lib_getName() {
        return this.name;
    }
}
