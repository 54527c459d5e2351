/*
 * Empty ViewModel that holds no state and has no behaviour.
 */
package app.fueling;

import androidx.lifecycle.ViewModel;

public final class FuelingViewModel extends ViewModel {
}
