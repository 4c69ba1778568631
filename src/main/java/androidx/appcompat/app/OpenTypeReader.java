/*
 * Wraps a ByteBuffer to read OpenType fields in big-endian order, moving the buffer's position as
 * it reads.
 */
package androidx.appcompat.app;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the big-endian fields of an OpenType font file held in a byte buffer.
 */
public final class OpenTypeReader {
    /** The buffer being read. */
    public final ByteBuffer buffer;

    public OpenTypeReader(ByteBuffer buffer) {
        this.buffer = buffer;
        // This changes the byte order of the caller's buffer itself, not of a copy.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /** Skips count bytes. */
    public void skip(int count) {
        // ByteBuffer.position throws IllegalArgumentException if the new position is past the
        // limit or negative.
        buffer.position(buffer.position() + count);
    }

    /** Reads an unsigned 32-bit value. */
    public long readUnsignedInt() {
        // Example: the bytes FF FF FF FE give getInt() = -2, and the mask turns that into
        // 4294967294.
        return buffer.getInt() & 0xFFFFFFFFL;
    }
}
