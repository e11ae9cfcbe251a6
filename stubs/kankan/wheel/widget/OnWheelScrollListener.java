// Stand-in for android-wheel's kankan.wheel.widget.OnWheelScrollListener (no registry serves the library).
// Told by WheelView when a drag starts and when it ends.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
