package com.cyrovik.view.onscreenjoystick;

/**
 * Receives the joystick's knob position while it is dragged and on release: x from -1 (left) to
 * 1 (right), y from -1 (down) to 1 (up), and the direction code AVIOCTRL_PTZ_* (NONE on release).
 */
public interface OnScreenJoystickListener {
	void onTouch(OnScreenJoystick joystick, float x, float y, int direction);
}
