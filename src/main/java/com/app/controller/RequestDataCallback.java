package com.app.controller;

/**
 * Receives the result of a request on the main thread; null when the request failed.
 */
public interface RequestDataCallback<T> {
	void dataCallback(T obj);
}
