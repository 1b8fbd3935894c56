// Stand-in for Sable's EntitySubLevelUtil.
package dev.ryanhcode.sable.api.entity;

import net.minecraft.world.entity.Entity;

public class EntitySubLevelUtil {
    public static void setOldPosNoMovement(Entity entity) {
        entity.oldPosition = entity.position();
    }
}
