// Loader stand-in: frame events, posted before and after each frame.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class RenderFrameEvent {

    public static class Pre extends Event {}

    public static class Post extends Event {}
}
