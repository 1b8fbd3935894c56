// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Entity {
    /**
     * Minecraft's also needs a server and profile.
     */
    public ServerPlayer(Level level) { super(level); }
}
