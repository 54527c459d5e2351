package app.buffer;

import java.nio.ByteBuffer;

import codec.DefaultCodec;

public abstract class BufferReader {
    public int limit;
    public int offset;
    public ByteBuffer buffer;
    public int position;

    /**
     * Creates the shared DefaultCodec on first construction, so any reader can rely on it existing
     * afterwards.
     */
    public BufferReader() {
        if (DefaultCodec.instance == null) {
            DefaultCodec.instance = new DefaultCodec();
        }
    }

    // Reads the short at offset + pos, or 0 when pos is not below the limit.
    public final int readShort(int pos) {
        return (pos < limit) ? buffer.getShort(offset + pos) : 0;
    }
}
