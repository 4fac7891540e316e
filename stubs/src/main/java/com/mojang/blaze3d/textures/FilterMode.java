// Stand-in for Blaze3D's FilterMode: how a sampler filters texels.
package com.mojang.blaze3d.textures;

public enum FilterMode {
    NEAREST,
    LINEAR
}
