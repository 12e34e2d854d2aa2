/*
 * Scrolls the LoopView to targetItem on a Timer: the first run sets distance from the selected
 * item's index, and each run moves up to 10 units and posts redraw 1000. With under 1 unit left,
 * it cancels the Timer and posts 2000.
 */
package com.framework.widget.datetime;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask
{

	float distance;

	final Timer timer;

	final int targetItem;
	float speed;

	final LoopView loopView;

	MyTimerTask(LoopView loopview, int targetItem, Timer timer)
	{
		loopView = loopview;
		this.targetItem = targetItem;
		this.timer = timer;
		// 2.147484E+09F 表示距离尚未初始化
		distance = 2.147484E+09F;
		speed = 0.0F;
	}

	public final void run()
	{
		if (distance == 2.147484E+09F)
		{
			distance = (targetItem - LoopView.getSelectItem(loopView)) * loopView.l * loopView.h;
			if (targetItem > LoopView.getSelectItem(loopView))
				speed = -1000F;
			else
				speed = 1000F;
		}
		if (Math.abs(distance) < 1.0F)
		{
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
		} else
		{
			int offset = (int) ((speed * 10F) / 1000F);
			// Shortens the last step to the exact remainder, e.g. distance 4 with offset -10
			// becomes -4, so the scroll lands without overshoot.
			if (Math.abs(distance) < Math.abs(offset))
				offset = (int) -distance;
			loopView.totalScrollY = loopView.totalScrollY - offset;
			distance = distance + offset;
			loopView.handler.sendEmptyMessage(1000);
		}
	}
}
