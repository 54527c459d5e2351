package app.viewmodel;

import androidx.lifecycle.s0_2;
import androidx.lifecycle.t0_2;

import app.extras.ModelExtras;

/**
 * Both creation paths ignore the class and extras and always return a new StoreViewModel.
 */
public final class ViewModelFactory implements t0_2 {
    @Override public final s0_2 c(Class modelClass, ModelExtras extras) { return a(modelClass); }
    @Override public final s0_2 a(Class modelClass) { return new StoreViewModel(); }
}
