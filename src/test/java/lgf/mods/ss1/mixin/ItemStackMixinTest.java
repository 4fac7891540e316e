package lgf.mods.ss1.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.TooltipDisplay;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;

/**
 * Checks the tooltips ItemStack gives under the mod's mixin: a durability line on every damageable
 * item unless the damage component is hidden, added lines on the Light item, and none of the
 * vanilla advanced lines. lines() reads the text of Screen.getTooltipFromItem; the first test also
 * hovers an inventory slot and reads the tooltip from a rendered frame.
 */
class ItemStackMixinTest {
    private static LocalPlayer player;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        player = Game.join();
    }

    private static List<String> lines(ItemStack stack) {
        return Screen.getTooltipFromItem(Minecraft.getInstance(), stack).stream().map(Component::getString).toList();
    }

    @Test
    void hoveredToolShowsItsDurabilityAndTheLightItsControls() {
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        // Damage 50 on a 250-use pickaxe gives 200 / 250.
        pickaxe.setDamageValue(50);
        // Slot 9 is the first main-inventory slot above the hotbar.
        player.getInventory().setItem(9, pickaxe);
        Minecraft.getInstance().gui.setScreen(new InventoryScreen(player));
        Game.mouseTo(125 + 16, 37 + 92);
        assertEquals(List.of("Iron Pickaxe", "Durability: 200 / 250"),
                Game.frame().stream().filter(op -> op.kind().equals("tooltip")).map(Recorded.Op::name).toList());
        assertEquals(List.of("Light", "Use Item/Place Block sur une Lumière posée : niveau suivant", "Accroupi : niveau précédent",
                "Attack/Destroy : reprendre la Lumière"), lines(new ItemStack(Items.LIGHT)));
    }

    @Test
    void durabilityOnEveryDamageableItemUnlessHiddenAndNoAdvancedBlock() {
        // With advanced tooltips turned on, the test shows that the vanilla advanced lines stay
        // out while the durability line remains.
        Minecraft.getInstance().options.advancedItemTooltips = true;
        ItemStack pickaxe = new ItemStack(Items.IRON_PICKAXE);
        assertEquals(List.of("Iron Pickaxe", "Durability: 250 / 250"), lines(pickaxe), "whole, and no id line even with F3+H");
        pickaxe.setDamageValue(1);
        assertEquals(List.of("Iron Pickaxe", "Durability: 249 / 250"), lines(pickaxe), "damaged: the vanilla advanced line stays closed");
        // Hiding DAMAGE through TooltipDisplay removes the durability line as well.
        pickaxe.set(DataComponents.TOOLTIP_DISPLAY, new TooltipDisplay(false, new LinkedHashSet<>(List.of(DataComponents.DAMAGE))));
        assertEquals(List.of("Iron Pickaxe"), lines(pickaxe), "hidden damage: no line");
        assertEquals(List.of("Stick"), lines(new ItemStack(Items.STICK)));
        // Restored because the options belong to the one client shared by the tests.
        Minecraft.getInstance().options.advancedItemTooltips = false;
    }
}
