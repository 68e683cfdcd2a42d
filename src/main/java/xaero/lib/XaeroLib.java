/*
 * Registers three listeners on the game event bus when the mod is constructed. They forward each
 * screen draw, and the start and end of every frame, to one shared ClientEvents instance.
 */
package xaero.lib;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import xaero.lib.client.event.ClientEvents;

/** Constructed by the loader: hands the game's events to ClientEvents. */
@Mod("xaero_lib")
public class XaeroLib {

    public XaeroLib() {
        // Each construction adds another set of listeners.
        ClientEvents events = new ClientEvents();
        NeoForge.EVENT_BUS.addListener(ScreenEvent.Render.Post.class, event -> events.handleDrawScreenEventPost(event.getScreen()));
        NeoForge.EVENT_BUS.addListener(RenderFrameEvent.Pre.class, event -> events.onRenderTick());
        NeoForge.EVENT_BUS.addListener(RenderFrameEvent.Post.class, event -> events.onPostRenderTick());
    }

}
