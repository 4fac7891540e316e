// Stand-in for Blaze3D's PrimitiveTopology: how a render pipeline's vertices make primitives.
package com.mojang.blaze3d;

public enum PrimitiveTopology {
    QUADS
}
