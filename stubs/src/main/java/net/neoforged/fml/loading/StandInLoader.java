// Stand-in for NeoForge and the game: loads the mod, then a player puts down what it carries near a sub-level.
package net.neoforged.fml.loading;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.mixinterface.entity.entities_stick_sublevels.EntityStickExtension;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import tschipp.carryon.common.carry.PlacementHandler;

public class StandInLoader {
    /** Adds a sub-level whose plot blocks (0,100,0)..(15,107,15) are seen at x 24..39, y 64..71, z 40..55. */
    public static SubLevel addSubLevel(Level level) {
        SubLevel subLevel = new SubLevel(level, new BlockPos(0, 100, 0), new BlockPos(15, 107, 15),
                new SubLevel.Pose(new Vec3(40, -36, 40), 90));
        Sable.HELPER.subLevels.add(subLevel);
        return subLevel;
    }

    /** A player puts down what it carries, {@code <block|entity|player> X Y Z [aboard]}; returns the outcome. */
    public static String putDown(String... args) {
        Level level = new Level();
        SubLevel subLevel = addSubLevel(level);
        ServerPlayer carrier = new ServerPlayer(level);
        if (args.length > 4 && args[4].equals("aboard")) {
            ((EntityMovementExtension) carrier).sable$setTrackingSubLevel(subLevel);
        }
        BlockPos pos = new BlockPos(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        if (args[0].equals("block")) {
            PlacementHandler.CARRIED.put(carrier, new BlockState());
            return "placed " + PlacementHandler.tryPlaceBlock(carrier, pos, Direction.UP, (p, s) -> true)
                    + ", at " + level.blocks.keySet();
        }
        Entity entity = args[0].equals("player") ? new ServerPlayer(level) : new Entity(level);
        PlacementHandler.CARRIED.put(carrier, entity);
        return "placed " + PlacementHandler.tryPlaceEntity(carrier, pos, Direction.UP, (p, e) -> true)
                + (level.entities.contains(entity) ? ", in level at " : ", at ") + entity.position() + ", old "
                + entity.oldPosition + ", tracking " + (Sable.HELPER.getTrackingSubLevel(entity) == subLevel)
                + ", plot " + ((EntityStickExtension) entity).sable$getPlotPosition();
    }

    public static void main(String[] args) throws Exception {
        StandInMixinService.loadMod();
        System.out.println(putDown(args));
    }
}
