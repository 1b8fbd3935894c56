// Stand-in for CarryOn's PlacementHandler.
package tschipp.carryon.common.carry;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class PlacementHandler {
    /** What each player carries: a block state or an entity. */
    public static final Map<ServerPlayer, Object> CARRIED = new HashMap<>();

    public static boolean tryPlaceBlock(ServerPlayer player, BlockPos pos, Direction facing,
            BiFunction<BlockPos, BlockState, Boolean> placementCallback) {
        if (!(CARRIED.get(player) instanceof BlockState state) || !placementCallback.apply(pos, state)) {
            return false;
        }
        player.level().setBlockAndUpdate(pos, state);
        return CARRIED.remove(player) != null;
    }

    public static boolean tryPlaceEntity(ServerPlayer player, BlockPos pos, Direction facing,
            BiFunction<Vec3, Entity, Boolean> placementCallback) {
        Vec3 target = Vec3.atBottomCenterOf(pos);
        if (!(CARRIED.get(player) instanceof Entity entity) || !placementCallback.apply(target, entity)) {
            return false;
        }
        if (entity instanceof ServerPlayer) {
            entity.teleportTo(target.x(), target.y(), target.z());
        } else {
            entity.setPos(target);
            player.level().addFreshEntity(entity);
        }
        return CARRIED.remove(player) != null;
    }
}
