// Stand-in for flatbuffers' Utf8 default instance, created once by the first buffer reader.
package codec;

public final class DefaultCodec {
    public static DefaultCodec instance;
}
