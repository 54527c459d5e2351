// Stand-in for the bottom bar's item listener lambda; the menu callback reads its owner (the activity).
package navigation;

public final class NavigationListener implements ItemSelectedListener {
    public final Object owner;

    public NavigationListener(Object owner) {
        this.owner = owner;
    }
}
