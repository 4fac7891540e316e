// Stand-in for Minecraft's UseCooldown: the item data component naming an item's cooldown length and group; its codec
// reads seconds and the optional cooldown_group.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public record UseCooldown(float seconds, Optional<Identifier> cooldownGroup) {
    public static final Codec<UseCooldown> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<UseCooldown> parse(DynamicOps<T> ops, T input) {
            // Any float is accepted for seconds, while vanilla's codec requires a positive one.
            return ops.get(input, "seconds").flatMap(seconds -> Codec.FLOAT.parse(ops, seconds)).flatMap(seconds ->
                    Identifier.CODEC.xmap(Optional::of, Optional::get).parseField(ops, input, "cooldown_group", Optional.<Identifier>empty())
                            .map(group -> new UseCooldown(seconds, group)));
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, UseCooldown cooldown) {
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("seconds"), ops.createFloat(cooldown.seconds));
            cooldown.cooldownGroup.ifPresent(group -> map.put(ops.createString("cooldown_group"), ops.createString(group.toString())));
            return DataResult.success(ops.createMap(map));
        }
    };
}
