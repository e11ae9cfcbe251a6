// Stand-in for android-wheel's kankan.wheel.widget.adapters.WheelViewAdapter (no registry serves the library).
// Reduced to what the stand-in WheelView draws: the number of items and each item's text.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
