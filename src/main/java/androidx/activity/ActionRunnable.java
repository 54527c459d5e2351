/*
 * Runs one of many unrelated deferred jobs, picked by an integer code, so that a single Runnable
 * type can be posted for each job together with the object that job needs. The jobs include menu
 * invalidation, fully-drawn reporting and activity recreation, which wraps the recreate in
 * reflective lifecycle handling below API 28. Others restore fragment view state, send process
 * pause and stop events, or shut down a service holder under its lock. One job is a database pass
 * that sends one status request per processed fueling row and logs an event when a closed row
 * exists; the rest send a pump request, start the barcode decoder or settle a side sheet. An
 * instance keeps nothing beyond its two final fields, and each job reads and writes fields on its
 * target or on static holders such as ReflectionCache and FuelingState.
 */
package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PostedTask;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.FragmentTransitions;
import androidx.fragment.app.ViewLifecycleOwner;
import androidx.fragment.app.ViewStateFragment;
import androidx.lifecycle.ProcessLifecycleOwner;

import events.Analytics;
import app.auth.PumpInfoFragment;
import app.auth.ResponseCallback;
import by.cysavik.berliocard.DataAcces.DataBase;
import by.cysavik.berliocard.MainApplication;
import by.cysavik.berliocard.R;
import app.cards.CardNavigationFragment;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import compat.ActivityCallbacks;
import compat.ReflectionCache;
import app.db.DataStore;
import app.db.FuelingEntry;
import app.db.FuelingRepository;
import app.db.GradeInfo;
import app.db.PumpInfo;
import app.dispatch.FuelingState;
import input.DoseInputState;
import input.ValueSetter;
import checks.Checks;
import net.HttpRequest;
import dbsupport.QueryStatement;
import persistence.ServiceHolder;
import sheet.SideSheetHolder;
import app.ui.QueuedTask;
import app.ui.ActionHandler;
import app.ui.ScanFragment;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Runnable that switches on kind to pick the action; target holds the object that action casts and
 * works on. A code paired with the wrong object type throws ClassCastException when run. Codes 3
 * and 15 have no case of their own and fall into the default branch, which treats target as a
 * DoseInputState.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Stores the pair without any check, so a code that does not match its object only fails once
     * run executes.
     */
    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target to the type its code expects and returns right after its action,
        // so no case falls through into another.
        switch (this.kind) {
            case 0:
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                return;
            case 1:
                // The pending runnable is run first and the field is cleared afterwards, so a
                // runnable that throws leaves the field set. A null field makes this case do
                // nothing.
                FullyDrawnExecutor pendingHolder = (FullyDrawnExecutor) this.target;
                Runnable pendingRunnable = pendingHolder.pending;
                if (pendingRunnable != null) {
                    pendingRunnable.run();
                    pendingHolder.pending = null;
                }
                return;
            case 2:
                FullyDrawnReporter.reportOnce((FullyDrawnReporter) this.target);
                return;
            case 4:
                final Activity activity = (Activity) this.target;
                // A finishing activity is left alone, so nothing is recreated while it is on its
                // way out.
                if (activity.isFinishing()) {
                    return;
                }
                // On API 28 and later the platform recreate is called directly and all of the
                // reflective handling below is skipped.
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate();
                    return;
                }
                boolean z2 = false;
                // z2 is true only on API 26 and 27, the versions that invoke the cached reflective
                // method instead of calling recreate.
                if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
                    z2 = true;
                }
                Method method = ReflectionCache.recreateMethod;
                // Reflection is tried when the version is not 26 or 27, or when it is and the
                // cached method exists. Otherwise control drops to the plain recreate at the end;
                // for example, API 26 with a null recreateMethod goes straight to
                // activity.recreate().
                if (!z2 || method != null) {
                    // The reflective path also needs at least one of the two cached
                    // activity-thread values to be non-null.
                    if ((ReflectionCache.activityThreadMethod == null && ReflectionCache.activityThread == null) ? false : true) {
                        try {
                            // Both values read by reflection must be non-null; if either one is
                            // null, control leaves the nested ifs and ends in the plain recreate.
                            Object obj = ReflectionCache.activityField.get(activity);
                            if (obj != null) {
                                Object obj2 = ReflectionCache.instrumentationField.get(activity);
                                if (obj2 != null) {
                                    final Application application = activity.getApplication();
                                    // The callbacks object is registered before the recreate and
                                    // is handed, together with the activityField value, to the
                                    // first task posted on the cached handler.
                                    final ActivityCallbacks activityCallbacks = new ActivityCallbacks(activity);
                                    application.registerActivityLifecycleCallbacks(activityCallbacks);
                                    Handler handler = ReflectionCache.handler;
                                    handler.post(new PostedTask(activityCallbacks, obj, 1));
                                    try {
                                        if (z2) {
                                            // On API 26 and 27 the cached method is invoked on the
                                            // instrumentationField value, with the activityField
                                            // value and eight fixed arguments; other versions call
                                            // recreate here.
                                            method.invoke(obj2, obj, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        // Posted in finally, so the second task is queued on the
                                        // same handler even when the recreate call throws.
                                        handler.post(new PostedTask(application, activityCallbacks, 2));
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable th) {
                            // fall back to a plain recreate below
                        }
                    }
                }
                // Reached when reflection is not usable, when a reflective value is null, or when
                // anything in the reflective block threw.
                activity.recreate();
                return;
            case 5:
                // Passes the whole list with View.INVISIBLE, so target must be an ArrayList.
                FragmentTransitions.setViewVisibility(View.INVISIBLE, (ArrayList) this.target);
                return;
            case 6:
                ViewStateFragment fragment = (ViewStateFragment) this.target;
                ViewLifecycleOwner lifecycleOwner = fragment.viewLifecycleOwner;
                Bundle bundle = fragment.savedViewState;
                // Restores the view lifecycle owner's state from the saved bundle, then clears the
                // field so the bundle is not kept after use.
                lifecycleOwner.performRestore(bundle);
                fragment.savedViewState = null;
                return;
            case 7:
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) this.target;
                Checks.checkNotNull(processLifecycleOwner, "this$0");
                // ON_PAUSE is sent only when nothing is resumed. ON_STOP is sent only when nothing
                // is started either and the pause was sent, so a stop never comes before a pause.
                if (processLifecycleOwner.resumedCounter == 0) {
                    processLifecycleOwner.pauseSent = true;
                    processLifecycleOwner.registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (processLifecycleOwner.startedCounter == 0 && processLifecycleOwner.pauseSent) {
                    processLifecycleOwner.registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    processLifecycleOwner.stopSent = true;
                    return;
                }
                return;
            case 8:
                try {
                    ServiceHolder serviceHolder = (ServiceHolder) this.target;
                    // All three steps run under serviceHolder.lock, so other code that
                    // synchronizes on the same lock cannot run between them.
                    synchronized (serviceHolder.lock) {
                        serviceHolder.active = false;
                        serviceHolder.helper.stop();
                        Closeable closeable = serviceHolder.closeable;
                        if (closeable != null) {
                            // A null closeable is skipped, and then only the helper is stopped.
                            closeable.close();
                        }
                    }
                    return;
                } catch (Throwable th) {
                    // Any Throwable, including a checked one from close, is thrown on unchanged
                    // through rethrow, because run cannot declare checked exceptions.
                    throw rethrow(th);
                }
            case 9:
                MainApplication mainApplication = (MainApplication) this.target;
                // The repository returned here supplies the database that both queries below run
                // against.
                FuelingRepository repository = mainApplication.database.workFlowDao();
                repository.getClass();
                // Reads every row whose state is 'Processed' into FuelingEntry objects.
                QueryStatement acquire = QueryStatement.acquire("SELECT * FROM Realisation where state == 'Processed'", 0);
                DataBase dataBase = repository.database;
                dataBase.assertNotSuspendingTransaction();
                Cursor queryCursor = FuelingState.query(dataBase, acquire);
                ArrayList arrayList;
                try {
                    // Column indexes are looked up by name once before the loop; a missing column
                    // throws, and the finally block still closes the cursor and releases the
                    // statement.
                    int columnIndexOf = FuelingState.getColumnIndexOrThrow(queryCursor, "id");
                    int columnIndexOf2 = FuelingState.getColumnIndexOrThrow(queryCursor, "cardId");
                    int columnIndexOf3 = FuelingState.getColumnIndexOrThrow(queryCursor, "company");
                    int columnIndexOf4 = FuelingState.getColumnIndexOrThrow(queryCursor, "number");
                    int columnIndexOf5 = FuelingState.getColumnIndexOrThrow(queryCursor, "address");
                    int columnIndexOf6 = FuelingState.getColumnIndexOrThrow(queryCursor, "time");
                    int columnIndexOf7 = FuelingState.getColumnIndexOrThrow(queryCursor, "fuel");
                    int columnIndexOf8 = FuelingState.getColumnIndexOrThrow(queryCursor, "dose");
                    int columnIndexOf9 = FuelingState.getColumnIndexOrThrow(queryCursor, "RRN");
                    int columnIndexOf10 = FuelingState.getColumnIndexOrThrow(queryCursor, "amount");
                    int columnIndexOf11 = FuelingState.getColumnIndexOrThrow(queryCursor, "latitude");
                    int columnIndexOf12 = FuelingState.getColumnIndexOrThrow(queryCursor, "longitude");
                    int columnIndexOf13 = FuelingState.getColumnIndexOrThrow(queryCursor, "center");
                    int columnIndexOf14 = FuelingState.getColumnIndexOrThrow(queryCursor, "object");
                    int columnIndexOf15 = FuelingState.getColumnIndexOrThrow(queryCursor, "state");
                    int columnIndexOf16 = FuelingState.getColumnIndexOrThrow(queryCursor, "uid");
                    arrayList = new ArrayList(queryCursor.getCount());
                    while (queryCursor.moveToNext()) {
                        FuelingEntry fuelingEntry = new FuelingEntry();
                        fuelingEntry.id = queryCursor.getLong(columnIndexOf);
                        // Text columns keep SQL NULL as null, while id, dose, amount, latitude and
                        // longitude are read with no null check.
                        fuelingEntry.cardId = queryCursor.isNull(columnIndexOf2) ? null : queryCursor.getString(columnIndexOf2);
                        fuelingEntry.company = queryCursor.isNull(columnIndexOf3) ? null : queryCursor.getString(columnIndexOf3);
                        fuelingEntry.number = queryCursor.isNull(columnIndexOf4) ? null : queryCursor.getString(columnIndexOf4);
                        fuelingEntry.address = queryCursor.isNull(columnIndexOf5) ? null : queryCursor.getString(columnIndexOf5);
                        fuelingEntry.time = queryCursor.isNull(columnIndexOf6) ? null : queryCursor.getString(columnIndexOf6);
                        fuelingEntry.fuel = queryCursor.isNull(columnIndexOf7) ? null : queryCursor.getString(columnIndexOf7);
                        fuelingEntry.dose = queryCursor.getDouble(columnIndexOf8);
                        fuelingEntry.RRN = queryCursor.isNull(columnIndexOf9) ? null : queryCursor.getString(columnIndexOf9);
                        fuelingEntry.amount = queryCursor.getDouble(columnIndexOf10);
                        fuelingEntry.latitude = queryCursor.getDouble(columnIndexOf11);
                        fuelingEntry.longitude = queryCursor.getDouble(columnIndexOf12);
                        fuelingEntry.center = queryCursor.isNull(columnIndexOf13) ? null : queryCursor.getString(columnIndexOf13);
                        fuelingEntry.object = queryCursor.isNull(columnIndexOf14) ? null : queryCursor.getString(columnIndexOf14);
                        fuelingEntry.state = queryCursor.isNull(columnIndexOf15) ? null : queryCursor.getString(columnIndexOf15);
                        fuelingEntry.uid = queryCursor.isNull(columnIndexOf16) ? null : queryCursor.getString(columnIndexOf16);
                        arrayList.add(fuelingEntry);
                    }
                } finally {
                    // The cursor is closed and the statement released in finally, so both happen
                    // even when mapping a row throws.
                    queryCursor.close();
                    acquire.release();
                }
                // The wait before sending is 30000 ms when there are no processed rows and 5000 ms
                // when any exist. With lastSync 6000 ms ago and two processed rows, 6000 > 5000
                // and both rows are sent; with no rows, 6000 < 30000 and nothing happens.
                int size = 30000;
                if (arrayList.size() > 0) {
                    size = 5000;
                }
                Date time = Calendar.getInstance().getTime();
                if (time.getTime() - mainApplication.lastSync.getTime() > size) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        FuelingEntry fuelingEntry2 = (FuelingEntry) it.next();
                        // Each processed row gets its own request, built with a new DataStore that
                        // holds the application, the entry and 8.
                        DataStore entryStore = new DataStore(mainApplication, fuelingEntry2, 8);
                        // Field values are appended as they are, so a null field becomes the text
                        // "null" through Java string concatenation; the terminal parameter repeats
                        // the object field.
                        new HttpRequest(entryStore, mainApplication.getApplicationContext(), "https://service.example/api/StateFueling?centerNumber=" + fuelingEntry2.center + "&objectNumber=" + fuelingEntry2.object + "&terminal=" + fuelingEntry2.object + "&trkNumber=" + fuelingEntry2.number + "&cardNumber=" + fuelingEntry2.cardId + "&rrn=" + fuelingEntry2.RRN).execute();
                    }
                    // lastSync is reset only when the wait has passed, including when the list was
                    // empty, so the 30000 ms window then starts over.
                    mainApplication.lastSync = Calendar.getInstance().getTime();
                }
                // LIMIT 1 keeps this list to zero or one row, and only its size is used.
                QueryStatement acquire2 = QueryStatement.acquire("SELECT * FROM Realisation where state == 'Closed' LIMIT 1", 0);
                dataBase.assertNotSuspendingTransaction();
                Cursor queryCursor2 = FuelingState.query(dataBase, acquire2);
                ArrayList arrayList2;
                try {
                    int columnIndexOf17 = FuelingState.getColumnIndexOrThrow(queryCursor2, "id");
                    int columnIndexOf18 = FuelingState.getColumnIndexOrThrow(queryCursor2, "cardId");
                    int columnIndexOf19 = FuelingState.getColumnIndexOrThrow(queryCursor2, "company");
                    int columnIndexOf20 = FuelingState.getColumnIndexOrThrow(queryCursor2, "number");
                    int columnIndexOf21 = FuelingState.getColumnIndexOrThrow(queryCursor2, "address");
                    int columnIndexOf22 = FuelingState.getColumnIndexOrThrow(queryCursor2, "time");
                    int columnIndexOf23 = FuelingState.getColumnIndexOrThrow(queryCursor2, "fuel");
                    int columnIndexOf24 = FuelingState.getColumnIndexOrThrow(queryCursor2, "dose");
                    int columnIndexOf25 = FuelingState.getColumnIndexOrThrow(queryCursor2, "RRN");
                    int columnIndexOf26 = FuelingState.getColumnIndexOrThrow(queryCursor2, "amount");
                    int columnIndexOf27 = FuelingState.getColumnIndexOrThrow(queryCursor2, "latitude");
                    int columnIndexOf28 = FuelingState.getColumnIndexOrThrow(queryCursor2, "longitude");
                    int columnIndexOf29 = FuelingState.getColumnIndexOrThrow(queryCursor2, "center");
                    int columnIndexOf30 = FuelingState.getColumnIndexOrThrow(queryCursor2, "object");
                    int columnIndexOf31 = FuelingState.getColumnIndexOrThrow(queryCursor2, "state");
                    int columnIndexOf32 = FuelingState.getColumnIndexOrThrow(queryCursor2, "uid");
                    arrayList2 = new ArrayList(queryCursor2.getCount());
                    while (queryCursor2.moveToNext()) {
                        FuelingEntry fuelingEntry3 = new FuelingEntry();
                        fuelingEntry3.id = queryCursor2.getLong(columnIndexOf17);
                        fuelingEntry3.cardId = queryCursor2.isNull(columnIndexOf18) ? null : queryCursor2.getString(columnIndexOf18);
                        fuelingEntry3.company = queryCursor2.isNull(columnIndexOf19) ? null : queryCursor2.getString(columnIndexOf19);
                        fuelingEntry3.number = queryCursor2.isNull(columnIndexOf20) ? null : queryCursor2.getString(columnIndexOf20);
                        fuelingEntry3.address = queryCursor2.isNull(columnIndexOf21) ? null : queryCursor2.getString(columnIndexOf21);
                        fuelingEntry3.time = queryCursor2.isNull(columnIndexOf22) ? null : queryCursor2.getString(columnIndexOf22);
                        fuelingEntry3.fuel = queryCursor2.isNull(columnIndexOf23) ? null : queryCursor2.getString(columnIndexOf23);
                        fuelingEntry3.dose = queryCursor2.getDouble(columnIndexOf24);
                        fuelingEntry3.RRN = queryCursor2.isNull(columnIndexOf25) ? null : queryCursor2.getString(columnIndexOf25);
                        fuelingEntry3.amount = queryCursor2.getDouble(columnIndexOf26);
                        fuelingEntry3.latitude = queryCursor2.getDouble(columnIndexOf27);
                        fuelingEntry3.longitude = queryCursor2.getDouble(columnIndexOf28);
                        fuelingEntry3.center = queryCursor2.isNull(columnIndexOf29) ? null : queryCursor2.getString(columnIndexOf29);
                        fuelingEntry3.object = queryCursor2.isNull(columnIndexOf30) ? null : queryCursor2.getString(columnIndexOf30);
                        fuelingEntry3.state = queryCursor2.isNull(columnIndexOf31) ? null : queryCursor2.getString(columnIndexOf31);
                        fuelingEntry3.uid = queryCursor2.isNull(columnIndexOf32) ? null : queryCursor2.getString(columnIndexOf32);
                        arrayList2.add(fuelingEntry3);
                    }
                } finally {
                    queryCursor2.close();
                    acquire2.release();
                }
                // Logs the event on every run that finds at least one 'Closed' row.
                if (arrayList2.size() <= 0) {
                    return;
                }
                Analytics.logEvent("NewRealisation");
                return;
            case 10:
                ((CardNavigationFragment) this.target).loadCards();
                return;
            case 11:
                PumpInfoFragment pumpInfoFragment = (PumpInfoFragment) this.target;
                pumpInfoFragment.getClass();
                // Only app stage 7 goes on; any other stage returns without a request.
                int state = FuelingState.getAppStage();
                DataStore store = pumpInfoFragment.log;
                if (state == 7) {
                    boolean loading = pumpInfoFragment.loading;
                    store.getClass();
                    // A run that finds loading true sends nothing.
                    if (!loading) {
                        PumpInfo pumpInfo = FuelingState.getPumpInfo();
                        // The callback is built with the decode-error string from resources and 0,
                        // and it is created even when the checks below return early.
                        ResponseCallback responseCallback = new ResponseCallback(pumpInfoFragment, pumpInfoFragment.getActivity().getResources().getString(R.string.ServerAnswerDecodeError), 0);
                        byte[] storedBytes = (byte[]) DataStore.of(pumpInfoFragment.getActivity()).data;
                        // Flag 2 is Base64.NO_WRAP, which gives one line with no line breaks. The
                        // encoded string is only checked for null and is not put into the URL.
                        String encodeToString = Base64.encodeToString(storedBytes, 2);
                        GradeInfo gradeInfo = FuelingState.getGradeInfo();
                        // If either value is null, no request is sent and loading stays false, so
                        // a later run can try again.
                        if (encodeToString == null || gradeInfo == null) {
                            return;
                        }
                        // Set before the request goes out, so that a quick reply clears it; later runs
                        // send nothing while it stays true.
                        pumpInfoFragment.loading = true;
                        // The URL takes center, object and pump number from pumpInfo, and card
                        // number and category from gradeInfo; terminal repeats the object number.
                        new HttpRequest(responseCallback, pumpInfoFragment.getActivity(), "https://service.example/api/SelectTrk?centerNumber=" + pumpInfo.center + "&objectNumber=" + pumpInfo.object + "&terminal=" + pumpInfo.object + "&cardNumber=" + gradeInfo.number + "&cardCategory=" + gradeInfo.category + "&trkNumber=" + pumpInfo.num).execute();
                        return;
                    }
                    return;
                }
                store.getClass();
                return;
            case 12:
                TextView textView = (TextView) this.target;
                // Shows the fuel name that FuelingState currently holds.
                textView.setText(FuelingState.getFuelName());
                return;
            case 13:
                QueuedTask queuedTask = (QueuedTask) this.target;
                // Marks the task active; nothing else on it changes here.
                queuedTask.active = true;
                queuedTask.logger.getClass();
                return;
            case 14:
                final ScanFragment barcodeHolder = (ScanFragment) this.target;
                barcodeHolder.getClass();
                // The ActionHandler gets this fragment, the DataStore gets the outer view and that
                // handler, and the inner BarcodeView then gets the DataStore.
                ActionHandler actionHandler = new ActionHandler(0, barcodeHolder);
                DecoratedBarcodeView decoratedBarcodeView = barcodeHolder.barcodeView;
                BarcodeView barcodeView = decoratedBarcodeView.barcodeView;
                DataStore barcodeCallback = new DataStore(decoratedBarcodeView, actionHandler, 25);
                // The decode mode and the callback are both set before the decoder thread starts.
                barcodeView.decodeMode = 2;
                barcodeView.callback = barcodeCallback;
                barcodeView.startDecoderThread();
                return;
            case 16:
                SideSheetHolder sideSheetHolder = (SideSheetHolder) this.target;
                // pending is cleared first, before any settling or state change.
                sideSheetHolder.pending = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sideSheetHolder.behavior;
                ViewDragHelper viewDragHelper = sideSheetBehavior.viewDragHelper;
                // While the drag helper is still settling the sheet, settling goes on toward the
                // target state. Otherwise the target state is applied only when the state is 2,
                // and any other value does nothing.
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    sideSheetHolder.settleTo(sideSheetHolder.targetState);
                    return;
                }
                if (sideSheetBehavior.state == 2) {
                    sideSheetBehavior.setStateInternal(sideSheetHolder.targetState);
                    return;
                }
                return;
            case 17:
                ((ValueSetter) this.target).setValue(true);
                return;
            default:
                DoseInputState doseInputState = (DoseInputState) this.target;
                // Reads whether the dropdown popup is open and passes that same value to setValue
                // and to popupShowing, so the two agree after each run.
                boolean popupShowing = doseInputState.autoCompleteView.isPopupShowing();
                doseInputState.setValue(popupShowing);
                doseInputState.popupShowing = popupShowing;
                return;
        }
    }

    /**
     * Throws the given Throwable as it is: the cast to T is erased at runtime, so a checked
     * exception passes through without wrapping. The declared RuntimeException is never returned;
     * it lets callers write throw rethrow(th) so that the compiler treats the branch as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
