// Stand-in for zxing-android-embedded's Decoder: binarises frames for its reader and collects possible result points.
package scanner;

import app.db.DataStore;

import barcode.AnyFormatReader;
import barcode.Reader;
import barcode.YuvFrameSource;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class FrameDecoder implements ResultPointCallback {

    public final Reader reader;
    public final List<ResultPoint> resultPoints = new ArrayList<>();

    public FrameDecoder() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, this);
        AnyFormatReader formatReader = new AnyFormatReader();
        formatReader.setHints(hints);
        this.reader = formatReader;
    }

    public DataStore toBitmap(YuvFrameSource source) {
        return new DataStore(new HybridBinarizer(source.source));
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        resultPoints.add(point);
    }
}
