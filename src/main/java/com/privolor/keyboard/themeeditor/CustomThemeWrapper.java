package com.privolor.keyboard.themeeditor;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.privolor.keyboard.model.Theme;

/**
 * Holds the custom theme that the editor builds.
 */
public class CustomThemeWrapper
{
	private static CustomThemeWrapper instance;
	private final Theme theme = new Theme();

	public static CustomThemeWrapper getInstance()
	{
		if (instance == null)
			instance = new CustomThemeWrapper();
		return instance;
	}

	public Theme getTheme()
	{
		return theme;
	}

	/**
	 * Sets the key background from drawable ids of CustomKeyRender.keyShapeIds and keyBorderIds
	 * and "#AARRGGBB" colors. A borderId of 0 means no border layer, and strokeColor is then not
	 * read. The last argument is not used.
	 */
	public void setKeyBackground(Context context, int shapeId, int borderId, String fillColor, String strokeColor, boolean unused)
	{
		Theme.Res res = new Theme.Res();
		res.keyBackgroundBottomLayer = new Theme.Layer(ContextCompat.getDrawable(context, shapeId));
		res.keyBackgroundShapeIndex = new Theme.Index(CustomKeyRender.shapeIndexOf(shapeId) + 1);
		res.colorKeyBottomLayer = Color.parseColor(fillColor);
		res.keyBackgroundTopLayer = new Theme.Layer(borderId == 0 ? null : ContextCompat.getDrawable(context, borderId));
		res.keyBackgroundBorderIndex = new Theme.Index(CustomKeyRender.borderIndexOf(borderId) + 1);
		res.colorKeyTopLayer = borderId == 0 ? 0 : Color.parseColor(strokeColor);
		theme.setContext(context.getApplicationContext());
		theme.setRes(res);
	}
}
