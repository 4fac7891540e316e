// Stand-in for Minecraft's NbtIo: NBT's binary form (a named root compound, each tag as its type id then its
// payload), gzipped. Arrays (types 7, 11, 12) are not stood in: reading one fails.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {}

    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        DataInputStream data = new DataInputStream(new GZIPInputStream(in));
        if (data.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        data.readUTF();
        return (CompoundTag) read(data, Tag.TAG_COMPOUND, accounter);
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out))) {
            data.writeByte(Tag.TAG_COMPOUND);
            data.writeUTF("");
            write(data, tag);
        }
    }

    private static Tag read(DataInput in, byte type, NbtAccounter accounter) throws IOException {
        // The stub counts a flat 8 bytes per tag whatever its payload and never checks nesting
        // depth; Minecraft's reader counts each type's own size and fails past its depth limit of
        // 512.
        accounter.accountBytes(8);
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST: {
                byte elements = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(read(in, elements, accounter));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (byte next; (next = in.readByte()) != Tag.TAG_END; ) compound.put(in.readUTF(), read(in, next, accounter));
                return compound;
            }
            default: throw new IOException("Unsupported NBT tag type " + type);
        }
    }

    private static void write(DataOutput out, Tag tag) throws IOException {
        switch (tag) {
            case ByteTag b -> out.writeByte(b.value());
            case ShortTag s -> out.writeShort(s.value());
            case IntTag i -> out.writeInt(i.value());
            case LongTag l -> out.writeLong(l.value());
            case FloatTag f -> out.writeFloat(f.value());
            case DoubleTag d -> out.writeDouble(d.value());
            case StringTag s -> out.writeUTF(s.value());
            case ListTag list -> {
                out.writeByte(list.isEmpty() ? Tag.TAG_END : list.getFirst().getId());
                out.writeInt(list.size());
                for (Tag element : list) write(out, element);
            }
            case CompoundTag compound -> {
                for (String key : compound.keySet()) {
                    Tag value = compound.get(key);
                    out.writeByte(value.getId());
                    out.writeUTF(key);
                    write(out, value);
                }
                out.writeByte(Tag.TAG_END);
            }
            default -> throw new IOException("Unsupported NBT tag " + tag);
        }
    }
}
