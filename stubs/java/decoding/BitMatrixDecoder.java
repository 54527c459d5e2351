// Stand-in for zxing's qrcode.decoder.Decoder: reads a sampled QR grid with zxing core's decoder (error correction included).
package decoding;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.qrcode.decoder.Decoder;

import common.BitMatrix;
import common.DecoderResult;

import java.util.Map;

public final class BitMatrixDecoder {

    public final int kind;
    private final Decoder decoder = new Decoder();

    public BitMatrixDecoder(int kind) {
        this.kind = kind;
    }

    // The hints the code passes (PURE_BARCODE, TRY_HARDER, the point callback) do not concern the grid decoder.
    public DecoderResult decode(BitMatrix bits, Map hints) throws FormatException {
        try {
            return new DecoderResult(decoder.decode(bits.bits, null));
        } catch (ChecksumException e) {
            // Unlike zxing, a checksum failure surfaces as FormatException.
            throw FormatException.getFormatInstance();
        }
    }
}
