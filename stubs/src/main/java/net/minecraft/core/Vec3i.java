// Stand-in for Minecraft's Vec3i.
package net.minecraft.core;

public interface Vec3i {
    int getX();

    int getY();

    int getZ();
}
