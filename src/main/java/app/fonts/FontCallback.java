/*
 * Receives font-loading outcomes: a failure signal, or an indexed result value.
 */
package app.fonts;

public interface FontCallback {
    void onFailure();

    void onResult(int index, Object value);
}
