// Stand-in for Minecraft's Entity; Sable's EntityMixin adds its extensions.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    /** A move is read from here to the position. */
    public Vec3 oldPosition = position;

    public Entity(Level level) { this.level = level; }

    public Level level() { return level; }

    public Vec3 position() { return position; }

    public void setPos(Vec3 pos) { position = pos; }

    public void teleportTo(double x, double y, double z) { setPos(new Vec3(x, y, z)); }
}
