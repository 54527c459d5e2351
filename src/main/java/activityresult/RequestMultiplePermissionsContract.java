/*
 * Turns the result Intent of a multiple-permission request into a map from each permission name to
 * whether it was granted. The names array and the grant-results array are paired by position. A
 * missing result gives an empty map.
 */
package activityresult;

import android.content.Intent;

import app.dispatch.FuelingState;

import runtime.Pair;

import collections.CollectionsKt;
import collections.EmptyMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class RequestMultiplePermissionsContract extends FuelingState {
    @Override
    public final Object parseResult(Intent intent, int i2) {
        Map result;
        // A result code other than -1 (Activity.RESULT_OK) or a null Intent means nothing was
        // answered, so an empty map is returned.
        if (i2 != -1 || intent == null) {
            return EmptyMap.INSTANCE;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            result = EmptyMap.INSTANCE;
        } else {
            ArrayList arrayList = new ArrayList(intArrayExtra.length);
            for (int i3 : intArrayExtra) {
                // A grant code of 0 (PackageManager.PERMISSION_GRANTED) maps to true and any other
                // code to false.
                arrayList.add(Boolean.valueOf(i3 == 0));
            }
            ArrayList permissions = CollectionsKt.toArrayList(stringArrayExtra);
            Iterator it = permissions.iterator();
            Iterator it2 = arrayList.iterator();
            ArrayList arrayList2 = new ArrayList(Math.min(CollectionsKt.sizeOf(permissions), CollectionsKt.sizeOf(arrayList)));
            // Pairing stops at the shorter list, so 3 names with 2 results give 2 entries.
            while (it.hasNext() && it2.hasNext()) {
                arrayList2.add(new Pair(it.next(), it2.next()));
            }
            result = CollectionsKt.toMap(arrayList2);
        }
        return result;
    }
}
