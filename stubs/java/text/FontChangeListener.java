// Stand-in for Material's TextDrawableHelper.TextDrawableDelegate.
package text;

public interface FontChangeListener {
    void onFontChanged();
}
