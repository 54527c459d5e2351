/*
 * Wraps the raw result code and the returned Intent into an ActivityResult without inspecting
 * either.
 */
package activityresult;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import app.dispatch.FuelingState;

public final class StartActivityForResultContract extends FuelingState {
    @Override
    public final Object parseResult(Intent intent, int i2) {
        return new ActivityResult(i2, intent);
    }
}
