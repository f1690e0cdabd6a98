/*
 * Receives the start notice and the result code of a sent request.
 */
package net.rentarex;

public interface RequestCallback {
	void onStart2();
	void onResult(int requestCode);
}
