// Stand-in for the navigation bar's menu: appcompat's MenuBuilder whose selections and changes go to a MenuCallback.
package menu;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public class MenuModel extends MenuBuilder {
    public final MenuCallback callback;
    public final Runnable changeListener;

    public MenuModel(Context context, MenuCallback callback, Runnable changeListener) {
        super(context);
        this.callback = callback;
        this.changeListener = changeListener;
        setCallback(new Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return MenuModel.this.callback.onNavigationItemSelected(MenuModel.this, item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
                MenuModel.this.callback.onMenuChanged(MenuModel.this);
            }
        });
    }

    @Override
    public void onItemsChanged(boolean structureChanged) {
        super.onItemsChanged(structureChanged);
        if (callback != null) {
            callback.onItemsChanged(getVisibleItems());
        }
        if (changeListener != null) {
            changeListener.run();
        }
    }
}
