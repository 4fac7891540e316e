// Stand-in for Blaze3D's CompareOp: a depth test's comparison.
package com.mojang.blaze3d.platform;

public enum CompareOp {
    GREATER_THAN_OR_EQUAL
}
