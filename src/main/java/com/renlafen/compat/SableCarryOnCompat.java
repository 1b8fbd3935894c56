/*
 * Static helpers that find the Sable sub-level holding a block, map a block centre into it through
 * its logical pose, and attach an entity to a sub-level. The two entity helpers set whichever
 * extension fields the entity implements, then call setOldPosNoMovement last.
 */
package com.renlafen.compat;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.entity.EntitySubLevelUtil;
import dev.ryanhcode.sable.mixinterface.entity.entities_stick_sublevels.EntityStickExtension;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class SableCarryOnCompat {

    @Nullable
    public static SubLevel getSubLevel(Level level, BlockPos pos) {
        return Sable.HELPER.getContaining(level, pos);
    }

    /**
     * With no containing sub-level the world-space centre is returned, e.g. pos (4,60,8) gives
     * (4.5,60.5,8.5).
     */
    public static Vec3 toSubLevelLocal(Level level, BlockPos pos) {
        SubLevel subLevel = getSubLevel(level, pos);
        if (subLevel != null) {
            return subLevel.logicalPose().transformPositionInverse(pos.getCenter());
        }
        return pos.getCenter();
    }

    public static void setupEntityTracking(Entity entity, SubLevel subLevel) {
        if (entity instanceof EntityMovementExtension movementExt) {
            movementExt.sable$setTrackingSubLevel(subLevel);
        }
        EntitySubLevelUtil.setOldPosNoMovement(entity);
    }

    /**
     * Also stores localPos as the plot position, which setupEntityTracking leaves untouched.
     */
    public static void setupEntityForSubLevel(Entity entity, SubLevel subLevel, Vec3 localPos) {
        if (entity instanceof EntityMovementExtension movementExt) {
            movementExt.sable$setTrackingSubLevel(subLevel);
        }
        if (entity instanceof EntityStickExtension stickExt) {
            stickExt.sable$setPlotPosition(localPos);
        }
        EntitySubLevelUtil.setOldPosNoMovement(entity);
    }
}
