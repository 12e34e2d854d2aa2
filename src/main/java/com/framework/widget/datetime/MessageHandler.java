/*
 * Routes LoopView messages on the handler's thread: 1000 invalidates the view to redraw, 2000
 * calls LoopView.b and 3000 calls c.
 */
package com.framework.widget.datetime;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{

	public final void handleMessage(Message message)
	{
		if (message.what == 1000)
			loopView.invalidate();
		if (message.what == 2000)
			LoopView.b(loopView);
		else if (message.what == 3000)
			loopView.c();
		super.handleMessage(message);
	}

	final LoopView loopView;

	MessageHandler(LoopView loopview)
	{
		loopView = loopview;
	}
}
