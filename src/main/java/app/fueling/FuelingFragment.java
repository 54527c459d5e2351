/*
 * Shows the dose choice and the start button for a fueling. After the view is inflated,
 * onActivityCreated wires the preset dose buttons, the start button and the dose field, then
 * selects the grade's full available dose by default. Each preset writes its dose into the shared
 * FuelingState and highlights its button. The start button sends a start request built from
 * FuelingState and shows a progress indicator. Replies arrive through postStartFueling and
 * postMaxDoseUpdate, which pass the work to SaveFuelingRunnable or MaxDoseRunnable on the UI
 * thread.
 */
package app.fueling;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import events.Analytics;
import by.cysavik.berliocard.R;
import app.compat.ActionCallback;
import app.db.DataStore;
import app.db.GradeInfo;
import app.db.PumpInfo;
import app.dispatch.FuelingState;
import net.HttpRequest;
import app.ui.ItemClickListener;
import app.ui.UiUtils;

public final class FuelingFragment extends Fragment implements ItemClickListener {

    /**
     * Zero stands for "no dose button selected" in selectedButtonId, and it is also passed as the
     * ControlFocusListener kind.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Null until the first start request; showProgress receives and returns it, and
     * SaveFuelingRunnable hides it.
     */
    public ProgressBar progressBar = null;

    /**
     * Set in onCreateView; every findViewById and listener setup goes through it, so it must be
     * set before onActivityCreated runs.
     */
    public View rootView;
    public int selectedButtonId = DEFAULT_VALUE;

    public final DataStore logger = new DataStore(
            FuelingFragment.class.toString()
    );

    @Override
    public final void onItemClicked( int viewId){
        // The four presets share one path: set the dose in FuelingState, then highlight the
        // pressed button.
        if(viewId == R.id.btn_10l || viewId == R.id.btn_20l||viewId == R.id.btn_30l||viewId == R.id.btn_999l) {
            if(viewId==R.id.btn_10l) {
FuelingState.setDose(10.0);
            }else if(viewId == R.id.btn_20l){
FuelingState.setDose(20.0);
            }else if(viewId == R.id.btn_30l){
FuelingState.setDose(30.0);
            }
            else if(viewId == R.id.btn_999l){
// The last preset takes the whole available dose of the selected grade; getGradeInfo must return a
// grade here or this line throws.
FuelingState.setDose(FuelingState.getGradeInfo().availibleDose);
            }

           this.selectButton(viewId);

        }

        if (viewId == R.id.start_fueling_id) {
            // Nozzle 0 means nothing has been chosen, so a warning dialog is queued and no request
            // is sent.
            if (FuelingState.getSelectedNozzle() == 0) {
               final String message = this.getString(R.string.NoSelectedGrade);
                UiUtils.enqueueDialog(
                        R.string.Warning,
                        requireActivity(),
                        null,
                        message
                );
                return;
            }
            progressBar = UiUtils.showProgress(
                    this.getActivity(),
                    rootView,
                    progressBar
            );
            // Every request field is read from FuelingState at click time; the dose is sent as its
            // decimal text, e.g. 20.0 gives "20.0".
            final double dose = FuelingState.getDose();
            final PumpInfo pumpInfo = FuelingState.getPumpInfo();
            final GradeInfo grade = FuelingState.getGradeInfo();
            // The cost field is always sent as "0".
            final String costRub = "0";
            final String costRubStr = costRub;
            final String doseStr = String.valueOf(dose);
            final String center = pumpInfo.center;
            final String nozzle = String.valueOf(FuelingState.getSelectedNozzle());
            final String card = grade.number;
            final String trkNumber = pumpInfo.num;
            final String objectNumber = pumpInfo.object;

            final String startUrl = FuelingState.buildStartUrl(
                    center,
                    objectNumber,
                    card,
                    trkNumber,
                    nozzle,
                    costRubStr,
                    doseStr
            );
            // The decode-error text is loaded here because it needs the activity's resources; it
            // is passed, with the fragment and code 10, into the request's DataStore.
            String rec = this.requireActivity().getResources().getString(R.string.ServerAnswerDecodeError);
            HttpRequest sendStartReq = new HttpRequest(
                    new DataStore(this, rec, 10),
                    this.getActivity(),
                    startUrl
            );

            // Nothing here waits for the reply; the progress indicator stays up until
            // SaveFuelingRunnable hides it.
            sendStartReq.execute();
        }

    }

    @Override
    public final void onActivityCreated( Bundle savedInstanceState){
        // marks the base lifecycle callback as called
        super.onActivityCreated(savedInstanceState);

        // Reset so showProgress creates a new indicator, and selectButton highlights a button,
        // for the new view.
        progressBar=null;
        selectedButtonId = DEFAULT_VALUE;
        // Each button reports its clicks to onItemClicked, with this fragment acting as the
        // ItemClickListener.
        UiUtils.setButtonListener(
                R.id.start_fueling_id,
                rootView,
                this
        );

        UiUtils.setButtonListener(
                R.id.btn_10l,
                rootView,
                this
        );
        UiUtils.setButtonListener(
                R.id.btn_20l,
                rootView,
                this
        );
        UiUtils.setButtonListener(
                R.id.btn_30l,
                rootView,
                this
        );
        UiUtils.setButtonListener(
                R.id.btn_999l,
                rootView,
                this
        );

        final EditText editTextDose = rootView.findViewById(R.id.dose_edit_id);
        // Selecting all text on focus lets a new dose replace the old one in one go; the Done key
        // commits it.
        editTextDose.setSelectAllOnFocus(true);
                editTextDose.setOnEditorActionListener(new DoseEditorActionListener(editTextDose));



        // Kind 0 (DEFAULT_VALUE) makes ControlFocusListener treat the target as an EditText and
        // commit the dose when focus leaves it.
        editTextDose.setOnFocusChangeListener(
                new ControlFocusListener(
                        DEFAULT_VALUE,
                        editTextDose
                )
        );
        // The callback is keyed to the "SelectDoseChanged" event and tied to this fragment and the
        // dose field.
        Analytics.
                register(
                        new ActionCallback(
                                this,
                                10,
                                editTextDose
                        ),
                        "SelectDoseChanged",
                        this
                )
        ;

        // Runs last, once every listener is set, so the dose starts at the grade's full available
        // amount with that button highlighted.
        onItemClicked(R.id.btn_999l);
    }
   /**
    * Can be called from any thread; SaveFuelingRunnable handles the result on the UI thread, and
    * the result is dropped when the fragment has no activity, e.g. after detaching.
    */
   public final void postStartFueling(
            final String gradeName,
            final String message,
            final boolean started
    ){
        FragmentActivity activity = getActivity();
        if (activity != null) {
          activity.runOnUiThread(
                  new SaveFuelingRunnable(
                          this,
                          started,
                          message,
                          activity,
                          gradeName
                          )
          );
        }
    }


    /**
     * Same pattern for the max-dose reply; kind 0 selects the FuelingFragment branch of
     * MaxDoseRunnable.
     */
    public final void postMaxDoseUpdate(
            final boolean enabled,
            final double dose,
            final String message
    ) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(
                    new MaxDoseRunnable(
                            this,
                            enabled,
                            dose,
                            message,
                            activity,
                        0
                    )
            );
        }
    }

    /**
     * Moves the highlight from selectedButtonId to buttonId: the new button gets a pressed shape
     * and text colour, and the old one gets its unpressed look back. Example: going from btn_999l
     * to btn_10l gives btn_10l dose_button_shape_pressed_circle and btn_999l dose_button.
     */
    public final void selectButton( int buttonId){
        // Pressing the highlighted button again changes nothing.
        if (buttonId == selectedButtonId)
         return;
        //reselect button
        final Button selectedButton = rootView.findViewById(buttonId);
        // With no earlier selection (0) there is no button to reset.
        final Button unselectedButton = selectedButtonId != DEFAULT_VALUE ?
                rootView.findViewById(selectedButtonId) : null;
        final int pressedShapeId = buttonId == R.id.btn_999l
                ? R.drawable.dose_button_shape_pressed
                : R.drawable.dose_button_shape_pressed_circle;
        final int unpressedShapeId = selectedButtonId == R.id.btn_999l
                ? R.drawable.dose_button
                : R.drawable.dose_button_circle;
        selectedButton.setBackground(rootView.getResources().getDrawable(pressedShapeId, null));
        selectedButton.setTextColor(rootView.getResources().getColor(R.color.colorButtonText));
        if (unselectedButton != null) {
            unselectedButton.setBackground(rootView.getResources().getDrawable(unpressedShapeId, null));
            unselectedButton.setTextColor(rootView.getResources().getColorStateList(R.color.malformed_button_text));
        }
        // Recorded last, so the next call knows which button to reset.
        selectedButtonId = buttonId;
    }

    /**
     * Only inflates and keeps the view; all wiring waits for onActivityCreated.
     */
    @Override
    public final View onCreateView( final LayoutInflater inflater,
                              final ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.start_fueling_fragment,container, false);
        rootView = view;
        return view;
    }



}
