/*
 * Handles a start-fueling reply on the UI thread for FuelingFragment. It hides the progress
 * indicator and, on failure, queues a warning with the server message. On success it sets the app
 * stage to 2, stores a new fueling entry built from the selected card and pump, and logs the
 * "OpenWait" event.
 */
package app.fueling;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import by.cysavik.berliocard.DataAcces.DataBase;
import by.cysavik.berliocard.MainApplication;
import by.cysavik.berliocard.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import events.Analytics;
import app.db.FuelingEntry;
import app.db.FuelingRepository;
import app.db.GradeInfo;
import app.db.PumpInfo;
import app.dispatch.FuelingState;
import app.resetpassword.task.ErrorAction;
import app.ui.UiUtils;

public final class SaveFuelingRunnable implements Runnable{
    public final FuelingFragment fragment;
    /**
     * False makes run show a dialog and store nothing.
     */
    public final boolean started;
    public final String message;
    public final Activity activity;
    public final String gradeName;

    public SaveFuelingRunnable(

            FuelingFragment fragment,
            boolean started,
            String message,
            FragmentActivity activity,
            String gradeName
    )
    {

        this.fragment = fragment;
        this.started = started;
        this.message = message;
        this.activity = activity;
        this.gradeName = gradeName;
    }
    @Override
    public final void run() {
        final FuelingFragment instance = fragment;

        // Hidden before the started check, so the indicator goes away on both outcomes.
        UiUtils.hideProgress(fragment.progressBar, fragment.rootView, fragment.getActivity());
        if (!started) {
            // Error action 7 goes with the dialog; with no activity no dialog is shown, but the
            // method still returns.
            final ErrorAction action1 = new ErrorAction(7);


            if (activity != null)
                UiUtils.enqueueDialog(
                        R.string.WarningCantStartFueling,
                        activity,
                        action1,
                        message
                );
            return;
        }
        FuelingState.setAppStage(2);
        // requireContext throws if the fragment has been detached by the time this runs.
        final Context context = instance.requireContext();

        final GradeInfo gradeInfo = FuelingState.getGradeInfo();
        final PumpInfo pumpInfo = FuelingState.getPumpInfo();

final FuelingEntry record = new FuelingEntry();
        record.cardId = gradeInfo.number;
        record.company = pumpInfo.name;
        record.number = pumpInfo.num;
        record.address = pumpInfo.street;

        // Locale.ROOT keeps the formatted time independent of the device language; the pattern
        // comes from a string resource.
        final SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.TIME_DATE_FORMAT), Locale.ROOT);
        final String date = formatter.format(Calendar.getInstance().getTime());
        record.time = date;
        record.session = FuelingState.getSession();
        // The entry starts with dose 0 and state "Processed"; the fuel name comes from the reply,
        // not from the grade.
        record.dose = 0;
        record.fuel = gradeName;
        record.latitude = pumpInfo.latitude;
        record.longitude = pumpInfo.longitude;
        record.center = pumpInfo.center;
        record.object = pumpInfo.object;
        record.state = "Processed";

        final FuelingRepository hiver = MainApplication.instance.database.workFlowDao();
        final DataBase db = hiver.database;
        // The insert is committed only when setTransactionSuccessful runs after it; endTransaction always runs,
        // even if insert throws.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
           hiver.dao.insert(record);

            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }

        // Reached only when the insert and transaction finish without an exception.
        Analytics.logEvent("OpenWait");
    }
}
