// Stand-in for zxing's MultiFormatReader: tries each known reader (here the QR reader) with the stored hints.
package barcode;

import app.db.DataStore;

import com.google.zxing.FormatException;

import java.util.Map;

import qrcode.reader.QrReader;

public final class AnyFormatReader implements Reader {

    public Map hints;
    private Reader[] readers;

    public void setHints(Map hints) {
        this.hints = hints;
        // Always QR only, whatever the hints; zxing's MultiFormatReader chooses its readers from
        // the hinted formats and tries several formats by default.
        this.readers = new Reader[]{new QrReader()};
    }

    @Override
    public Result decode(DataStore image) throws NotFoundException {
        setHints(null);
        return decodeInternal(image);
    }

    @Override
    public Result decode(DataStore image, Map hints) throws NotFoundException {
        setHints(hints);
        return decodeInternal(image);
    }

    public Result decodeWithHints(DataStore image) throws NotFoundException {
        if (readers == null) {
            setHints(null);
        }
        return decodeInternal(image);
    }

    @Override
    public void reset() {
        if (readers != null) {
            for (Reader reader : readers) {
                reader.reset();
            }
        }
    }

    private Result decodeInternal(DataStore image) throws NotFoundException {
        for (Reader reader : readers) {
            try {
                return reader.decode(image, hints);
            } catch (NotFoundException | FormatException e) {
                // the next reader may still find a code
            }
        }
        throw NotFoundException.INSTANCE;
    }
}
