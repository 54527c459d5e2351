/*
 * Receives HTTP replies for PumpInfoFragment, and kind selects the parser. Kind 0 reads Error,
 * Nozzle, Fuel and Price from the nozzle query and posts a DoseResultTask to the UI thread. Any
 * other kind reads Error and Dose and reports through owner.postResult. errorText is the message
 * used whenever the reply is missing or cannot be parsed.
 */
package app.auth;

import androidx.fragment.app.FragmentActivity;

import net.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseCallback implements HttpCallback {
    public final String errorText;
    public final PumpInfoFragment owner;
    public final int kind;

    public ResponseCallback(PumpInfoFragment targetActivity, String error, int k) {
        kind = k;
        owner = targetActivity;
        errorText = error;
    }

    @Override
    public final void onResponse(String response, boolean success) {
        Integer price;
        Integer dose;
        String changePumpResp;

        switch (kind) {
            case 0:
                String grade;
                String fuel;
                boolean s = false;
                // These defaults apply when the response is null or unsuccessful: failure flag,
                // empty strings and errorText.
                price = 0;
                changePumpResp = errorText;
                try {
                    if (response != null && success) {
                        JSONObject obj = new JSONObject(response);
                        // A missing key throws JSONException, which the catch below turns into a
                        // failure task.
                        changePumpResp = obj.getString("Error");
                        // The Nozzle value becomes DoseResultTask's status.
                        grade = obj.getString("Nozzle");
                        fuel = obj.getString("Fuel");
                        price = obj.getInt("Price");
                        s = true;
                    } else {
                        grade = "";
                        fuel = "";
                    }

                    // The result is posted only while the fragment is still attached to an
                    // activity.
                    FragmentActivity actH = owner.getActivity();
                    if (actH != null) {
                        actH.runOnUiThread(
                                new DoseResultTask(owner, s, changePumpResp, actH, grade, fuel, price));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FragmentActivity actH = owner.getActivity();
                    if (actH != null) {
                        actH.runOnUiThread(
                                new DoseResultTask(owner, false, errorText, actH, "", "", 0));
                    }
                } finally {
                    // loading is cleared on every outcome, including exceptions.
                    owner.loading = false;
                }
                return;
            default:
                 // A null, failed or unparsable reply falls through to the failure report below
                 // with errorText.
                 if (response != null && success) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        changePumpResp = obj.getString("Error");
                        dose = obj.getInt("Dose");
                        // The string "null" means no error; any other text is reported as the
                        // failure message.
                        if(!changePumpResp.equals("null")) {
                            owner.postResult(false, 0.0, changePumpResp);
                            return;
                        }
                        // Dose arrives in thousandths, so 25500 becomes 25.5.
                        owner.postResult(true, dose/(double)1000, "");
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                owner.postResult(false, 0.0, errorText);
                return;
        }
    }

    @Override
    public final void onConnectionLost() {
        // nothing to do when the connection is lost
    }
}
