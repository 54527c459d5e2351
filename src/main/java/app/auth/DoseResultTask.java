/*
 * Applies, on the UI thread, the nozzle-query result that ResponseCallback kind 0 parsed, to
 * PumpInfoFragment and FuelingState. The result is dropped unless the app stage is 7. A failure
 * shows an error dialog, and a server error text shows a warning dialog once per status change. A
 * status of 0 means no nozzle is picked yet. Any other status records the fuel, price and nozzle
 * and, when the nozzle changed, sends a pump-change request whose reply goes to ResponseCallback
 * kind 1.
 */
package app.auth;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.resetpassword.task.ErrorAction;

import app.db.PumpInfo;

import app.dispatch.FuelingState;

import app.ui.UiUtils;

import by.cysavik.berliocard.R;

import java.util.Locale;

import net.HttpRequest;

public final class DoseResultTask implements Runnable {
        public final PumpInfoFragment target;
        public final boolean success;
        public final String resp;
        public final Activity actH;
        public final String status;
        public final String fuel;
        public final Integer price;

        public DoseResultTask(PumpInfoFragment mainPanel, boolean s, String r, FragmentActivity a,
                       String st, String f, Integer p) {
                target = mainPanel;
                success = s;
                resp = r;
                actH = a;
                status = st;
                fuel = f;
                price = p;
        }

        @Override
        public final void run() {
                // The timeout timer is stopped first; each path that keeps polling restarts it.
                target.timeoutTimer.active = false;
                // Results that arrive after the app has left stage 7 are ignored.
                if(FuelingState.getAppStage() != 7)
                        return;
                if(!success) {
                        if(actH != null) {
                                UiUtils.enqueueDialog(R.string.WarningCantLoadGrades, actH,
                                        new ErrorAction(8), resp);
                        }
                        return;
                }
                // The server sends the string "null" for no error. A dialog appears only when the
                // status differs from the last one seen, so the same error repeated while polling
                // does not stack dialogs. An error naming "пистолет" restarts the timer when the
                // dialog is dismissed; other errors use ErrorAction(9).
                if(!resp.equals("null")) {
                        if(!target.statusText.equals(status)) {
                                if(resp.contains("пистолет")) {
                                        UiUtils.enqueueDialog(R.string.Warning, actH,
                                                target.timeoutTimer::startTimer, resp);
                                } else {
                                        UiUtils.enqueueDialog(R.string.Warning, actH,
                                                new ErrorAction(9), resp);
                                }
                        } else {
                                target.timeoutTimer.startTimer();
                        }
                        // The status is remembered so the next poll can be compared against it.
                        target.statusText = status;
                        return;
                }

                // status holds the nozzle number from the server's Nozzle field; 0 means nothing
                // is picked yet, so polling continues with a waiting text.
                if(Integer.parseInt(status) == 0) {
                        target.gradeText.setText(target.getResources().getString(R.string.WaitGrade));
                        FuelingState.setFuelName(target.getResources().getString(R.string.WaitGradeShort));
                        target.timeoutTimer.startTimer();
                        return;
                }

                FuelingState.setFuelName(fuel);
                // The price arrives in hundredths, so 12345 becomes 123.45.
                FuelingState.setPrice((double)price/100);
                FuelingState.getPrice();
                FuelingState.getSelectedNozzle();
                boolean needChangePump = true;
                // The change request is skipped only when the price just stored is non-zero and
                // the nozzle is unchanged. For example, previous nozzle 2, status "2" and price
                // 150 give no request, and the timer restarts.
                if(FuelingState.getPrice() != 0 && Integer.parseInt(status) == FuelingState.getSelectedNozzle())
                        needChangePump = false;
                FuelingState.setSelectedNozzle(Integer.parseInt(status));
                target.gradeText.setText(String.format(Locale.ROOT, "Заправочный пистолет %s",
                        FuelingState.getSelectedNozzle()));
                if(!needChangePump) {
                        target.timeoutTimer.startTimer();
                        return;
                }

                // The progress overlay covers the pump layout while the change request runs.
                int viewId = R.id.pump_info_layout;
                target.progressBar = UiUtils.showProgress(target.getActivity(),
                        target.rootView.findViewById(viewId), target.progressBar);
                PumpInfo pInfo = FuelingState.getPumpInfo();
                String unitId = FuelingState.getSession().unitId;
                // The request carries the pump's center, object and number, the session's client
                // and unit ids, and the newly selected nozzle.
                String changerInit = FuelingState.buildRequest(pInfo.center, pInfo.object, FuelingState.getSession().clientId,
                        pInfo.num, String.valueOf(FuelingState.getSelectedNozzle()), unitId, "0");

                Activity actH = target.getActivity();

                // Kind 1 routes the reply to ResponseCallback's Dose parser, which reports through
                // postResult.
                ResponseCallback postCallback = new ResponseCallback(target, actH.getResources().getString(R.string.ServerAnswerDecodeError), 1);

                HttpRequest changerReq = new HttpRequest(postCallback, target.getActivity(), changerInit);
                changerReq.execute();
        }
}
