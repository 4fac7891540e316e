// Stand-in for Minecraft's Player: a living entity with an inventory, its inventory menu and the menu it has open,
// its item cooldowns (ticked with it), and its melee attack (attack strength, critical, knockback and sweep rules;
// the attack sound and the sweep particles it makes are recorded).
package net.minecraft.world.entity.player;

import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

import standin.Recorded;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private int attackStrengthTicker;
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(Level level) {
        super(EntityTypes.PLAYER, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND);
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    /** The hands and the armour are the inventory's slots (feet 36, legs 37, chest 38, head 39). */
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        int index = inventorySlot(slot);
        return index < 0 ? super.getItemBySlot(slot) : inventory.getItem(index);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        int index = inventorySlot(slot);
        if (index < 0) super.setItemSlot(slot, stack);
        else inventory.setItem(index, stack);
    }

    private int inventorySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelectedSlot();
            case OFFHAND -> Inventory.SLOT_OFFHAND;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
            default -> -1;
        };
    }

    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
        cooldowns.tick();
    }

    /** Ticks for a full swing: 20 / attack speed of the held item. */
    public float getCurrentItemAttackStrengthDelay() {
        return (float) (1.0 / getItemInHand(InteractionHand.MAIN_HAND).getItem().attackSpeed() * 20.0);
    }

    public float getAttackStrengthScale(float adjustTicks) {
        return Mth.clamp((attackStrengthTicker + adjustTicks) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F);
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    public void attack(Entity target) {
        float strength = getAttackStrengthScale(0.5F);
        resetAttackStrengthTicker();
        boolean fullStrength = strength > 0.9F;
        boolean knockback = isSprinting() && fullStrength;
        boolean critical = fullStrength && fallDistance > 0 && !onGround() && !isSprinting() && target instanceof LivingEntity;
        boolean sweep = isSweepAttack(fullStrength, critical, knockback);
        String sound = sweep ? "sweep" : critical ? "crit" : fullStrength ? "strong" : "weak";
        Recorded.add("sound", "minecraft:entity.player.attack." + sound, target.getX(), target.getY(), target.getZ());
        if (sweep) Recorded.add("particle", "minecraft:sweep_attack", target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ());
    }

    /** A full-strength plain hit, standing, with a sword (the stand-in has no movement to check against the speed). */
    private boolean isSweepAttack(boolean fullStrength, boolean critical, boolean knockback) {
        return fullStrength && !critical && !knockback && onGround() && getItemInHand(InteractionHand.MAIN_HAND).is(ItemTags.SWORDS);
    }
}
