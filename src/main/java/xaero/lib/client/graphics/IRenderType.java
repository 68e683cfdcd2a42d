/*
 * Exposes the setup and name for a render type.
 */
package xaero.lib.client.graphics;

import net.minecraft.client.renderer.rendertype.RenderSetup;

public interface IRenderType {
	
	public RenderSetup xaero_lib_getSetup();
	
	public String xaero_lib_getName();

}
