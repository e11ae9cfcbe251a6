// Stand-in for android-wheel's kankan.wheel.widget.adapters.ArrayWheelAdapter (no registry serves the library).
// The wheel's items are the array's elements, shown by toString().
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		T item = items[index];
		return item == null ? "" : item.toString();
	}
}
