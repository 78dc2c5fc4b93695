package com.privolor.keyboard.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutUtil
{
	/**
	 * Runs runnable once, after the first layout that gives view a width.
	 */
	public static void runAfterLayout(final View view, final Runnable runnable)
	{
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override public void onGlobalLayout()
			{
				if (view.getWidth() == 0)
					return;
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				runnable.run();
			}
		});
	}
}
