/*
 * Reads and writes CysavikCard rows as GradeInfo objects and, in a second mode, maps AppCompat
 * drawable ids to tint color lists. The constructor fixes the mode. With a DataBase, the six
 * fields hold the database and its insert, delete, update and delete-query helpers, and the query
 * and write methods cast them to those types. Without one, the same fields hold int arrays of
 * drawable ids that getTintList casts back to int[], so a method of the other mode fails with a
 * ClassCastException once it reaches such a cast. Reads release their cursor and query on both the
 * normal and the failing path, and writes run inside transactions, which replaceAll nests inside
 * an outer one.
 */
package app.db;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.StateSets;
import androidx.appcompat.widget.ThemeUtils;

import by.cysavik.berliocard.DataAcces.DataBase;
import by.cysavik.berliocard.R;

import java.util.ArrayList;

import dbsupport.QueryStatement;
import app.dispatch.FuelingState;
import graphics.ColorBlend;

public final class CardDao {
    /**
     * The DataBase in database mode, or the first drawable id group otherwise; it is typed Object
     * so both constructors can fill it.
     */
    public final Object db;
    /**
     * The kind-0 CysavikCard insert adapter in database mode; in drawable mode, the id group that
     * getTintList tints with colorControlNormal.
     */
    public final Object cardInsertAdapter;
    /**
     * The delete-by-id adapter (kind 0) in database mode, a drawable id group otherwise.
     */
    public final Object cardDeleteAdapter;
    /**
     * The full-row update adapter (kind 1) in database mode, a drawable id group otherwise.
     */
    public final Object cardUpdateAdapter;
    /**
     * The delete-by-id shared statement in database mode; in drawable mode, the group getTintList
     * tints with abc_tint_default.
     */
    public final Object cardDeleteByIdQuery;
    /**
     * The delete-all shared statement used by deleteAll; in drawable mode, the group getTintList
     * tints with abc_tint_btn_checkable.
     */
    public final Object cardDeleteAllQuery;

    // Without a database the fields hold the drawable id groups used for tint lookup.
    public CardDao() {
        // Each array is a fixed set of R.drawable ids, and membership is tested with containsId,
        // so the order inside an array does not matter.
        this.db = new int[]{
                R.drawable.abc_textfield_search_default_mtrl_alpha,
                R.drawable.abc_textfield_default_mtrl_alpha,
                R.drawable.abc_ab_share_pack_mtrl_alpha
        };

        this.cardInsertAdapter = new int[]{
                R.drawable.abc_ic_commit_search_api_mtrl_alpha,
                R.drawable.abc_seekbar_tick_mark_material,
                R.drawable.abc_ic_menu_share_mtrl_alpha,
                R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                R.drawable.abc_ic_menu_cut_mtrl_alpha,
                R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                R.drawable.abc_ic_menu_paste_mtrl_am_alpha
        };

        this.cardDeleteAdapter = new int[]{
                R.drawable.abc_textfield_activated_mtrl_alpha,
                R.drawable.abc_textfield_search_activated_mtrl_alpha,
                R.drawable.abc_cab_background_top_mtrl_alpha,
                R.drawable.abc_text_cursor_material,
                R.drawable.abc_text_select_handle_left_mtrl,
                R.drawable.abc_text_select_handle_middle_mtrl,
                R.drawable.abc_text_select_handle_right_mtrl
        };

        this.cardUpdateAdapter = new int[]{
                R.drawable.abc_popup_background_mtrl_mult,
                R.drawable.abc_cab_background_internal_bg,
                R.drawable.abc_menu_hardkey_panel_mtrl_mult
        };

        this.cardDeleteByIdQuery = new int[]{
                R.drawable.abc_tab_indicator_material,
                R.drawable.abc_textfield_search_material
        };

        this.cardDeleteAllQuery = new int[]{
                R.drawable.abc_btn_check_material,
                R.drawable.abc_btn_radio_material,
                R.drawable.abc_btn_check_material_anim,
                R.drawable.abc_btn_radio_material_anim
        };
    }

    /**
     * A null mode falls back to SRC_IN. mutate() keeps the filter from spreading to other drawables
     * that share the same constant state.
     */
    public static void tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
        if (mode == null) {
            mode = PorterDuff.Mode.SRC_IN;
        }
        // The filter comes from AppCompatDrawableManager for this color and mode, and it replaces
        // any color filter already set on the mutated drawable.
        drawable.mutate().setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode));
    }

    /**
     * Kind numbers pick the SQL each helper prepares. Insert adapter kind 0 is the CysavikCard
     * INSERT OR REPLACE. Delete/update adapter 0 deletes by id and 1 updates every column. Delete
     * query 0 deletes by id and 1 deletes all rows.
     */
    public CardDao(DataBase database) {
        this.db = database;
        // The DAO passes itself as the adapter's owner.
        this.cardInsertAdapter = new EntityInsertAdapter(this, database, 0);
        this.cardDeleteAdapter = new CardDeleteUpdateAdapter(database, 0);
        this.cardUpdateAdapter = new CardDeleteUpdateAdapter(database, 1);
        this.cardDeleteByIdQuery = new CardDeleteQuery(database, 0);
        this.cardDeleteAllQuery = new CardDeleteQuery(database, 1);
    }

    /**
     * A linear scan that stops at the first match; an empty array gives false. Example: ids {5, 9,
     * 7} with target 7 return true on the third comparison.
     */
    public static boolean containsId(int[] ids, int target) {
        for (int id : ids) {
            if (id == target) return true;
        }
        return false;
    }

    /**
     * Builds a four-entry tint for button backgrounds. ColorStateList returns the color of the
     * first state set that matches the view's state, so the entries run from most specific to the
     * catch-all: disabled, pressed, focused, then any state.
     */
    public static ColorStateList createButtonTint(Context context, int baseColor) {
        int[][] states = new int[4][];
        int[] colors = new int[4];

        int highlightColor = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlHighlight);
        int normalColor = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal);

        // Disabled comes first, so a disabled button that is also pressed or focused still shows
        // the disabled color.
        states[0] = StateSets.DISABLED;
        colors[0] = normalColor;

        states[1] = StateSets.PRESSED;
        // Pressed and focused get the same color, ColorBlend.composite(highlightColor, baseColor),
        // computed twice with the same arguments.
        colors[1] = ColorBlend.composite(highlightColor, baseColor);

        states[2] = StateSets.FOCUSED;
        colors[2] = ColorBlend.composite(highlightColor, baseColor);

        // EMPTY matches every state, so baseColor is the fallback; it must stay last or it would
        // hide any entry placed after it.
        states[3] = StateSets.EMPTY;
        colors[3] = baseColor;

        return new ColorStateList(states, colors);
    }

    /**
     * Loads every CysavikCard row into a list of GradeInfo in cursor order; an empty table gives
     * an empty list. assertNotSuspendingTransaction runs before the query is issued.
     */
    public final ArrayList getAllCards() {
        ArrayList result;
        // The second argument is 0 here, matching a query with no placeholders; getCardById passes
        // 1 for its single ?.
        QueryStatement query = QueryStatement.acquire("SELECT * FROM CysavikCard", 0);
        DataBase database = (DataBase) this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = FuelingState.query(database, query);
        try {
            // Column indexes are resolved once before the loop. A missing column throws, and the
            // catch below turns that into cleanup and a rethrow.
            int idColumn = FuelingState.getColumnIndexOrThrow(cursor, "id");
            int titleColumn = FuelingState.getColumnIndexOrThrow(cursor, "title");
            int summColumn = FuelingState.getColumnIndexOrThrow(cursor, "summ");
            int isoColumn = FuelingState.getColumnIndexOrThrow(cursor, "iso");
            int monthNormColumn = FuelingState.getColumnIndexOrThrow(cursor, "monthNorm");
            int dayNormColumn = FuelingState.getColumnIndexOrThrow(cursor, "dayNorm");
            int firmNameColumn = FuelingState.getColumnIndexOrThrow(cursor, "firmName");
            int statusColumn = FuelingState.getColumnIndexOrThrow(cursor, "status");
            int numberColumn = FuelingState.getColumnIndexOrThrow(cursor, "number");
            int typeColumn = FuelingState.getColumnIndexOrThrow(cursor, "type");
            int categoryColumn = FuelingState.getColumnIndexOrThrow(cursor, "category");
            int availibleDoseColumn = FuelingState.getColumnIndexOrThrow(cursor, "availibleDose");
            // The list is presized to the row count so adding rows never has to grow it.
            ArrayList cards = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                GradeInfo card = new GradeInfo();
                card.id = cursor.getLong(idColumn);
                // The nine text columns are nullable: isNull is checked first, so a SQL NULL
                // becomes a Java null instead of going through getString.
                if (cursor.isNull(titleColumn)) {
                    card.title = null;
                } else {
                    card.title = cursor.getString(titleColumn);
                }
                if (cursor.isNull(summColumn)) {
                    card.summ = null;
                } else {
                    card.summ = cursor.getString(summColumn);
                }
                if (cursor.isNull(isoColumn)) {
                    card.iso = null;
                } else {
                    card.iso = cursor.getString(isoColumn);
                }
                if (cursor.isNull(monthNormColumn)) {
                    card.monthNorm = null;
                } else {
                    card.monthNorm = cursor.getString(monthNormColumn);
                }
                if (cursor.isNull(dayNormColumn)) {
                    card.dayNorm = null;
                } else {
                    card.dayNorm = cursor.getString(dayNormColumn);
                }
                if (cursor.isNull(firmNameColumn)) {
                    card.firmName = null;
                } else {
                    card.firmName = cursor.getString(firmNameColumn);
                }
                if (cursor.isNull(statusColumn)) {
                    card.status = null;
                } else {
                    card.status = cursor.getString(statusColumn);
                }
                if (cursor.isNull(numberColumn)) {
                    card.number = null;
                } else {
                    card.number = cursor.getString(numberColumn);
                }
                if (cursor.isNull(typeColumn)) {
                    card.type = null;
                } else {
                    card.type = cursor.getString(typeColumn);
                }
                // category and availibleDose are read directly, with no isNull check, unlike the
                // text columns.
                card.category = cursor.getInt(categoryColumn);
                card.availibleDose = cursor.getDouble(availibleDoseColumn);
                cards.add(card);
            }
            // On the normal path, the cursor is closed and the query released before the list is
            // handed back.
            cursor.close();
            query.release();
            result = cards;
        } catch (Throwable error) {
            cursor.close();
            query.release();
            throw error;
        }
        return result;
    }

    /**
     * Writes one card through the kind-0 insert adapter, which issues INSERT OR REPLACE, so a card
     * whose id already exists overwrites that row. setTransactionSuccessful runs only if the
     * insert returns. If the insert throws, endTransaction in finally closes the transaction
     * unmarked and the exception propagates.
     */
    public final void insert(GradeInfo card) {
        DataBase database = (DataBase) this.db;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            ((EntityInsertAdapter) this.cardInsertAdapter).insert(card);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes every CysavikCard row with the shared delete-all statement. The statement is
     * acquired before the transaction begins and released in finally after it ends, so it goes
     * back to the query even when executeUpdateDelete throws.
     */
    public final void deleteAll() {
        DataBase database = (DataBase) this.db;
        database.assertNotSuspendingTransaction();
        CardDeleteQuery query = (CardDeleteQuery) this.cardDeleteAllQuery;
        sqlite.Statement statement = query.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            query.release(statement);
        }
    }

    /** Replaces the stored cards with the given ones in one transaction. */
    public final void replaceAll(Iterable<GradeInfo> cards) {
        // The outer transaction wraps the ones opened by deleteAll and by each insert, and it is
        // marked successful only after the delete and every insert return; if any of them throws,
        // the outer transaction ends unmarked. An empty iterable just clears the table. Because
        // inserts use INSERT OR REPLACE, cards with ids 1, 2, 1 leave two rows, with row 1 holding
        // the third card's values.
        DataBase database = (DataBase) this.db;
        database.beginTransaction();
        try {
            deleteAll();
            for (GradeInfo card : cards) {
                insert(card);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Maps a drawable id to the ColorStateList it should be tinted with, or null when the id has
     * no tint. Checks run top to bottom and the first match wins. The explicit ids come before the
     * group checks, which cast fields to int[], so an id that reaches them on a database-mode
     * instance throws ClassCastException.
     */
    public final ColorStateList getTintList(Context context, int drawableId) {
        if (drawableId == R.drawable.abc_edit_text_material) {
            return resources.ColorResources.getColorStateList(context, R.color.abc_tint_edittext);
        } else if (drawableId == R.drawable.abc_switch_track_mtrl_alpha) {
            return resources.ColorResources.getColorStateList(context, R.color.abc_tint_switch_track);
        } else if (drawableId == R.drawable.abc_switch_thumb_material) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            // The switch thumb takes its normal and disabled colors from the theme's
            // colorSwitchThumbNormal list when that list is stateful.
            ColorStateList thumbColors = ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
            // For a null or single-color list, all three colors come straight from theme
            // attributes, with the disabled one taken via getDisabledThemeAttrColor.
            if (thumbColors == null || !thumbColors.isStateful()) {
                states[0] = StateSets.DISABLED;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
                states[1] = StateSets.CHECKED;
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                states[2] = StateSets.EMPTY;
                colors[2] = ThemeUtils.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
            } else {
                // For a stateful list, the disabled color is looked up in the list itself, falling
                // back to 0 when nothing matches, and the list's default color becomes the
                // catch-all; the checked state still uses colorControlActivated.
                states[0] = StateSets.DISABLED;
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = StateSets.CHECKED;
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                states[2] = StateSets.EMPTY;
                colors[2] = thumbColors.getDefaultColor();
            }
            return new ColorStateList(states, colors);
        } else if (drawableId == R.drawable.abc_btn_default_mtrl_shape) {
            // The three button drawables share createButtonTint and differ only in base color:
            // colorButtonNormal here, 0 for borderless, colorAccent for colored.
            return createButtonTint(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorButtonNormal));
        } else if (drawableId == R.drawable.abc_btn_borderless_material) {
            return createButtonTint(context, 0);
        } else if (drawableId == R.drawable.abc_btn_colored_material) {
            return createButtonTint(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorAccent));
        } else if (drawableId == R.drawable.abc_spinner_mtrl_am_alpha || drawableId == R.drawable.abc_spinner_textfield_background_material) {
            return resources.ColorResources.getColorStateList(context, R.color.abc_tint_spinner);
        } else if (containsId((int[]) this.cardInsertAdapter, drawableId)) {
            return ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
        } else if (containsId((int[]) this.cardDeleteByIdQuery, drawableId)) {
            return resources.ColorResources.getColorStateList(context, R.color.abc_tint_default);
        } else if (containsId((int[]) this.cardDeleteAllQuery, drawableId)) {
            return resources.ColorResources.getColorStateList(context, R.color.abc_tint_btn_checkable);
        } else {
            return drawableId == R.drawable.abc_seekbar_thumb_material ? resources.ColorResources.getColorStateList(context, R.color.abc_tint_seek_thumb) : null;
        }
    }

    /**
     * Fetches the card with the given id, or null when no row matches. The id is bound to the
     * single placeholder before the query runs, and cleanup on both paths mirrors getAllCards.
     */
    public final GradeInfo getCardById(long id) {
        QueryStatement query = QueryStatement.acquire("SELECT * FROM CysavikCard WHERE id = ?", 1);
        query.bindLong(1, id);
        DataBase database = (DataBase) this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = FuelingState.query(database, query);
        try {
            int idColumn = FuelingState.getColumnIndexOrThrow(cursor, "id");
            int titleColumn = FuelingState.getColumnIndexOrThrow(cursor, "title");
            int summColumn = FuelingState.getColumnIndexOrThrow(cursor, "summ");
            int isoColumn = FuelingState.getColumnIndexOrThrow(cursor, "iso");
            int monthNormColumn = FuelingState.getColumnIndexOrThrow(cursor, "monthNorm");
            int dayNormColumn = FuelingState.getColumnIndexOrThrow(cursor, "dayNorm");
            int firmNameColumn = FuelingState.getColumnIndexOrThrow(cursor, "firmName");
            int statusColumn = FuelingState.getColumnIndexOrThrow(cursor, "status");
            int numberColumn = FuelingState.getColumnIndexOrThrow(cursor, "number");
            int typeColumn = FuelingState.getColumnIndexOrThrow(cursor, "type");
            int categoryColumn = FuelingState.getColumnIndexOrThrow(cursor, "category");
            int availibleDoseColumn = FuelingState.getColumnIndexOrThrow(cursor, "availibleDose");
            GradeInfo card = null;
            // moveToFirst reads only the first row and returns false for an empty result, which
            // leaves card null.
            if (cursor.moveToFirst()) {
                GradeInfo loaded = new GradeInfo();
                loaded.id = cursor.getLong(idColumn);
                if (cursor.isNull(titleColumn)) {
                    loaded.title = null;
                } else {
                    loaded.title = cursor.getString(titleColumn);
                }
                if (cursor.isNull(summColumn)) {
                    loaded.summ = null;
                } else {
                    loaded.summ = cursor.getString(summColumn);
                }
                if (cursor.isNull(isoColumn)) {
                    loaded.iso = null;
                } else {
                    loaded.iso = cursor.getString(isoColumn);
                }
                if (cursor.isNull(monthNormColumn)) {
                    loaded.monthNorm = null;
                } else {
                    loaded.monthNorm = cursor.getString(monthNormColumn);
                }
                if (cursor.isNull(dayNormColumn)) {
                    loaded.dayNorm = null;
                } else {
                    loaded.dayNorm = cursor.getString(dayNormColumn);
                }
                if (cursor.isNull(firmNameColumn)) {
                    loaded.firmName = null;
                } else {
                    loaded.firmName = cursor.getString(firmNameColumn);
                }
                if (cursor.isNull(statusColumn)) {
                    loaded.status = null;
                } else {
                    loaded.status = cursor.getString(statusColumn);
                }
                if (cursor.isNull(numberColumn)) {
                    loaded.number = null;
                } else {
                    loaded.number = cursor.getString(numberColumn);
                }
                if (cursor.isNull(typeColumn)) {
                    loaded.type = null;
                } else {
                    loaded.type = cursor.getString(typeColumn);
                }
                loaded.category = cursor.getInt(categoryColumn);
                loaded.availibleDose = cursor.getDouble(availibleDoseColumn);
                card = loaded;
            }
            cursor.close();
            query.release();
            return card;
        } catch (Throwable error) {
            cursor.close();
            query.release();
            throw error;
        }
    }
}
