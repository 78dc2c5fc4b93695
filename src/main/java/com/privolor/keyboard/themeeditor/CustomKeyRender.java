/*
 * Draws a custom-themed key as up to two layered drawables: a bottom shape tinted with the theme's
 * bottom-layer color and, if there is one, a top border tinted with the top-layer color, both
 * inset by the theme's key padding. Callers fill a reusable DrawKeyParams through its chained
 * setters and pass it to drawKey. The shape and border indexes stored in the theme are 1-based and
 * map onto the three-entry drawable id arrays. Tint filters are cached by color and shared across
 * calls.
 */
package com.privolor.keyboard.themeeditor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.graphics.ColorUtils;

import com.privolor.keyboard.inputmethod.keyboard.Key;
import com.privolor.keyboard.model.Theme;

import evil.eyes.wallpaper.live.keyboard.R;

import java.util.HashMap;

public class CustomKeyRender
{
	/**
	 * The key arrays hold the keyboard drawables and the ui arrays hold the matching editor
	 * preview drawables, with three entries in each.
	 */
	public static final int[] keyShapeIds = new int[] {R.drawable.editor_key_background_shape1, R.drawable.editor_key_background_shape2, R.drawable.editor_key_background_shape3};
	public static final int[] keyBorderIds = new int[] {R.drawable.editor_key_background_border1, R.drawable.editor_key_background_border2, R.drawable.editor_key_background_border3};

	public static final int[] uiShapeIds = new int[] {R.drawable.editor_ui_key_shape1, R.drawable.editor_ui_key_shape2, R.drawable.editor_ui_key_shape3};
	public static final int[] uiBorderIds = new int[] {R.drawable.editor_ui_key_border1, R.drawable.editor_ui_key_border2, R.drawable.editor_ui_key_border3};

	/**
	 * Shared scratch array, reused by every pressed-key darkening in drawKey.
	 */
	private static float[] hsvBuffer = new float[3];
	/**
	 * Maps a color int to its MULTIPLY filter; entries are never removed, so it holds one filter
	 * for each distinct color seen.
	 */
	private static HashMap filterCache = new HashMap();

	public static void drawKey(DrawKeyParams params)
	{
		if (params.theme == null || params.theme.getRes() == null) {
			Log.e("CustomKeyRender", "theme has no resource dictionary !!! ");
			return;
		}

		Drawable background = params.theme.getRes().keyBackgroundBottomLayer.drawable();

		// when pressing shape3 button, pull the shape2 drawable instead
		if (params.pressed && isShape3Index(params.theme.getRes().keyBackgroundShapeIndex.value))
		{
			// shapeIndexOf(shape2) is 1, and adding 1 gives the 1-based index 2, which
			// getShapeDrawable turns back into keyShapeIds[1].
			background = getShapeDrawable(params.theme, shapeIndexOf(R.drawable.editor_key_background_shape2)+1);
		}

		int bgColor = params.theme.getRes().colorKeyBottomLayer.intValue();
		// Darkens by scaling the HSV value by 0.8, so a value of 1.0 becomes 0.8 while hue and
		// saturation stay the same.
		if (params.key != null && params.key.isPressed())
		{
			hsvBuffer[2] = hsvBuffer[1] = hsvBuffer[0] = 0;
			Color.colorToHSV(bgColor, hsvBuffer);
			hsvBuffer[2] *= 0.8f; // value component
			bgColor = Color.HSVToColor(hsvBuffer);
		}

		// An alpha of 0 means no override, so the color keeps its own alpha.
		if (params.alpha > 0) {
			bgColor = ColorUtils.setAlphaComponent(bgColor, params.alpha);
		}
		background.setColorFilter(getColorFilter(bgColor));

		background.setState(params.states);


		Rect bounds = background.getBounds();
		// The new bounds are inset by the padding rect, so a right of 100 with a right padding of
		// 4 ends at 96.
		if (params.right != bounds.right || params.bottom != bounds.bottom) {
			background.setBounds(params.theme.getCustomKeyPaddingRect().left, params.theme.getCustomKeyPaddingRect().top,
					params.right - params.theme.getCustomKeyPaddingRect().right, params.bottom - params.theme.getCustomKeyPaddingRect().bottom);
		}
		background.draw(params.canvas);

		// If the top layer has no drawable, only the bottom layer is drawn.
		Drawable foreground = params.theme.getRes().keyBackgroundTopLayer.drawable();

		// when pressing shape3 button, pull the shape2 border drawable instead
		if (foreground != null)
		{
			if (params.pressed && isShape3Index(params.theme.getRes().keyBackgroundBorderIndex.value))
			{
				// Same remap as the background: a pressed key whose border index is 3 draws the
				// 1-based border 2, which is keyBorderIds[1].
				foreground = getBorderDrawable(params.theme, shapeIndexOf(R.drawable.editor_key_background_shape2)+1);
			}

			int fgColor = params.theme.getRes().colorKeyTopLayer.intValue();
			if (params.alpha > 0) {
				fgColor = ColorUtils.setAlphaComponent(fgColor, params.alpha);
			}
			foreground.setColorFilter(getColorFilter(fgColor));

			foreground.setState(params.states);
			Rect bounds2 = foreground.getBounds();
			if (params.right != bounds2.right || params.bottom != bounds2.bottom) {
				foreground.setBounds(params.theme.getCustomKeyPaddingRect().left, params.theme.getCustomKeyPaddingRect().top,
						params.right - params.theme.getCustomKeyPaddingRect().right, params.bottom - params.theme.getCustomKeyPaddingRect().bottom);
			}
			foreground.draw(params.canvas);
		}
	}

	/**
	 * Returns the 0-based position of a drawable id in keyBorderIds, or -1 if it is absent;
	 * shapeIndexOf does the same for keyShapeIds.
	 */
	public static int borderIndexOf(int id) {
		int index = 0;
		for (int i : keyBorderIds) {
			if (i == id) return index;
			index++;
		}
		return -1;
	}

	public static int shapeIndexOf(int id) {
		int index = 0;
		for (int i : keyShapeIds) {
			if (i == id) return index;
			index++;
		}
		return -1;
	}

	public static Drawable getDefaultBorderDrawable(Theme theme) {
		return getBorderDrawable(theme, theme.getRes().keyBackgroundBorderIndex.value);
	}

	/**
	 * Takes a 1-based index, where 1 to 3 map to keyBorderIds[0..2]; any other value, including 0,
	 * is logged and gives null.
	 */
	public static Drawable getBorderDrawable(Theme theme, int index) {
		index = index - 1;
		int safeIndex = Math.max(Math.min(keyBorderIds.length-1, index), 0);
		if (index != safeIndex) {
			Log.e("CustomKeyRender", "ERROR on index out of bounds " + index);
			return null;
		}
		return theme.getContext().getResources().getDrawable(keyBorderIds[safeIndex]);
	}

	public static Drawable getDefaultShapeDrawable(Theme theme) {
		return getShapeDrawable(theme, theme.getRes().keyBackgroundShapeIndex.value);
	}

	/**
	 * Also 1-based, but an out-of-range index is clamped rather than rejected, so after logging, 0
	 * gives shape1 and 5 gives shape3.
	 */
	public static Drawable getShapeDrawable(Theme theme, int index) {
		index = index-1;
		int safeIndex = Math.max(Math.min(keyShapeIds.length-1, index), 0);
		if (index != safeIndex) {
			Log.e("CustomKeyRender", "ERROR on index out of bounds " + index);
		}
		return theme.getContext().getResources().getDrawable(keyShapeIds[safeIndex]);
	}

	public static PorterDuffColorFilter getColorFilter(int color) {
		PorterDuffColorFilter filter = (PorterDuffColorFilter) filterCache.get(color);
		if (filter == null) {
			filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
			filterCache.put(color, filter);

		}

		return filter;

	}

	/**
	 * True for the 1-based index 3, since shapeIndexOf(shape3) is 2; drawKey also applies it to
	 * the border index, whose array has the same length.
	 */
	private static boolean isShape3Index(int index) {
		return index == shapeIndexOf(R.drawable.editor_key_background_shape3) +1;
	}

	/**
	 * Mutable argument holder filled through chained setters; reset clears every field, so one
	 * instance can be reused from key to key.
	 */
	public static class DrawKeyParams
	{
		protected Theme theme;
		protected int[] states;
		protected int right;
		protected int bottom;
		protected Canvas canvas;
		/**
		 * A value of 0 keeps each color's own alpha, and any positive value replaces it.
		 */
		protected int alpha;
		protected Key key;
		/**
		 * Separate from key.isPressed(): this flag selects the shape3 remap, while the key's own
		 * pressed state decides the darkening.
		 */
		protected boolean pressed;

		public DrawKeyParams reset()
		{
			theme = null;
			states = null;
			right = 0;
			bottom = 0;
			canvas = null;
			alpha = 0;
			key = null;
			pressed = false;
			return this;
		}

		public DrawKeyParams setAlpha(int alpha) {
			this.alpha = alpha;
			return this;
		}

		public DrawKeyParams setBottom(int bottom) {
			this.bottom = bottom;
			return this;
		}

		public DrawKeyParams setRight(int right) {
			this.right = right;
			return this;
		}

		public DrawKeyParams setCanvas(Canvas canvas) {
			this.canvas = canvas;
			return this;
		}

		public DrawKeyParams setStates(int[] states) {
			this.states = states;
			return this;
		}

		public DrawKeyParams setKey(Key key) {
			this.key = key;
			return this;
		}

		public DrawKeyParams setPressed(boolean pressed) {
			this.pressed = pressed;
			return this;
		}

		public DrawKeyParams setTheme(Theme theme) {
			this.theme = theme;
			return this;
		}
	}
}
