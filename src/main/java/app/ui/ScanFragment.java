/*
 * Shows the camera barcode view for scanning a pump's QR code. onCreateView must run first,
 * because it binds barcodeView. The resume and pause callbacks then start and stop decoding with
 * the fragment's lifecycle. showPumpInfo is the step taken once a pump is known.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ActionRunnable;
import androidx.fragment.app.Fragment;

import app.db.DataStore;
import app.db.PumpInfo;
import app.dispatch.FuelingState;
import by.cysavik.berliocard.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import events.Analytics;

/**
 * The pump QR scanner. A read code reaches ActionHandler.onScanned (kind 0), which calls
 * showPumpInfo or shows an alert that arms the next decode.
 */
public class ScanFragment extends Fragment {

    public final DataStore dataStore = new DataStore("ScanFragment");
    public DecoratedBarcodeView barcodeView;

    public ScanFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scan_fragment, container, false);
        barcodeView = view.findViewById(R.id.scan_barcode_view_id);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Decoding starts here and stops in onPause, so the camera runs only while the fragment is
        // resumed.
        barcodeView.resume();
        // This runs after the view has resumed, so case 14 sees a live barcodeView.
        new ActionRunnable(14, this).run();
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    public final void showPumpInfo(PumpInfo pumpInfo) {
        // The pump is stored before the event is sent, because bus handlers run synchronously and
        // may read it.
        FuelingState.setPumpInfo(pumpInfo);
        Analytics.logEvent("OpenPrepare");
    }
}
