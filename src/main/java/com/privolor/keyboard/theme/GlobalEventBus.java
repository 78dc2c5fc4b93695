/*
 * Gives every caller the same process-wide greenrobot EventBus default instance.
 */
package com.privolor.keyboard.theme;

import org.greenrobot.eventbus.EventBus;

/**
 * The process-wide event bus.
 */
public class GlobalEventBus
{
	public static EventBus getInstance()
	{
		return EventBus.getDefault();
	}
}
