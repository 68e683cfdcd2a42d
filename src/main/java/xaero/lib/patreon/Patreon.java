/*
 * Static registry of outdated mods and their download links, plus a flag so the update notice is
 * asked for only until it has been shown.
 */
package xaero.lib.patreon;

import java.util.LinkedHashMap;
import java.util.Map;

public class Patreon {

    /**
     * Keeps insertion order, which the notice title and the link opening follow.
     */
    private static final Map<String, String> OUTDATED_MODS = new LinkedHashMap<>();
    private static boolean notificationShown;

    /** Called by a mod that has found a newer version of itself. */
    public static void addOutdatedMod(String modName, String downloadLink) {
        OUTDATED_MODS.put(modName, downloadLink);
    }

    public static Map<String, String> getOutdatedMods() {
        return OUTDATED_MODS;
    }

    public static boolean needsNotification() {
        return !notificationShown && !OUTDATED_MODS.isEmpty();
    }

    public static void setNotificationShown() {
        notificationShown = true;
    }

}
