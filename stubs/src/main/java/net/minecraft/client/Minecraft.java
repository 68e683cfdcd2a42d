// Game stand-in: client, its renderer settings and the current screen.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import net.minecraft.client.gui.screens.Screen;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Gui gui = new Gui();

    public static Minecraft getInstance() { return INSTANCE; }

    public static class GameRenderer {

        public boolean improvedTransparency;
        public RenderTarget mainRenderTarget = new RenderTarget(new GpuTextureView("main colour"), new GpuTextureView("main depth"));

        public boolean useImprovedTransparency() { return improvedTransparency; }

        public RenderTarget mainRenderTarget() { return mainRenderTarget; }
    }

    public static class Gui {

        public Screen screen;

        public void setScreen(Screen screen) {
            this.screen = screen;
            // A null screen throws here, unlike the game, where setting null closes the current
            // screen.
            screen.init();
        }
    }
}
