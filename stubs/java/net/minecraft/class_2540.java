// Stand-in for Minecraft's PacketByteBuf: Minecraft's wire encodings over a netty buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 {
    private final ByteBuf buffer;

    public class_2540(ByteBuf buffer) { this.buffer = buffer; }

    public ByteBuf unwrap() { return buffer; }

    public boolean readBoolean() { return buffer.readBoolean(); }

    public float readFloat() { return buffer.readFloat(); }

    public class_2540 method_52964(boolean value) {
        buffer.writeBoolean(value);
        return this;
    }

    public class_2540 method_52941(float value) {
        buffer.writeFloat(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) { throw new IllegalArgumentException("VarInt too big"); }
            byte part = buffer.readByte();
            value |= (part & 0x7F) << shift;
            if ((part & 0x80) == 0) { return value; }
        }
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
        return this;
    }

    public UUID method_10790() { return new UUID(buffer.readLong(), buffer.readLong()); }

    public class_2540 method_10797(UUID uuid) {
        buffer.writeLong(uuid.getMostSignificantBits());
        buffer.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** Length-prefixed UTF-8; both sides refuse a string longer than the limit. */
    public String method_10800(int maxLength) {
        int bytes = method_10816();
        // Over-long input throws IllegalArgumentException here, where Minecraft's buffer throws
        // netty's DecoderException.
        if (bytes < 0 || bytes > maxLength * 3) { throw new IllegalArgumentException("String too long: " + bytes + " bytes"); }
        String value = buffer.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) { throw new IllegalArgumentException("String too long: " + value.length() + " > " + maxLength); }
        return value;
    }

    public class_2540 method_10788(String value, int maxLength) {
        // Only the character count is checked, and IllegalArgumentException is thrown, where
        // Minecraft's buffer also checks the encoded byte length and throws netty's
        // EncoderException.
        if (value.length() > maxLength) { throw new IllegalArgumentException("String too long: " + value.length() + " > " + maxLength); }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        buffer.writeBytes(bytes);
        return this;
    }

    public class_2960 method_10810() { return class_2960.method_12829(method_10800(32767)); }

    public class_2540 method_10812(class_2960 id) { return method_10788(id.toString(), 32767); }

    public class_243 method_52996() { return new class_243(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()); }

    public void method_52955(class_243 vec) {
        buffer.writeDouble(vec.field_1352);
        buffer.writeDouble(vec.field_1351);
        buffer.writeDouble(vec.field_1350);
    }
}
