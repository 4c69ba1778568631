package androidx.appcompat.app;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the big-endian fields of an OpenType font file held in a byte buffer.
 */
public final class z_2 {
    /** The buffer being read (a ByteBuffer). */
    public final Object e;

    public z_2(ByteBuffer buffer) {
        this.e = buffer;
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /** Skips count bytes. */
    public void C(int count) {
        ByteBuffer buffer = (ByteBuffer) e;
        buffer.position(buffer.position() + count);
    }

    /** Reads an unsigned 32-bit value. */
    public long A() {
        return ((ByteBuffer) e).getInt() & 0xFFFFFFFFL;
    }
}
