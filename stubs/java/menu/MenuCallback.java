// Stand-in for appcompat's MenuBuilder.Callback as Material's navigation bar uses it.
package menu;

import android.view.MenuItem;

import java.util.List;

public interface MenuCallback {
    boolean onNavigationItemSelected(MenuModel menu, MenuItem item);

    void onMenuChanged(MenuModel menu);

    void onItemsChanged(List items);
}
