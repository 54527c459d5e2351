// Stand-in for zxing's Reader (also named CodeReader in the code): decodes a barcode from a binary image.
package barcode;

import app.db.DataStore;

import com.google.zxing.FormatException;

import java.util.Map;

public interface Reader {

    Result decode(DataStore image) throws NotFoundException, FormatException;

    Result decode(DataStore image, Map hints) throws NotFoundException, FormatException;

    void reset();
}
