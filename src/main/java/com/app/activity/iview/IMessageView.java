package com.app.activity.iview;

import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.IView;

/** The main tabs as the notices presenter sees them. */
public interface IMessageView extends IView {
	void showRollTip(NotifiesItemB notify);

	void showQuestion(NotifiesItemB notify);

	void showPayFailed(NotifiesItemB notify);
}
