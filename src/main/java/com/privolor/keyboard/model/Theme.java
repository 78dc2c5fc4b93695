package com.privolor.keyboard.model;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A keyboard theme: the context its drawables come from, its resource dictionary (null until
 * set) and the padding that insets each key's background.
 */
public class Theme
{
	private Context context;
	private Res res;
	private final Rect customKeyPaddingRect = new Rect();

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	public Res getRes()
	{
		return res;
	}

	public void setRes(Res res)
	{
		this.res = res;
	}

	public Rect getCustomKeyPaddingRect()
	{
		return customKeyPaddingRect;
	}

	/**
	 * The key background: a bottom (fill) layer and a top (border) layer, whose drawable is null
	 * when the key has no border. Shape and border indices are 1-based; colors are ARGB ints.
	 */
	public static class Res
	{
		public Layer keyBackgroundBottomLayer;
		public Layer keyBackgroundTopLayer;
		public Index keyBackgroundShapeIndex;
		public Index keyBackgroundBorderIndex;
		public Integer colorKeyBottomLayer;
		public Integer colorKeyTopLayer;
	}

	public static class Layer
	{
		private final Drawable drawable;

		public Layer(Drawable drawable)
		{
			this.drawable = drawable;
		}

		public Drawable drawable()
		{
			return drawable;
		}
	}

	public static class Index
	{
		public final int value;

		public Index(int value)
		{
			this.value = value;
		}
	}
}
