// Stand-in for Paper's API: the members that AegisAC and the stand-in server call.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    boolean isEnabled();

    String getName();

    File getDataFolder();

    Logger getLogger();

    void saveResource(String resourcePath, boolean replace);
}
