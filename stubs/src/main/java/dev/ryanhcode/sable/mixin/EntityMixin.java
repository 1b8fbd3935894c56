// Stand-in for Sable's mixins that add its two extensions to every entity.
package dev.ryanhcode.sable.mixin;

import dev.ryanhcode.sable.mixinterface.entity.entities_stick_sublevels.EntityStickExtension;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Entity.class)
public abstract class EntityMixin implements EntityMovementExtension, EntityStickExtension {
    @Unique
    private SubLevel trackingSubLevel;
    @Unique
    private Vec3 plotPosition;

    public void sable$setTrackingSubLevel(SubLevel subLevel) { trackingSubLevel = subLevel; }

    public SubLevel sable$getTrackingSubLevel() { return trackingSubLevel; }

    public void sable$setPlotPosition(Vec3 plotPosition) { this.plotPosition = plotPosition; }

    public Vec3 sable$getPlotPosition() { return plotPosition; }
}
