/*
 * MsgReceiver subclass with no added behaviour; the no-argument constructor implicitly calls
 * MsgReceiver's no-argument constructor.
 */
package com.aldevia.app;

import com.app.msg.IMsgObserver;
import com.app.msg.MsgReceiver;

public class YAMsgReceiver extends MsgReceiver {

    public YAMsgReceiver(final IMsgObserver msgObserve) {
        super(msgObserve);
	}

	public YAMsgReceiver() {
	}

}
