// Game stand-in: screen, its title and the widgets it adds.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {

    public final Component title;
    public final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public void init() {}

    protected void addRenderableWidget(Button button) { widgets.add(button); }

    /**
     * Does nothing; the game's clears the screen.
     */
    public void onClose() {}
}
