// Stand-in for android-wheel's kankan.wheel.widget.adapters.NumericWheelAdapter (no registry serves the library).
// The wheel's items are the numbers minValue..maxValue; item i shows minValue + i.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter implements WheelViewAdapter {
	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public CharSequence getItemText(int index) {
		return Integer.toString(minValue + index);
	}
}
