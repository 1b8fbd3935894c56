// Stand-in for Sable's EntityMovementExtension.
package dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision;

import dev.ryanhcode.sable.sublevel.SubLevel;

public interface EntityMovementExtension {
    void sable$setTrackingSubLevel(SubLevel subLevel);

    SubLevel sable$getTrackingSubLevel();
}
