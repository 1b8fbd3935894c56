// Stand-in for Sable's entry point.
package dev.ryanhcode.sable;

import java.util.ArrayList;
import java.util.List;

import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Sable {
    public static final Sable HELPER = new Sable();

    public final List<SubLevel> subLevels = new ArrayList<>();

    /** The sub-level seen at the world position, or null. */
    public SubLevel getContaining(Level level, BlockPos pos) {
        return subLevels.stream().filter(s -> s.level() == level
                && s.plotContains(s.logicalPose().transformPositionInverse(pos.getCenter()))).findFirst().orElse(null);
    }

    public SubLevel getTrackingSubLevel(Entity entity) {
        return ((EntityMovementExtension) entity).sable$getTrackingSubLevel();
    }

    /** A point in a plot mapped to where it is seen in the world; any other point unchanged. */
    public Vec3 projectOutOfSubLevel(Level level, Vec3 point) {
        return subLevels.stream().filter(s -> s.level() == level && s.plotContains(point))
                .map(s -> s.logicalPose().transformPosition(point)).findFirst().orElse(point);
    }
}
