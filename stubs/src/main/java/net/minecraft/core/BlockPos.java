// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int getX, int getY, int getZ) implements Vec3i {
    public Vec3 getCenter() { return new Vec3(getX + 0.5, getY + 0.5, getZ + 0.5); }

    /** The block that holds the point. */
    public static BlockPos containing(Vec3 p) {
        return new BlockPos((int) Math.floor(p.x()), (int) Math.floor(p.y()), (int) Math.floor(p.z()));
    }

    /**
     * Prints (x, y, z); Minecraft's prints BlockPos{x=5, y=100, z=9}.
     */
    @Override
    public String toString() { return "(" + getX + ", " + getY + ", " + getZ + ")"; }
}
