// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** A byte buffer that payloads are written to and read from. */
public class class_2540 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    /**
     * Only flip sets this, and reads see only the bytes written before the last flip, unlike the
     * game's buffer, where reads and writes share one buffer.
     */
    private DataInputStream in;

    /** The bytes written so far, to be read back. */
    public class_2540 flip() {
        in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return this;
    }

    private interface Write {
        void run() throws IOException;
    }

    private interface Read<T> {
        T run() throws IOException;
    }

    private class_2540 write(Write write) {
        try {
            write.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    private <T> T read(Read<T> read) {
        try {
            return read.run();
        } catch (IOException e) {
            throw new IndexOutOfBoundsException("read past the end of the buffer");
        }
    }

    public class_2540 method_10814(String value) {
        // Writes a two-byte length and modified UTF-8, while the game writes a VarInt length.
        return write(() -> out.writeUTF(value));
    }

    public String method_19772() {
        return read(in::readUTF);
    }

    public class_2540 method_53002(int value) {
        return write(() -> out.writeInt(value));
    }

    public int readInt() {
        return read(in::readInt);
    }

    public class_2540 method_52964(boolean value) {
        return write(() -> out.writeBoolean(value));
    }

    public boolean readBoolean() {
        return read(in::readBoolean);
    }

    public class_2540 method_52941(float value) {
        return write(() -> out.writeFloat(value));
    }

    public float readFloat() {
        return read(in::readFloat);
    }

    public class_2540 method_52940(double value) {
        return write(() -> out.writeDouble(value));
    }

    public double readDouble() {
        return read(in::readDouble);
    }

    public int readableBytes() {
        return read(in::available);
    }
}
