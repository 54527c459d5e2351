/*
 * Drives the card screen's data refresh. onCreateView inflates the layout into rootView, which
 * onResume needs before it puts a progress indicator over it, starts a card request through
 * loadCards and queues a follow-up task keyed GET_CARDS. onPause, onDestroyView and onDestroy each
 * cancel that queued task, so it does not outlive the visible screen.
 */
package app.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.callback.ResultCallback;
import app.db.DataStore;
import net.HttpRequest;
import app.ui.QueuedTask;
import app.ui.TaskExecutor;
import app.ui.UiUtils;
import by.cysavik.berliocard.R;

public final class CardNavigationFragment extends Fragment
{
    public static boolean firstLaunch = true;
    /**
     * Built once per fragment in the instance initializer below, and touched by every lifecycle
     * method here.
     */
    public final DataStore logger;
    public View rootView;
    public ProgressBar progressBar;
    public QueuedTask pollTask;
    public HttpRequest cardsLoader;

    {
        logger = new DataStore("CardNavigationFragment");
        progressBar = null;
    }

    @Override public final void onPause() {
        super.onPause();

        DataStore loggerDelegate = logger;
        loggerDelegate.getClass();
        if (pollTask != null) pollTask.cancel();
    }


    @Override public final void onResume() {
        super.onResume();

        DataStore loggerDelegate = logger;
        loggerDelegate.getClass();
        // showProgress receives the previous indicator and returns the one to keep, so repeated
        // resumes reuse the field; rootView must already be inflated.
        progressBar = UiUtils.showProgress(getActivity(), rootView, progressBar);
        loadCards();
        // Kept in pollTask so the pause and destroy callbacks can cancel it; 35000 is passed to
        // the executor as given.
        pollTask = TaskExecutor.enqueueTask(35000, new androidx.activity.ActionRunnable(10, this), "GET_CARDS");
    }


    /**
     * At most one loader is in flight; later calls do nothing until its answer clears it
     * (ResultCallback kind 28), so each poll after that starts a new request.
     */
    public final void loadCards() {
        boolean created;

        // The check and the assignment share one lock, so two threads cannot both see null and
        // create two requests.
        synchronized (this) {
            if (cardsLoader == null) {
                cardsLoader = new HttpRequest(new ResultCallback(28, this), getActivity(), "https://virtualcard.example/api/VirtualCards?&hmac=hmac2");
                created = true;
            } else {
                created = false;
            }
        }

        // The request starts outside the lock, and only the call that created it starts it.
        if (created) {
            cardsLoader.execute();
        }
    }


    @Override public final void onDestroy() {
        super.onDestroy();

        DataStore loggerDelegate = logger;
        loggerDelegate.getClass();
        if (pollTask != null) pollTask.cancel();
    }


    @Override public final void onDestroyView() {
        super.onDestroyView();

        DataStore loggerDelegate = logger;
        loggerDelegate.getClass();
        if (pollTask != null) pollTask.cancel();
    }


    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.card_navigation_fragment, container, false);
        DataStore loggerDelegate = logger;
        loggerDelegate.getClass();
        return rootView;
    }

}
