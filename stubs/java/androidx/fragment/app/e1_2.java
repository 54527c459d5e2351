// Stand-in for fragment's FragmentViewLifecycleOwner: the view's lifecycle and saved state.
package androidx.fragment.app;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public final class e1_2 implements SavedStateRegistryOwner {

    public final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    public final Restorer e = new Restorer(SavedStateRegistryController.create(this));

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public SavedStateRegistry getSavedStateRegistry() {
        return e.controller.getSavedStateRegistry();
    }

    public static final class Restorer {

        final SavedStateRegistryController controller;

        Restorer(SavedStateRegistryController controller) {
            this.controller = controller;
        }

        public void b(Bundle state) {
            controller.performRestore(state);
        }
    }
}
