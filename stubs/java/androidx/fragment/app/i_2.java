// Stand-in for fragment's merged Kotlin lambda class, typed as a Function1.
package androidx.fragment.app;

import app.function.Transform;

public abstract class i_2 implements Transform {
}
