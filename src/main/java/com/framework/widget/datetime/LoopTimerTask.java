/*
 * Flings the LoopView on a Timer: each run turns velocity into an offset subtracted from
 * totalScrollY, posts redraw message 1000 and eases velocity 20 toward zero. Once the velocity's
 * magnitude is 20 or less, the task cancels the Timer and posts 2000.
 */
package com.framework.widget.datetime;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask
{

	final float initialVelocity;

	final Timer timer;

	/**
	 * Current velocity; the sign sets direction, and positive values lower totalScrollY.
	 */
	float velocity;

	LoopTimerTask(LoopView loopview, float initialVelocity, Timer timer)
	{
		loopView = loopview;
		this.initialVelocity = initialVelocity;
		this.timer = timer;
		// 2.147484E+09F 表示速度尚未初始化
		velocity = 2.147484E+09F;
	}

	private void initVelocity()
	{
		// On the first run only, caps the start velocity at ±2000, e.g. 3500 becomes 2000 and 150
		// stays 150.
		if (velocity == 2.147484E+09F)
			if (Math.abs(initialVelocity) > 2000F)
			{
				if (initialVelocity > 0.0F)
					velocity = 2000F;
				else
					velocity = -2000F;
			} else
			{
				velocity = initialVelocity;
			}
	}

	public final void run()
	{
		initVelocity();
		if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20f)
		{
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
		} else
		{
			// One hundredth of velocity, truncated: 2000 gives 20, 90 gives 0.
			int offset = (int) ((velocity * 10F) / 1000F);
			loopView.totalScrollY = loopView.totalScrollY - offset;
			if (!loopView.isLoop)
			{
				// 每个item所占的高度
				float itemHeight = loopView.l * (loopView.h);
				// Without looping, pins the scroll to the first or last item and sets velocity to
				// ±40, which decays to 20 below, so the next run stops the fling.
				if (loopView.totalScrollY <= (int) (-(loopView.position * itemHeight)))
				{
					velocity = 40F;
					loopView.totalScrollY = (int) (-(loopView.position * itemHeight));
				} else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.position) * itemHeight))
				{
					loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.position) * itemHeight);
					velocity = -40F;
				}
			}
			if (velocity < 0.0F)
				velocity = velocity + 20F;
			else
				velocity = velocity - 20F;
			loopView.handler.sendEmptyMessage(1000);
		}
	}

	final LoopView loopView;
}
