// Game stand-in: button, a label and a press action.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public record Button(Component message, Consumer<Button> action) {

    public void onPress() { action.accept(this); }
}
