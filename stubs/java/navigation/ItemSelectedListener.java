// Stand-in for Material's NavigationBarView.OnItemSelectedListener; the bar's menu callback reads the listener itself.
package navigation;

public interface ItemSelectedListener {
}
