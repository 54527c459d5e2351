/*
 * Tests pump QR scanning. AppFlow holds the steps shared with the fuelling and history tests, and
 * ScanTest covers the scan screen and the QR reader. Test frames are made by encoding text with
 * ZXing into a 300x300 matrix and writing each module as a 0 or 255 luminance byte. The frame is
 * then fed straight to the scan view or to the reader. A pump code must end in three parts,
 * center, object and pump number, or the app warns and keeps scanning. AppFlow also reads the
 * local Realisation table with raw SQL for the other tests' asserts.
 */
package by.cysavik.berliocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.database.Cursor;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.EnumMap;
import java.util.Map;

import app.dispatch.FuelingState;
import app.fueling.PrepareFragment;
import app.ui.ScanFragment;
import barcode.NotFoundException;
import barcode.YuvFrameSource;
import dbsupport.QueryStatement;
import qrcode.reader.QrReader;
import scanner.FrameDecoder;

/** Steps the scan, fuelling and history tests share; the main screen is closed after each test. */
abstract class AppFlow extends AppTestBase {
    /**
     * Side of the square frame in pixels, used for both encoding and decoding.
     */
    static final int SIZE = 300;
    /**
     * Kept so that closeMain can end the activity this test started. It stays null when the test
     * never called mainWithCard.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        if (controller != null) {
            // Ends the activity through pause, stop and destroy, in the usual lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    /** Like loggedInMain(), with a card of the given limit added before the login (registering again drops cards). */
    MainActivity mainWithCard(String number, double litres) throws InterruptedException {
        server.register(PHONE, PASSWORD);
        server.addCard(PHONE, number, 1, litres);
        // Cleared so that the await below waits for this login's card, not for a value left by an
        // earlier test.
        FuelingState.setGradeInfo(null);
        Intent intent = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE, PASSWORD);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        await(() -> FuelingState.getGradeInfo() != null, "the card");
        return controller.get();
    }

    /** A camera frame of luminance bytes showing the QR code of text, turned a quarter when turned is set. */
    static byte[] frame(String text, boolean turned) throws Exception {
        // ZXing renders the code into a SIZE by SIZE matrix, its margin included.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        byte[] bytes = new byte[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Dark modules become 0 and light ones 255. When turned, pixel (x, y) takes module
                // (y, SIZE-1-x), a quarter turn, so pixel (0, 0) takes module (0, 299).
                bytes[y * SIZE + x] = (byte) (code.get(turned ? y : x, turned ? SIZE - 1 - x : y) ? 0 : 255);
            }
        }
        return bytes;
    }

    /** Scans the QR code of pump center/object/trk from the home screen; returns once the preparation screen shows. */
    static void scanPump(MainActivity main, String pump) throws Exception {
        click(main, R.id.home_scan_button_id);
        ((ScanFragment) screen(main)).barcodeView.deliverFrame(frame("https://pay.example/qr/getinfo/" + pump, false), SIZE, SIZE);
        await(() -> screen(main) instanceof PrepareFragment, "the preparation screen");
    }

    /** The first column of the first row the query finds, or null. */
    static String query(String sql) {
        Cursor cursor = MainApplication.instance.database.query(QueryStatement.acquire(sql, 0), null);
        // The cursor is closed in finally whether or not a row was found.
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** A column of the newest stored fuelling. */
    static String last(String column) {
        // Ordering by id descending makes the highest id the row that is read.
        return query("SELECT " + column + " FROM Realisation ORDER BY id DESC");
    }
}

public class ScanTest extends AppFlow {

    @Test
    public void scannedPumpCodeOpensPreparationAndOtherCodeWarnsAndScanningGoesOn() throws Exception {
        MainActivity main = mainWithCard("7001", 50);
        click(main, R.id.home_scan_button_id);
        ScanFragment scan = (ScanFragment) screen(main);

        // A code from another address is rejected with a warning, and the scan screen stays open.
        scan.barcodeView.deliverFrame(frame("https://shop.example/item/7", false), SIZE, SIZE);
        await(() -> dialogMessage() != null, "the warning");
        assertEquals(text(main, R.string.WarningQRCodeReadError), dialogMessage());
        assertTrue(screen(main) instanceof ScanFragment);

        pressOk();
        // A code with only center and object, no pump number, is rejected the same way.
        scan.barcodeView.deliverFrame(frame("https://pay.example/qr/getinfo/12/345", false), SIZE, SIZE);
        await(() -> dialogMessage() != null, "the warning on a code without the pump number");
        assertEquals(text(main, R.string.WarningQRCodeReadError), dialogMessage());
        pressOk();
        scan.barcodeView.deliverFrame(frame("https://pay.example/qr/getinfo/12/345/6", false), SIZE, SIZE);
        await(() -> screen(main) instanceof PrepareFragment, "the preparation screen");
        // The three path parts are split into center, object and pump number.
        assertEquals("12", FuelingState.getPumpInfo().center);
        assertEquals("345", FuelingState.getPumpInfo().object);
        assertEquals("6", FuelingState.getPumpInfo().num);
    }

    @Test
    public void readerDecodesThroughDetectorAndPureBarcodePaths() throws Exception {
        String text = "https://pay.example/qr/getinfo/1/2/3";
        Map<DecodeHintType, Object> pure = new EnumMap<>(DecodeHintType.class);
        // PURE_BARCODE has the reader take the image as a bare code, the second of the two paths.
        pure.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);

        // The turned frame is read with no hints, so the detector path must cope with the quarter
        // turn.
        assertEquals(text, read(frame(text, true), null));
        assertEquals(text, read(frame(text, false), pure));
        try {
            // A blank frame must fail with NotFoundException rather than return text.
            read(new byte[SIZE * SIZE], pure);
            fail("a blank frame has no code");
        } catch (Exception expected) {
            assertTrue(expected instanceof NotFoundException);
        }
    }

    private static String read(byte[] bytes, Map<DecodeHintType, Object> hints) {
        // The frame source spans the whole frame from 0,0, and FrameDecoder turns it into the
        // bitmap that QrReader decodes.
        return new QrReader().decode(new FrameDecoder().toBitmap(new YuvFrameSource(bytes, SIZE, SIZE, 0, 0, SIZE, SIZE)), hints).text;
    }
}
