// Stand-in for Minecraft's Model: a model posed from a render state of type S. The stand-in keeps no parts: model
// submits are recorded, not meshed.
package net.minecraft.client.model;

public abstract class Model<S> {}
