package com.app.model.net;

/**
 * Told how far an upload has come: bytes sent, bytes in all, and whether the numbers are known.
 */
public interface HttpProgress {
	void onProgress(int current, int total, boolean known);
}
