/*
 * Stand-in for the IP camera SDK's camera session, which the main page holds while a bound camera is shown.
 * A camera is a device and is not rebuilt here: no camera answers, so a session never connects and
 * disconnect() has nothing to close.
 */
package p2p.camera;

public class P2PCamera {
	/** A session with the camera of this UID; none is opened. */
	public P2PCamera(String uid) {
	}

	public void disconnect() {
	}
}
