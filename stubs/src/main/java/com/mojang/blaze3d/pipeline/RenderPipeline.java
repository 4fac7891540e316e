// Stand-in for Mojang's RenderPipeline: a GPU pipeline; here only a name to tell it by.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
