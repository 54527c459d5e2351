// Stand-in for zxing's QRCodeDecoderMetaData: marks a code that was read mirrored.
package qrdata;

public final class DecoderMetaData {

    public final boolean mirrored;

    public DecoderMetaData(boolean mirrored) {
        this.mirrored = mirrored;
    }
}
