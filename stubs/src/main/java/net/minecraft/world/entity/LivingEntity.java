// Stand-in for Minecraft's LivingEntity: a creature with what it holds and wears, by equipment slot; health (max 20,
// as the default attribute), absorption, the line of sight through the blocks' collision shapes, its scale (1, the
// attribute's default) and its body's yaw (which here follows its yaw at once, each tick).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private float health = getMaxHealth();
    private float absorptionAmount;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public float yBodyRot;
    public float yBodyRotO;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yBodyRot = getYRot();
    }

    public final float getScale() {
        return 1.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    /**
     * Always 0 here since nothing sets it; in vanilla, absorption effects raise it.
     */
    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    /** No block's collision shape between the eyes, within 128 blocks (the segment walked in steps of 0.05). */
    public boolean hasLineOfSight(Entity target) {
        if (target.level() != level()) return false;
        Vec3 from = getEyePosition();
        Vec3 to = target.getEyePosition();
        double length = from.distanceTo(to);
        if (length > 128.0) return false;
        for (double along = 0; along < length; along += 0.05) {
            Vec3 point = from.lerp(to, along / length);
            BlockPos pos = BlockPos.containing(point);
            for (AABB part : level().getBlockState(pos).getCollisionShape(level(), pos).toAabbs()) {
                if (part.move(pos.getX(), pos.getY(), pos.getZ()).intersects(new AABB(point.x, point.y, point.z, point.x, point.y, point.z))) return false;
            }
        }
        return true;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }
}
