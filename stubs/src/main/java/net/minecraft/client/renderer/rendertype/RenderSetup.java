// Game stand-in: render setup of a render type.
package net.minecraft.client.renderer.rendertype;

public class RenderSetup {
}
