// Stand-in for Minecraft's Creeper: its swell, stepping each tick by the direction the server gives (1 swelling, -1
// calming down) between 0 and its maximum, and the swelling read by its renderer. The explosion is the server's.
package net.minecraft.world.entity.monster;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Creeper extends Mob {
    private int oldSwell;
    private int swell;
    private final int maxSwell = 30;
    private int swellDir = -1;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public void setSwellDir(int swellDir) {
        this.swellDir = swellDir;
    }

    @Override
    public void tick() {
        oldSwell = swell;
        swell = Mth.clamp(swell + swellDir, 0, maxSwell);
        super.tick();
    }

    public float getSwelling(float partialTicks) {
        return Mth.lerp(partialTicks, (float) oldSwell, (float) swell) / (maxSwell - 2);
    }
}
