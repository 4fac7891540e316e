// Stand-in for Blaze3D's VertexFormat: the named elements of a vertex.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record VertexFormat(List<String> elements) {}
