// Stand-in for the game's ServerPlayer: a player (the name goes unused) with a small driver for what a click does.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level);
    }

    // A click on a block face: the block's own use first, else the held item's useOn.
    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
        Vec3 at = new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5, pos.getZ() + 0.5 + face.getStepZ() * 0.5);
        BlockHitResult hit = new BlockHitResult(at, face, pos, false);
        // The game also posts a right-click event and skips the block's use when sneaking with
        // items in hand; this method does neither.
        InteractionResult result = level().getBlockState(pos).useWithoutItem(level(), this, hit);
        if (result != InteractionResult.PASS) return result;
        ItemStack stack = getItemInHand(hand);
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(this, hand, hit));
    }

    /**
     * The game then tries the held item on a living target, while this method stops here.
     */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity.interact(this, hand);
    }

    // Holds use with the item in hand for up to `ticks` ticks: one use-item tick event per tick, the
    // remaining duration counting down from the item's use duration. Stops when cancelled or used up.
    public void holdUse(InteractionHand hand, int ticks) {
        ItemStack stack = getItemInHand(hand);
        for (int left = stack.getItem().getUseDuration(stack, this); ticks-- > 0 && left > 0 && !stack.isEmpty(); left--)
            if (MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Tick(this, stack, left))) break;
    }
}
