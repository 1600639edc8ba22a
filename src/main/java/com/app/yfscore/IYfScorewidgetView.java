/*
 * Host actions for the score screen; YfScoreWidget calls the first four on button taps.
 */
package com.app.yfscore;

import com.app.ui.IView;

public interface IYfScorewidgetView extends IView {
	void answerQuestion();

	void sendQuestion();

	void sendmail();

	void checkAnswers();

	void setYfQuestion();

	void showYfScore();
}
