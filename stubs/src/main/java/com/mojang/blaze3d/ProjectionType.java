// Stand-in for Blaze3D's ProjectionType: whether the current projection is the level's perspective or the GUI's
// orthographic one.
package com.mojang.blaze3d;

public enum ProjectionType {
    PERSPECTIVE,
    ORTHOGRAPHIC
}
