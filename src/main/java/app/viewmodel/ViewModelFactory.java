/*
 * Builds a new StoreViewModel for every request and ignores the requested class; c also ignores
 * its extras and forwards to create.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.extras.ModelExtras;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final ViewModel c(Class modelClass, ModelExtras extras) { return create(modelClass); }
    @Override public final ViewModel create(Class modelClass) { return new StoreViewModel(); }
}
