/*
 * Checks that a bubble state hides the world around its box when chunk sections are meshed through
 * Sodium's LevelSlice. The Sodium property is set before booting. One stone is placed inside the
 * box and one in the area around it. The test then pushes a bubble state and compares the x,z
 * columns of the drawn blocks.
 */
package lgf.mods.ss1.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Server;

/** With Sodium declared, the sections are meshed through Sodium's LevelSlice: the bubble must hide there too. */
class CubeBubbleSodiumTest {
    @Test
    void sodiumsMeshingGoesThroughTheBubble(@TempDir Path config) {
        // Set before Game.boot so that the game boots with Sodium declared.
        System.setProperty(FabricLoader.SODIUM_PROPERTY, "true");
        Game.boot(config);
        ClientLevel level = new ClientLevel();
        level.setBlock(new BlockPos(2, 0, 2), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(20, 0, 0), Blocks.STONE.defaultBlockState(), 3);
        Game.join(level, new LocalPlayer(level));

        Server.state(CubeBubble.KEY, "1:0:1:0:-5:-2:-5:5:10:5");
        Game.tick(1);
        // Each block op becomes "x,z" from values[0] and values[2]; y is dropped because both
        // stones sit at y 0.
        List<String> blocks = Game.frame().stream().filter(op -> op.kind().equals("block"))
                .map(op -> (int) op.values()[0] + "," + (int) op.values()[2]).toList();
        assertTrue(blocks.contains("2,2"), "inside the box");
        assertFalse(blocks.contains("20,0"), "around the box, hidden by Sodium's meshing");
    }
}
