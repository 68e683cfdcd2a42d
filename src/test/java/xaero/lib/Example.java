/*
 * Runs the library against the stubs with no game. It reports an outdated mod, lets a title-screen
 * draw bring up the notice and presses Update All. Then it draws through a buffer provider and
 * prints the render passes the stub device kept.
 */
package xaero.lib;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import xaero.lib.client.graphics.XaeroBufferProvider;
import xaero.lib.patreon.Patreon;

/** Does the loader's and the game's part, as the README tells. */
public class Example {

    public static void main(String[] args) {
        new XaeroLib();
        Patreon.addOutdatedMod("Example Map", "https://example.org/map/download");
        Minecraft.Gui gui = Minecraft.getInstance().gui;
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(new TitleScreen()));
        System.out.println("Shown: " + gui.screen.title.getString());
        // widgets.get(0) is Update All, the first button GuiUpdateAll adds.
        gui.screen.widgets.get(0).onPress();
        System.out.println("Opened: " + Util.getPlatform().opened + ", back to " + gui.screen.getClass().getSimpleName());

        RenderPipeline none = new RenderPipeline(List.of());
        RenderType lines = new RenderType("lines", false, false, none), glass = new RenderType("glass", true, true, none), text = new RenderType("text", true, false, none);
        XaeroBufferProvider provider = XaeroBufferProvider.Builder.begin().build();
        // text is drawn first but sits in the fixed order, which the tests show drawn after the
        // other types in the pass.
        provider.addToFixedOrder(text);
        for (RenderType type : List.of(text, lines, glass, lines, glass)) provider.getBuffer(type).addVertex(0, 0, 0);
        provider.endBatch();
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post());
        // The stub device keeps every pass it opened, with its targets and draws.
        RenderSystem.getDevice().passes.forEach(System.out::println);
    }
}
