/*
 * Adjusts item tooltips. Every isAdvanced() call inside addDetailsToTooltip is made to return
 * false, so the vanilla advanced-details block is skipped. At the end of that method, a line with
 * remaining durability is added, and for the light item three control hints follow.
 */
package lgf.mods.ss1.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tooltip d'item : le bloc avancé vanilla des détails est toujours fermé ;
 * on ajoute à la place la durabilité et, pour la Lumière, ses contrôles.
 */
@Mixin(ItemStack.class)
public class ItemStackMixin {

    @ModifyExpressionValue(
            method = "addDetailsToTooltip",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/TooltipFlag;isAdvanced()Z"))
    private boolean lgfSs1$closeVanillaAdvancedBlock(boolean advanced) {
        // The real flag is ignored, so the block stays closed even when advanced tooltips are
        // switched on with F3+H.
        return false; // bloc avancé vanilla toujours fermé
    }

    /** Durabilité restante + contrôles in-hand de la Lumière. */
    @Inject(method = "addDetailsToTooltip", at = @At("TAIL"))
    private void lgfSs1$durability(
            Item.TooltipContext context,
            TooltipDisplay display,
            Player player,
            TooltipFlag tooltipFlag,
            Consumer<Component> builder,
            CallbackInfo ci) {
        ItemStack stack = (ItemStack) (Object) this;
        // Durabilité restante, colorée comme la barre d'usure
        if (stack.isDamageableItem()
                && display.shows(DataComponents.DAMAGE)) {
            builder.accept(Component.translatable(
                    "item.durability",
                    stack.getMaxDamage() - stack.getDamageValue(),
                    stack.getMaxDamage())
                    .withColor(stack.getBarColor()));
        }
        // The light hints are added whether or not the durability line was shown.
        if (stack.is(Items.LIGHT)) {
            lgfSs1$lightControls(builder);
        }
    }

    @Unique
    private static void lgfSs1$lightControls(Consumer<Component> builder) {
        // Keybind components resolve to the player's current binding, so the hints follow any
        // rebinding; the French suffixes are literal text, not translation keys.
        builder.accept(Component.keybind("key.use")
                .append(" sur une Lumière posée : niveau suivant")
                .withStyle(ChatFormatting.GRAY));
        builder.accept(Component.literal("Accroupi : niveau précédent")
                .withStyle(ChatFormatting.GRAY));
        builder.accept(Component.keybind("key.attack")
                .append(" : reprendre la Lumière")
                .withStyle(ChatFormatting.GRAY));
    }
}
