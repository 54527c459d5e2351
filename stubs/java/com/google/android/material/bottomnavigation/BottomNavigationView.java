// Stand-in for Material's BottomNavigationView: a working bottom bar built from the layout's app:menu, one
// selectable item per menu item; selection runs through the menu callback ActionHandler.onNavigationItemSelected.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.view.SupportMenuInflater;

import java.util.ArrayList;
import java.util.List;

import app.ui.ActionHandler;
import menu.MenuModel;
import navigation.ItemSelectedListener;
import navigation.NavigationBar;

public class BottomNavigationView extends NavigationBar {
    private final MenuModel menu;
    private final List<MenuItem> shownItems = new ArrayList<>();

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new MenuModel(context, new ActionHandler(1, this), this::refresh);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{androidx.appcompat.R.attr.menu});
        int menuRes = a.getResourceId(0, 0);
        a.recycle();
        if (menuRes != 0) {
            menu.stopDispatchingItemsChanged();
            // There is no item limit here; Material's bottom navigation menu throws when more than
            // five items are added.
            new SupportMenuInflater(context).inflate(menuRes, menu);
            boolean anyChecked = false;
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                menu.setGroupCheckable(item.getGroupId(), true, true);
                anyChecked |= item.isChecked();
            }
            if (!anyChecked && menu.size() > 0) {
                menu.getItem(0).setChecked(true);
            }
            menu.startDispatchingItemsChanged();
        }
        refresh();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            select(item);
        }
    }

    private void select(MenuItem item) {
        if (!menu.performItemAction(item, 0)) {
            item.setChecked(true);
        }
    }

    private void refresh() {
        if (menu == null) {
            return;
        }
        List<MenuItem> visible = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                visible.add(menu.getItem(i));
            }
        }
        if (!visible.equals(shownItems)) {
            removeAllViews();
            shownItems.clear();
            shownItems.addAll(visible);
            for (MenuItem item : visible) {
                TextView view = new TextView(getContext());
                view.setId(item.getItemId());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                int pad = Math.round(6 * getResources().getDisplayMetrics().density);
                view.setPadding(0, pad, 0, pad);
                view.setClickable(true);
                view.setOnClickListener(v -> select(item));
                addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        int iconSize = Math.round(24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < shownItems.size(); i++) {
            MenuItem item = shownItems.get(i);
            TextView view = (TextView) getChildAt(i);
            // Every item always shows its title; Material's default auto label mode hides
            // unselected titles when there are more than three items.
            view.setText(item.getTitle());
            view.setContentDescription(item.getTitle());
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setBounds(0, 0, iconSize, iconSize);
            }
            view.setCompoundDrawables(null, icon, null, null);
            view.setEnabled(item.isEnabled());
            view.setSelected(item.isChecked());
            // Selection shows only through alpha and the selected state; Material tints icon and
            // label through its colour state lists.
            view.setAlpha(item.isChecked() ? 1f : 0.6f);
        }
    }
}
