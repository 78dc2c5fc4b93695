package com.privolor.keyboard.inputmethod.keyboard;

/**
 * One keyboard key; pressed while a finger is on it.
 */
public class Key
{
	private boolean pressed;

	public boolean isPressed()
	{
		return pressed;
	}

	public void setPressed(boolean pressed)
	{
		this.pressed = pressed;
	}
}
