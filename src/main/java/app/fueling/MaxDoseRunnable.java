/*
 * Applies a max-dose reply on the UI thread, with kind choosing which fragment it serves. For kind
 * 0 the fragment is a FuelingFragment: on success the reported dose is saved as maxDose in the
 * stored record with id 0, and a StartTrk request is sent with the pump, card, nozzle, stored
 * maxDose and current dose. Any other kind treats the fragment as a PumpInfoFragment: it hides the
 * progress, saves the dose as selectedDose, caps the current dose and marks the timeout task
 * active. When the reply is not enabled, both kinds queue a warning dialog with the reply's
 * message.
 */
package app.fueling;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import by.cysavik.berliocard.MainApplication;
import by.cysavik.berliocard.R;

import app.auth.PumpInfoFragment;
import app.callback.ResultCallback;
import app.db.DataStore;
import app.db.FuelingRecord;
import app.db.GradeInfo;
import app.db.PumpInfo;
import app.dispatch.FuelingState;
import app.resetpassword.task.ErrorAction;
import net.HttpRequest;
import app.ui.QueuedTask;
import app.ui.UiUtils;

public final class MaxDoseRunnable implements Runnable{
    /**
     * 0 selects the FuelingFragment branch and any other value the PumpInfoFragment branch; the
     * fragment must match or the cast in run throws.
     */
    public final int kind;
    public final Fragment fragment;
    public final boolean enabled;
    /**
     * Dose from the reply; stored as maxDose for kind 0 and as selectedDose otherwise.
     */
    public final double dose;
    public final String message;
    public final Activity activity;

    public MaxDoseRunnable(
            Fragment fragment,
            boolean enabled,
            double dose,
            String message,
            FragmentActivity activity,
            int kind
    ) {

        this.kind = kind;
        this.fragment = fragment;
        this.enabled = enabled;
        this.dose = dose;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Fragment instance = fragment;
        final double value = dose;
        mainProcess:
        {
            switch (kind) {
               case 0:
               {
                   final FuelingFragment selfFragment = (FuelingFragment) instance;
                    if (enabled) {
                        // Reads the stored record or creates one if none exists, and forces id 0
                        // before saving.
                        final DataStore hiver = MainApplication.instance.database.realisationDao();

                        FuelingRecord ent = hiver.getRecord();
                        if (ent == null) {
                            ent = new FuelingRecord();
                        }
                        ent.id = 0;
                        ent.maxDose = value;
                        hiver.saveRecord(ent);

                        // The pump and the dose are read before clearSelection below.
                        final PumpInfo pumpInfo = FuelingState.getPumpInfo();
                        final double dose = FuelingState.getDose();
                        final DataStore hiver2 = MainApplication.instance.database.realisationDao();
                        // The record is read again, and preDose is taken from it, with 0 if no
                        // record exists.
                        FuelingRecord fre = hiver2.getRecord();
                        if (fre == null) {
                            fre = new FuelingRecord();
                            fre.maxDose = 0;
                            hiver2.saveRecord(fre);
                        }
                        final double preDose = fre.maxDose;
                        FuelingState.clearSelection();
                        // Field b of the stored phone with every "+" removed, e.g. "+123" becomes
                        // "123", so it can go into the query string.
                        final String phoneNumber = DataStore.loadPhone(
                                        selfFragment.getActivity()

                                )
                                .b
                                .replace("+", "");

                        // terminal repeats the object number, summa carries preDose and doze the
                        // current dose; the reply goes to ResultCallback code 29.
                        HttpRequest getPump = new HttpRequest(
                                new ResultCallback(29, selfFragment),
                                selfFragment.getActivity(),
                                "https://virtualcard.example/api/StartTrk?centerNumber=" + pumpInfo.center
                                        + "&objectNumber=" + pumpInfo.object + "&terminal=" + pumpInfo.object
                                        + "&cardNumber=" + FuelingState.getGradeInfo().number + "&trkNumber=" + pumpInfo.num
                                        + "&nozzleNumber=" + FuelingState.getSelectedNozzle() + "&summa=" + preDose
                                        + "&doze=" + dose + "&phoneNumber=" + phoneNumber
                        );
                        getPump.execute();
                    } else {
                        // Error action 6 goes with the dialog; when there is no activity, no
                        // dialog is shown.
                        final ErrorAction action = new ErrorAction(6);

                        if (activity != null) {
                            UiUtils.enqueueDialog(
                                    R.string.WarningCantReqMaxDose,
                                    activity,
                                    action,
                                    message
                            );
                        }
                    }
                    break mainProcess;
                }
                default: {
                    final PumpInfoFragment selfFragment = (PumpInfoFragment) instance;
                    // The PumpInfoFragment's progress is hidden first, whatever the reply.
                    UiUtils.hideProgress(selfFragment.progressBar, selfFragment.rootView, selfFragment.getActivity());
                    if (enabled) {
                        final DataStore hiver = MainApplication.instance.database.realisationDao();

                        FuelingRecord ent = hiver.getRecord();
                        if (ent == null) {
                            ent = new FuelingRecord();
                        }
                        ent.id = 0;
                        ent.selectedDose = value;

                        hiver.saveRecord(ent);
                        final GradeInfo selectedGrade = FuelingState.getGradeInfo();
                        final double requested = FuelingState.getLimit();
                        // The card's available dose is the grade maximum.
                        final double max = selectedGrade.availibleDose;
                        // The limit is capped at the grade's available dose: a limit of 50 with 40
                        // available gives 40.
                        final double value2 = requested > max ? max : requested;
                            FuelingState.clearSelection();

                            FuelingState.getDose();

                        // The dose is then capped at that value: with a cap of 40, a dose of 45
                        // becomes 40 while a dose of 30 stays 30.
                        FuelingState.setDose(FuelingState.getDose() < value2 ? FuelingState.getDose() : value2);
                        // The fragment's timeoutTimer is marked active once the dose is settled.
                        final QueuedTask task = selfFragment.timeoutTimer;
                        task.active = true;
                    } else {
                        // Error action 10 here, against 6 in the kind 0 branch.
                        final ErrorAction action = new ErrorAction(10);

                        if (activity != null)
                            UiUtils.enqueueDialog(
                                    R.string.WarningCantReqMaxDose,
                                    activity,
                                    action,
                                    message
                            );
                    }
                    break mainProcess;
                }
            }
        }
    }

}
