package com.cyrovik.view.onscreenjoystick;

/**
 * Receives VoiceButton's presses; viewType is 1 for "voice" and 2 for "sound".
 */
public interface ClickEventListener {
	void onClickEvent(int viewType);

	void onLongClickEvent(int viewType);

	void onLongClickReleaseEvent(int viewType);
}
