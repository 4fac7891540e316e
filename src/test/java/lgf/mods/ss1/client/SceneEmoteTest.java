/*
 * Checks the scene emotes that play on humanoid models when an entity is on a scene team. A zombie
 * joined to the salut team waves its right arm for a limited time, measured through its drawn
 * vertices. The second test calls SceneAnimations.apply directly on a bare HumanoidModel at chosen
 * times to check the hourra and rire poses, and that times outside an emote leave the reset pose
 * alone.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Recorded;

class SceneEmoteTest {
    static ClientLevel level;

    @BeforeAll
    static void boot(@TempDir Path config) {
        Game.boot(config);
        Game.join();
        level = Minecraft.getInstance().level;
    }

    /** The highest point of the right arm and of the left arm (the 3rd and 4th parts drawn) of the one zombie. */
    static double[] arms() {
        // Each model part is drawn as 24 vertices, so the 3rd and 4th parts are vertices 48 to 71
        // and 72 to 95; the highest point is the largest second value among them.
        List<double[]> body = Game.frame().stream().filter(op -> op.kind().equals("vertex") && op.name().equals("entity_cutout_no_cull"))
                .map(Recorded.Op::values).toList();
        double right = body.subList(48, 72).stream().mapToDouble(v -> v[1]).max().orElseThrow();
        double left = body.subList(72, 96).stream().mapToDouble(v -> v[1]).max().orElseThrow();
        return new double[] {right, left};
    }

    @Test
    void aZombieOnASceneTeamWavesThenStops() {
        Mob zombie = new Mob(EntityTypes.ZOMBIE, level) {};
        zombie.setPos(0, 0, 3);
        level.addEntity(zombie);
        // The resting pose is measured before the zombie joins a team and is the baseline for both
        // arms.
        double[] rest = arms();

        level.getScoreboard().addPlayerToTeam(zombie.getScoreboardName(), level.getScoreboard().addPlayerTeam("lgf_scene_salut"));
        arms(); // the emote starts the first time the entity is drawn on the team
        Game.tick(27);
        double[] waving = arms();
        assertTrue(waving[0] > rest[0] + 0.1, "the right arm is up: " + waving[0] + " from " + rest[0]);
        assertEquals(rest[1], waving[1], 1e-6, "the left one stays down");

        // 27 + 32 = 59 ticks after the start, one more than the emote lasts.
        Game.tick(32);
        assertEquals(rest[0], arms()[0], 1e-6, "past its 58 ticks, the emote is over");
        zombie.discard();
        Game.tick(1);
    }

    @Test
    void emotePosesHoldThenEnd() {
        assertEquals(SceneTagged.Animation.HOURRA, SceneTagged.Animation.of("lgf_scene_hourra"));

        HumanoidModel<HumanoidRenderState> model = new HumanoidModel<>(HumanoidModel.createMesh());
        HumanoidRenderState state = new HumanoidRenderState();
        SceneAnimations.apply(model, state, SceneTagged.Animation.HOURRA, 30F);
        assertEquals(-model.rightArm.zRot, model.leftArm.zRot, 1e-6, "both arms up alike");
        // The left arm's z rotation must exceed 2.3 minus 0.26 radians at time 30.
        assertTrue(model.leftArm.zRot > 2.3F - 0.26F);
        model.resetPose();
        // A look pitch of 20 degrees is the head's starting point, so the nod is measured past 20°
        // in radians plus 0.1.
        state.xRot = 20F;
        SceneAnimations.apply(model, state, SceneTagged.Animation.RIRE, 40F);
        assertTrue(model.head.xRot > 20F * (float) Math.PI / 180F + 0.1F, "the head nods down from the look");
        model.resetPose();
        SceneAnimations.apply(model, state, SceneTagged.Animation.RIRE, 85F);
        // Time 85 for rire and -1 for salut both fall outside their emotes, so after resetPose the
        // summed arm and head angles must stay exactly 0.
        SceneAnimations.apply(model, state, SceneTagged.Animation.SALUT, -1F);
        assertEquals(0F, model.rightArm.zRot + model.rightArm.xRot + model.head.xRot, "outside its duration: untouched");
    }
}
