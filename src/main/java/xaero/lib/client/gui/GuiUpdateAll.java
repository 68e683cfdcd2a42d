/*
 * Update notice screen: its title names Patreon's outdated mods and init marks the notice shown.
 * Update All opens every download link and closes, and closing always opens a new title screen.
 */
package xaero.lib.client.gui;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import xaero.lib.patreon.Patreon;

/** Names the mods reported outdated and offers to open their download links. */
public class GuiUpdateAll extends Screen {

    public GuiUpdateAll() {
        // Built once: with Map then Minimap added, the title reads "Updates available: Map,
        // Minimap".
        super(Component.literal("Updates available: " + String.join(", ", Patreon.getOutdatedMods().keySet())));
    }

    @Override
    public void init() {
        Patreon.setNotificationShown();
        addRenderableWidget(new Button(Component.literal("Update All"), button -> {
            Patreon.getOutdatedMods().values().forEach(Util.getPlatform()::openUri);
            onClose();
        }));
        addRenderableWidget(new Button(Component.literal("Close"), button -> onClose()));
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(new TitleScreen());
    }

}
