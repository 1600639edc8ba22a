package com.app.ui;

/**
 * What a presenter tells the screen about its requests.
 */
public interface IView {
	void netUnable();

	void netUnablePrompt();

	void startRequestData();

	void requestDataFinish();

	void requestDataFail(String msg);
}
