// Stand-in for fragment's FragmentViewLifecycleOwner: the view's lifecycle and saved state.
package androidx.fragment.app;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public final class ViewLifecycleOwner implements SavedStateRegistryOwner {

    public final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final SavedStateRegistryController controller = SavedStateRegistryController.create(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public SavedStateRegistry getSavedStateRegistry() {
        return controller.getSavedStateRegistry();
    }

    public void performRestore(Bundle state) {
        controller.performRestore(state);
    }
}
