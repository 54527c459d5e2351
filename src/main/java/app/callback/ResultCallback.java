/*
 * Handles HTTP replies for fragments and picks the work by kind. Kind 28 parses a JSON array of
 * cards, stores it in place of the old cards, then refreshes the owner's card pager on the UI
 * thread. Kind 29 reads the start-fuelling answer and passes it to the FuelingFragment. onResponse
 * does nothing for other kinds. The fragment is cast to the type its kind needs, so kind and
 * fragment must match.
 */
package app.callback;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.cards.CardNavigationFragment;
import app.cards.CardPagerAdapter;
import app.cards.PageChangeListener;
import app.data.CardsSource;
import app.db.GradeInfo;
import app.dispatch.FuelingState;
import app.fueling.FuelingFragment;
import app.paging.PageTracker;
import app.ui.UiUtils;
import by.cysavik.berliocard.MainApplication;
import by.cysavik.berliocard.R;
import net.HttpCallback;

/**
 * Picked by kind: 27 sizes the history list of a fragment, 28 handles the cards reply of a
 * CardNavigationFragment, 29 the start-fuelling reply of a FuelingFragment.
 */
public final class ResultCallback implements HttpCallback {
    public final int kind;
    public final Fragment fragment;

    public ResultCallback(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Divides pixels by the screen density and rounds, e.g. 300 px at density 2.0 gives 150 dp.
     */
    public int pxToDp(int px) {
        return Math.round(px / fragment.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onResponse(String body, boolean success) {
        switch (kind) {
            case 28:
                onCards(body, success);
                return;
            case 29:
                onStarted(body, success);
                return;
            default:
        }
    }

    private void onCards(String body, boolean success) {
        CardNavigationFragment owner = (CardNavigationFragment) fragment;
        // A failed or unparsable reply leaves the stored cards as they were, but the steps below
        // still run and show them.
        if (success && body != null) {
            try {
                MainApplication.instance.database.cardDao().replaceAll(parseCards(body));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The loader field is reset whatever the reply, while holding the fragment's own lock.
        synchronized (owner) {
            owner.cardsLoader = null;
        }
        FragmentActivity activity = owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showCards(owner, activity));
        }
    }

    private static List<GradeInfo> parseCards(String body) throws JSONException {
        JSONArray array = new JSONArray(body);
        List<GradeInfo> cards = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            GradeInfo card = new GradeInfo();
            // getLong throws when id is missing, which drops the whole reply before replaceAll is
            // called.
            card.id = json.getLong("id");
            card.title = text(json, "title");
            card.summ = text(json, "summ");
            card.iso = text(json, "iso");
            card.monthNorm = text(json, "monthNorm");
            card.dayNorm = text(json, "dayNorm");
            card.firmName = text(json, "firmName");
            card.status = text(json, "status");
            card.number = text(json, "number");
            card.type = text(json, "type");
            card.category = json.optInt("category");
            card.availibleDose = json.optDouble("availibleDose", 0);
            cards.add(card);
        }
        return cards;
    }

    private static String text(JSONObject json, String name) {
        // isNull is true both for a missing key and for JSON null, so both become Java null
        // instead of the text "null".
        return json.isNull(name) ? null : json.optString(name);
    }

    private static void showCards(CardNavigationFragment owner, FragmentActivity activity) {
        // The progress bar is hidden before the attachment check, so it goes away even when the
        // views are gone.
        UiUtils.hideProgress(owner.progressBar, owner.rootView, activity);
        if (!owner.isAdded() || owner.rootView == null) {
            return;
        }
        ViewPager pager = owner.rootView.findViewById(R.id.card_pager_id);
        int count = MainApplication.instance.database.cardDao().getAllCards().size();
        // The listener is added only while the pager has no adapter, which keeps it from being
        // added twice.
        if (pager.getAdapter() == null) {
            pager.addOnPageChangeListener(new PageChangeListener(owner));
        }
        // The adapter is rebuilt only when there is none or the card count changed; otherwise
        // reload refreshes the existing pages.
        if (pager.getAdapter() == null || pager.getAdapter().getCount() != count) {
            pager.setAdapter(new CardPagerAdapter(owner.getChildFragmentManager()));
        }
        CardsSource.reload();
        // The 0-based current item plus one gives a 1-based page, e.g. item 0 becomes 1.
        PageTracker.selectPage(pager.getCurrentItem() + 1);
    }

    private void onStarted(String body, boolean success) {
        FuelingFragment owner = (FuelingFragment) fragment;
        boolean started = false;
        String message = null;
        if (success && body != null) {
            try {
                String error = new JSONObject(body).getString("Error");
                // Only the literal text "null" in Error means the fuelling started; any other text
                // becomes the message shown.
                started = error.equals("null");
                message = started ? "" : error;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // message is still null when the reply failed or did not parse; it then falls back to the
        // decode-error string, or to "" without a context.
        if (message == null) {
            Context context = owner.getContext();
            message = context == null ? "" : context.getString(R.string.ServerAnswerDecodeError);
        }
        owner.postStartFueling(FuelingState.getFuelName(), message, started);
    }
}
