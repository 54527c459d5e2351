/*
 * Keeps the status line current while the fragment is resumed. onResume queues a TaskExecutor task
 * that posts ActionRunnable case 12 for the TextView onto the view's UI thread. onPause cancels
 * the task, so no updates are posted while paused.
 */
package history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ActionRunnable;
import androidx.fragment.app.Fragment;

import app.ui.QueuedTask;
import app.ui.TaskExecutor;
import by.cysavik.berliocard.R;

/**
 * Shown while the fuelling runs; the status line follows FuelingState's status text.
 */
public class HistoryFragment extends Fragment {

    public TextView statusText;
    public QueuedTask statusTask;

    public HistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_fragment, container, false);
        statusText = view.findViewById(R.id.history_status_id);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lambda captures this view rather than the field, so each queued run posts to the
        // view that existed at resume.
        TextView text = statusText;
        // The worker runs a new task at once, then every second.
        statusTask = TaskExecutor.enqueueTask(1000, () -> text.post(new ActionRunnable(12, text)), "FuelingStatus");
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause can run without a task having been queued. Clearing the field makes a second
        // pause do nothing.
        if (statusTask != null) {
            statusTask.cancel();
            statusTask = null;
        }
    }
}
