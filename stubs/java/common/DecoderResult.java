// Stand-in for zxing's common.DecoderResult with public fields: copied from zxing core's result.
package common;

import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import java.util.List;

import qrdata.DecoderMetaData;

public final class DecoderResult {

    public final String text;
    public final byte[] rawBytes;
    public final List byteSegments;
    public final String ecLevel;
    public final Object other;
    public final int structuredAppendParity;
    public final int structuredAppendSequenceNumber;

    public DecoderResult(com.google.zxing.common.DecoderResult result) {
        this.text = result.getText();
        this.rawBytes = result.getRawBytes();
        this.byteSegments = result.getByteSegments();
        this.ecLevel = result.getECLevel();
        Object other = result.getOther();
        // QR metadata becomes a DecoderMetaData holding only the mirrored flag; other values pass
        // through unchanged.
        this.other = other instanceof QRCodeDecoderMetaData
                ? new DecoderMetaData(((QRCodeDecoderMetaData) other).isMirrored()) : other;
        this.structuredAppendParity = result.getStructuredAppendParity();
        this.structuredAppendSequenceNumber = result.getStructuredAppendSequenceNumber();
    }
}
