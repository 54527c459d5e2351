/*
 * Shows the selected pump, nozzle, card number and fuel type, read from FuelingState each time the
 * fragment resumes. The state value passed to the constructor controls a delayed task. When state
 * is 1, onActivityCreated sets the app stage to 7 and onResume queues a task to run after 2000 ms.
 * Pausing sets state to 2 so that later resumes do not queue the task again, and the destroy
 * callbacks cancel any pending timer. postResult hands a loading result to the UI thread, where it
 * updates fields and then runs MaxDoseRunnable.
 */
package app.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import events.Analytics;
import app.db.DataStore;
import app.db.PumpInfo;
import app.dispatch.FuelingState;
import app.fueling.MaxDoseRunnable;
import app.ui.QueuedTask;
import app.ui.TaskExecutor;

import by.cysavik.berliocard.R;

import java.util.Locale;

public final class PumpInfoFragment extends Fragment {
	public static final int STATE_NONE = 0;
	/**
	 * 1 enables the delayed task and app stage 7, and onPause sets it to 2.
	 */
	public int state;
	public ProgressBar progressBar = null;
	public TextView gradeText;
	public boolean loading = false;
	public View rootView;
	public String statusText = "";
	public final DataStore log;
	public QueuedTask timeoutTimer;

	@Override
	public final void onPause() {
		super.onPause();
		// The timer is only marked inactive here, not cancelled, and state 2 keeps onResume from
		// queuing another.
		this.state = 2;
		QueuedTask currentTimeoutTimer = this.timeoutTimer;
		if (null != currentTimeoutTimer) {
			currentTimeoutTimer.active = false;
		}

	}

	@Override
	public final void onResume() {
		super.onResume();
		// Cancelling any earlier timer first means repeated resumes leave at most one of this
		// fragment's timers queued.
		QueuedTask currentTimeoutTimer = this.timeoutTimer;
		if (currentTimeoutTimer != null) {
			currentTimeoutTimer.cancel();
		}

		if (this.state == 1) {
			this.timeoutTimer = TaskExecutor.enqueueTask(2000, new androidx.activity.ActionRunnable(11, this), "HoseReception");
		}

		ImageView pumpLabel = this.rootView.findViewById(R.id.pump_label_id);
		TextView pumpName = this.rootView.findViewById(R.id.pumpName);
		TextView pumpStreet = this.rootView.findViewById(R.id.pumpStreet);
		TextView pumpNumber = this.rootView.findViewById(R.id.pumpNumber);
		PumpInfo pumpInfoObj = FuelingState.getPumpInfo();
		// With no pump info, the pump name, street, number and grade views keep their layout text.
		if (pumpInfoObj != null) {
			// Pump names that contain this marker text get a different label drawable, and every
			// other name keeps the layout default.
			if (pumpInfoObj.name.contains("\u0410-100")) {
				pumpLabel.setImageDrawable(this.requireActivity().getDrawable(R.drawable.a100));
			}

			pumpName.setText(pumpInfoObj.name);
			pumpStreet.setText(pumpInfoObj.street);
			pumpNumber.setText(String.format(Locale.ROOT, "\u0422\u0420\u041a \u2116%s", pumpInfoObj.num));
			// Nozzle 0 means none is chosen yet, so a waiting message is shown and the short
			// waiting text is stored as the fuel name.
			if (0 == FuelingState.getSelectedNozzle()) {
				this.gradeText.setText(getResources().getString(R.string.WaitGrade));
				FuelingState.setFuelName(getResources().getString(R.string.WaitGradeShort));
			} else {
				this.gradeText.setText(String.format(Locale.ROOT,
						"\u0417\u0430\u043f\u0440\u0430\u0432\u043e\u0447\u043d\u044b\u0439 \u043f\u0438\u0441\u0442\u043e\u043b\u0435\u0442 %s",
						FuelingState.getSelectedNozzle()));
			}
		}

		TextView cardInfo = this.rootView.findViewById(R.id.card_info_id);
		cardInfo.setText(FuelingState.getGradeInfo().number);
		TextView typeInfo = this.rootView.findViewById(R.id.type_info_id);
		typeInfo.setText(FuelingState.getSelectedType());
		// Re-registered on every resume with this fragment as owner, so the type text follows
		// later "SelectTypeChanged" events.
		Analytics.register(() -> typeInfo.setText(FuelingState.getSelectedType()), "SelectTypeChanged", this);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onResume writes to gradeText, so it depends on this lookup having run first.
		this.gradeText = this.rootView.findViewById(R.id.gradeNumber);
		if (this.state == 1) {
			FuelingState.setAppStage(7);
		}

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
		}

	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (this.timeoutTimer != null) {
			this.timeoutTimer.cancel();
		}

	}

	public PumpInfoFragment(int state) {
		this.state = state;
		this.log = new DataStore("PumpInfoFragment");
	}

	/**
	 * May be called from any thread, since both runnables are posted to the UI thread. They run in
	 * posting order, so loading, statusText and the hidden progress bar are already set when
	 * MaxDoseRunnable runs.
	 */
	public final void postResult(boolean success, double dose, String message) {
		FragmentActivity activity = getActivity();
		if (null != activity) {
			activity.runOnUiThread(() -> {
				this.loading = success;
				this.statusText = message;
				if (this.progressBar != null) {
					this.progressBar.setVisibility(View.GONE);
				}
			});
			activity.runOnUiThread(new MaxDoseRunnable(this, success, dose, message, activity, 1));
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.pump_info_fragment, root, false);
		return this.rootView;
	}

}
