/*
 * Patches CarryOn's PlacementHandler so that entities and blocks placed into a Sable sub-level use
 * that sub-level's local coordinates. The HEAD injections of tryPlaceEntity and tryPlaceBlock
 * resolve the sub-level, first by the target position and then by the player's tracking sub-level,
 * and store it with the level and a local position in thread-local fields. Wrapped calls inside
 * the same method read those fields, and the RETURN injections clear them, so the state lives only
 * for one placement on one thread. When no sub-level is found nothing is stored and each wrapper
 * just calls the original operation.
 */
package com.renlafen.mixin.carryon;

import com.renlafen.RenlaFen;
import com.renlafen.compat.SableCarryOnCompat;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tschipp.carryon.common.carry.PlacementHandler;

@Mixin(value = PlacementHandler.class, remap = false)
public abstract class PlacementHandlerMixin {

    @Unique
    private static final Logger LOGGER = LoggerFactory.getLogger(RenlaFen.MOD_ID);

    /**
     * Sub-level for the placement in progress; null outside a placement or when none was found.
     */
    @Unique
    private static final ThreadLocal<dev.ryanhcode.sable.sublevel.SubLevel> CURRENT_SUBLEVEL = new ThreadLocal<>();

    @Unique
    private static final ThreadLocal<net.minecraft.world.level.Level> CURRENT_LEVEL = new ThreadLocal<>();

    /**
     * Local position derived from the target; it also acts as the gate for the entity and block
     * wrappers.
     */
    @Unique
    private static final ThreadLocal<net.minecraft.world.phys.Vec3> CURRENT_LOCAL_POS = new ThreadLocal<>();

    /**
     * Runs before CarryOn's own logic, so every wrapper below sees the context for this call.
     */
    @Inject(method = "tryPlaceEntity", at = @At("HEAD"))
    private static void captureTryPlaceEntityContext(ServerPlayer player, BlockPos pos, Direction facing,
            BiFunction<net.minecraft.world.phys.Vec3, Entity, Boolean> placementCallback,
            CallbackInfoReturnable<Boolean> cir) {
        net.minecraft.world.level.Level level = player.level();

        // Try 1: position-based lookup
        dev.ryanhcode.sable.sublevel.SubLevel subLevel = dev.ryanhcode.sable.Sable.HELPER.getContaining(level, pos);

        // Try 2: the sub-level the carrier is tracking
        if (subLevel == null) {
            subLevel = dev.ryanhcode.sable.Sable.HELPER.getTrackingSubLevel(player);
            if (subLevel != null) {
                LOGGER.info("[PlacementHandler] SubLevel found via carrier tracking: {}", subLevel);
            }
        }

        // The local position starts as the inverse-pose image of the block centre and may be
        // replaced by wrapAtBottomCenterOf.
        if (subLevel != null) {
            CURRENT_SUBLEVEL.set(subLevel);
            CURRENT_LEVEL.set(level);
            // Track the local position in the same space as entity plot positions
            CURRENT_LOCAL_POS.set(subLevel.logicalPose().transformPositionInverse(pos.getCenter()));
        } else {
            LOGGER.debug("[PlacementHandler] No SubLevel at pos={} level={}", pos, level);
        }
    }

    // Returns the visible position and records the matching local position.
    @WrapOperation(method = "tryPlaceEntity", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/phys/Vec3;atBottomCenterOf(Lnet/minecraft/core/Vec3i;)Lnet/minecraft/world/phys/Vec3;"), remap = false)
    private static net.minecraft.world.phys.Vec3 wrapAtBottomCenterOf(Vec3i pos, Operation<net.minecraft.world.phys.Vec3> original) {
        // The original gives the bottom centre of pos, e.g. (10,70,10) becomes (10.5,70,10.5).
        net.minecraft.world.phys.Vec3 plotBottom = original.call(pos);
        dev.ryanhcode.sable.sublevel.SubLevel subLevel = CURRENT_SUBLEVEL.get();
        if (subLevel != null) {
            // Projects that point out of the sub-level to its visible world position, then
            // recomputes the local position from it, so CURRENT_LOCAL_POS now refers to the bottom
            // centre rather than the block centre used at HEAD.
            net.minecraft.world.phys.Vec3 visibleBottom = dev.ryanhcode.sable.Sable.HELPER.projectOutOfSubLevel(CURRENT_LEVEL.get(), plotBottom);
            CURRENT_LOCAL_POS.set(subLevel.logicalPose().transformPositionInverse(visibleBottom));
            return visibleBottom;
        }
        return plotBottom;
    }

    // Sets the entity's local coordinates and tracking sub-level before setPos.
    @WrapOperation(method = "tryPlaceEntity", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;setPos(Lnet/minecraft/world/phys/Vec3;)V"), remap = false)
    private static void wrapEntitySetPos(Entity entity, net.minecraft.world.phys.Vec3 pos, Operation<Void> original) {
        dev.ryanhcode.sable.sublevel.SubLevel subLevel = CURRENT_SUBLEVEL.get();
        net.minecraft.world.phys.Vec3 localPos = CURRENT_LOCAL_POS.get();
        // Plot position and tracking are set before setPos runs; the position argument itself is
        // passed through unchanged.
        if (subLevel != null && localPos != null) {
            SableCarryOnCompat.setupEntityForSubLevel(entity, subLevel, localPos);
        }
        original.call(entity, pos);
    }

    // For sub-level placements, only the tracking state is set after teleportTo.
    @WrapOperation(method = "tryPlaceEntity", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;teleportTo(DDD)V"), remap = false)
    private static void wrapEntityTeleportTo(Entity entity, double x, double y, double z, Operation<Void> original) {
        dev.ryanhcode.sable.sublevel.SubLevel subLevel = CURRENT_SUBLEVEL.get();
        net.minecraft.world.phys.Vec3 localPos = CURRENT_LOCAL_POS.get();
        // Tracking is applied after the teleport so setOldPosNoMovement runs on the teleported
        // position; the plot position is not set here.
        if (subLevel != null && localPos != null) {
            original.call(entity, x, y, z);
            SableCarryOnCompat.setupEntityTracking(entity, subLevel);
        } else {
            original.call(entity, x, y, z);
        }
    }

    // Sets up sub-level tracking before the entity is added to the level.
    @WrapOperation(method = "tryPlaceEntity", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"), remap = false)
    private static boolean wrapAddFreshEntity(net.minecraft.world.level.Level level, Entity entity, Operation<Boolean> original) {
        dev.ryanhcode.sable.sublevel.SubLevel subLevel = CURRENT_SUBLEVEL.get();
        net.minecraft.world.phys.Vec3 localPos = CURRENT_LOCAL_POS.get();
        // This can repeat the setup done at setPos with the same values, before the entity joins
        // the level.
        if (subLevel != null && localPos != null) {
            SableCarryOnCompat.setupEntityForSubLevel(entity, subLevel, localPos);
        }
        return original.call(level, entity);
    }

    @Inject(method = "tryPlaceEntity", at = @At("RETURN"))
    private static void cleanupTryPlaceEntity(CallbackInfoReturnable<Boolean> cir) {
        // Clears all three fields so a later call on the same thread starts with no stale
        // sub-level.
        CURRENT_SUBLEVEL.remove();
        CURRENT_LEVEL.remove();
        CURRENT_LOCAL_POS.remove();
    }

    // tryPlaceBlock: remap the target position to sub-level local coordinates before setBlockAndUpdate.
    @Inject(method = "tryPlaceBlock", at = @At("HEAD"))
    private static void captureTryPlaceBlockContext(ServerPlayer player, BlockPos pos, Direction facing,
            BiFunction<BlockPos, BlockState, Boolean> placementCallback,
            CallbackInfoReturnable<Boolean> cir) {
        net.minecraft.world.level.Level level = player.level();
        // Same two-step lookup as for entities, without logging; the local position stays the
        // block centre, as nothing in tryPlaceBlock updates it.
        dev.ryanhcode.sable.sublevel.SubLevel subLevel = dev.ryanhcode.sable.Sable.HELPER.getContaining(level, pos);
        if (subLevel == null) {
            subLevel = dev.ryanhcode.sable.Sable.HELPER.getTrackingSubLevel(player);
        }
        if (subLevel != null) {
            CURRENT_SUBLEVEL.set(subLevel);
            CURRENT_LEVEL.set(level);
            CURRENT_LOCAL_POS.set(subLevel.logicalPose().transformPositionInverse(pos.getCenter()));
        }
    }

    @WrapOperation(method = "tryPlaceBlock", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;setBlockAndUpdate(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)Z"), remap = false)
    private static boolean wrapSetBlockAndUpdate(net.minecraft.world.level.Level level, BlockPos pos,
            BlockState state, Operation<Boolean> original) {
        net.minecraft.world.phys.Vec3 localPos = CURRENT_LOCAL_POS.get();
        // The call's own pos is replaced by the captured local centre floored to a block, e.g.
        // (3.5,64.5,-2.5) gives (3,64,-3); with no sub-level the original pos is kept.
        if (localPos != null) {
            pos = BlockPos.containing(localPos);
        }
        return original.call(level, pos, state);
    }

    @Inject(method = "tryPlaceBlock", at = @At("RETURN"))
    private static void cleanupTryPlaceBlock(CallbackInfoReturnable<Boolean> cir) {
        // Same cleanup as for tryPlaceEntity; both methods share the three fields.
        CURRENT_SUBLEVEL.remove();
        CURRENT_LEVEL.remove();
        CURRENT_LOCAL_POS.remove();
    }
}
