/*
 * Holds client event handlers. After a screen is drawn, it may replace the title screen with a
 * notification screen. After each render tick, it ends the frame for custom uniforms, immediate
 * rendering and every buffer provider.
 */
package xaero.lib.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

import xaero.lib.client.graphics.XaeroBufferProvider;
import xaero.lib.client.graphics.shader.CustomUniforms;
import xaero.lib.client.graphics.util.ImmediateRenderUtil;
import xaero.lib.client.gui.GuiUpdateAll;
import xaero.lib.patreon.Patreon;

public class ClientEvents {

	public ClientEvents() {
	}

	/**
	 * This only acts when the Patreon check reports a pending notification and the drawn screen is
	 * the title screen.
	 */
	public void handleDrawScreenEventPost(Screen screenObj) {
		if (Patreon.needsNotification() && screenObj instanceof TitleScreen) {
			Minecraft.getInstance().gui.setScreen(new GuiUpdateAll());
		}
	}
	
	public void onRenderTick() {
	}
	
	public void onPostRenderTick() {
		CustomUniforms.endFrame();
		ImmediateRenderUtil.endFrame();
		XaeroBufferProvider.endFrame();
	}

}
