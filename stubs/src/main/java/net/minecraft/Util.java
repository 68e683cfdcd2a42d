// Game stand-in: platform call that opens a web address, keeps the addresses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class Util {

    private static final Util PLATFORM = new Util();
    public final List<String> opened = new ArrayList<>();

    public static Util getPlatform() { return PLATFORM; }

    /**
     * Stored only; the game opens it.
     */
    public void openUri(String uri) { opened.add(uri); }
}
