/*
 * Runs CustomKeyRender.drawKey against the custom theme that CustomThemeWrapper builds, on a
 * 100x60 bitmap canvas, then reads the result back from the theme's own fill and border drawables:
 * their color filters and bounds. Color filters are compared with assertSame, so the tests also
 * depend on getColorFilter returning one cached filter per color. The theme helper takes array
 * positions into keyShapeIds and keyBorderIds and uses fill #80FF0000 and border #7F00FF00.
 */
package com.privolor.keyboard.themeeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.privolor.keyboard.inputmethod.keyboard.Key;
import com.privolor.keyboard.model.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evil.eyes.wallpaper.live.keyboard.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomKeyRenderTest
{
	final Context context = RuntimeEnvironment.getApplication();

	@Test public void drawsTintedLayersInsetByPadding()
	{
		Theme theme = theme(1, 1);
		// The padding acts as insets: left 2, top 3, right 100 - 4 = 96, bottom 60 - 5 = 55, which
		// gives the expected bounds for both layers.
		theme.getCustomKeyPaddingRect().set(2, 3, 4, 5);
		CustomKeyRender.drawKey(params(theme));
		// When the key is not pressed, each layer is tinted with its theme color exactly as given,
		// alpha included.
		assertSame(CustomKeyRender.getColorFilter(0x80FF0000), fill(theme).getColorFilter());
		assertSame(CustomKeyRender.getColorFilter(0x7F00FF00), border(theme).getColorFilter());
		assertEquals(new Rect(2, 3, 96, 55), fill(theme).getBounds());
		assertEquals(new Rect(2, 3, 96, 55), border(theme).getBounds());
	}

	@Test public void pressedKeyIsDarkenedAndAlphaReplaced()
	{
		Theme theme = theme(0, 0);
		Key key = new Key();
		key.setPressed(true);
		// Here the pressed state comes from the key, not from setPressed. The fill's HSV value is
		// scaled by 0.8, so its red 0xFF drops to about 0xCC, and its alpha is replaced by 0x40.
		// The border keeps its RGB but also takes alpha 0x40, so 0x7F00FF00 becomes 0x4000FF00.
		CustomKeyRender.drawKey(params(theme).setKey(key).setAlpha(0x40));
		float[] hsv = new float[3];
		Color.colorToHSV(0x80FF0000, hsv);
		hsv[2] *= 0.8f;
		assertSame(CustomKeyRender.getColorFilter(Color.HSVToColor(0x40, hsv)), fill(theme).getColorFilter());
		assertSame(CustomKeyRender.getColorFilter(0x4000FF00), border(theme).getColorFilter());
	}

	@Test public void pressedShape3IsDrawnWithShape2()
	{
		Theme theme = theme(2, 2);
		// With position 2, meaning shape and border index 3, and the key pressed, the theme's own
		// drawables are expected to get no color filter at all.
		CustomKeyRender.drawKey(params(theme).setPressed(true));
		assertNull(fill(theme).getColorFilter());
		assertNull(border(theme).getColorFilter());
	}

	@Test public void missingThemeOrLayersAreSkipped()
	{
		CustomKeyRender.drawKey(params(null));
		CustomKeyRender.drawKey(params(new Theme()));
		// A borderId of 0 leaves the border drawable null. The assertion below expects
		// borderIndexOf(0) to return -1, so the 1-based index is 0. The empty stroke color is
		// never parsed.
		CustomThemeWrapper.getInstance().setKeyBackground(context, CustomKeyRender.keyShapeIds[0], 0, "#80FF0000", "", true);
		Theme theme = CustomThemeWrapper.getInstance().getTheme();
		assertNull(border(theme));
		assertEquals(0, theme.getRes().keyBackgroundBorderIndex.value);
		// A null border layer does not stop the fill from being tinted.
		CustomKeyRender.drawKey(params(theme));
		assertSame(CustomKeyRender.getColorFilter(0x80FF0000), fill(theme).getColorFilter());
	}

	@Test public void lookupsTakeOneBasedIndices()
	{
		Theme theme = theme(2, 2);
		// Index 2 gives shape2. Out-of-range indices are expected to clamp: 0 gives shape1 and 9
		// gives shape3.
		assertEquals(R.drawable.editor_key_background_shape2, resId(CustomKeyRender.getShapeDrawable(theme, 2)));
		assertEquals(R.drawable.editor_key_background_shape1, resId(CustomKeyRender.getShapeDrawable(theme, 0)));
		assertEquals(R.drawable.editor_key_background_shape3, resId(CustomKeyRender.getShapeDrawable(theme, 9)));
		assertEquals(R.drawable.editor_key_background_border2, resId(CustomKeyRender.getBorderDrawable(theme, 2)));
		// Border lookups do not clamp: 0 and 4 are both expected to return null.
		assertNull(CustomKeyRender.getBorderDrawable(theme, 0));
		assertNull(CustomKeyRender.getBorderDrawable(theme, 4));
		// With this theme at shape and border 3, the defaults are expected to be shape3 and
		// border3.
		assertEquals(R.drawable.editor_key_background_shape3, resId(CustomKeyRender.getDefaultShapeDrawable(theme)));
		assertEquals(R.drawable.editor_key_background_border3, resId(CustomKeyRender.getDefaultBorderDrawable(theme)));
	}

	/**
	 * The custom theme as the editor's panel sets it, with no key padding.
	 */
	Theme theme(int shape, int border)
	{
		// Each call replaces Res, but the singleton keeps the same Theme and its padding Rect.
		CustomThemeWrapper.getInstance().setKeyBackground(context, CustomKeyRender.keyShapeIds[shape], CustomKeyRender.keyBorderIds[border], "#80FF0000", "#7F00FF00", true);
		Theme theme = CustomThemeWrapper.getInstance().getTheme();
		// Cleared because padding set by an earlier call would otherwise remain on the shared
		// Theme.
		theme.getCustomKeyPaddingRect().setEmpty();
		return theme;
	}

	CustomKeyRender.DrawKeyParams params(Theme theme)
	{
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
		// Each call gets a fresh canvas and reset params; the empty states array means no drawable
		// state is set.
		return new CustomKeyRender.DrawKeyParams().reset().setTheme(theme).setCanvas(canvas).setRight(100).setBottom(60).setStates(new int[0]);
	}

	Drawable fill(Theme theme)
	{
		return theme.getRes().keyBackgroundBottomLayer.drawable();
	}

	Drawable border(Theme theme)
	{
		return theme.getRes().keyBackgroundTopLayer.drawable();
	}

	int resId(Drawable drawable)
	{
		// Returns the drawable resource id that Robolectric recorded when it created the drawable.
		return shadowOf(drawable).getCreatedFromResId();
	}
}
