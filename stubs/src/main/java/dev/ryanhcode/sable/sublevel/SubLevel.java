// Stand-in for Sable's SubLevel.
package dev.ryanhcode.sable.sublevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record SubLevel(Level level, BlockPos plotMin, BlockPos plotMax, Pose logicalPose) {
    public boolean plotContains(Vec3 point) {
        BlockPos b = BlockPos.containing(point);
        return b.getX() >= plotMin.getX() && b.getX() <= plotMax.getX() && b.getY() >= plotMin.getY()
                && b.getY() <= plotMax.getY() && b.getZ() >= plotMin.getZ() && b.getZ() <= plotMax.getZ();
    }

    /** Where the plot is seen: a position and a yaw in degrees about Y; transformPosition maps plot to world. */
    public record Pose(Vec3 position, double yaw) {
        public Vec3 transformPosition(Vec3 p) {
            double a = Math.toRadians(yaw);
            return new Vec3(p.x() * Math.cos(a) - p.z() * Math.sin(a) + position.x(), p.y() + position.y(),
                    p.x() * Math.sin(a) + p.z() * Math.cos(a) + position.z());
        }

        public Vec3 transformPositionInverse(Vec3 p) {
            return new Pose(new Vec3(0, 0, 0), -yaw).transformPosition(
                    new Vec3(p.x() - position.x(), p.y() - position.y(), p.z() - position.z()));
        }
    }
}
