// Stand-in for the accessibility "dismiss" command of Material's SwipeDismissBehavior.
package swipe;

import android.view.View;

public interface DismissCommand {
    boolean onDismissView(View view);
}
