/*
 * Builds a theme-editor panel for keyboard buttons with two rows of color swatches (fill and
 * stroke) taken from ThemeEditorActivity.colors, a row of six shape choices and two opacity seek
 * bars. The constructor inflates the layout and then wires the views, and the swatches are added
 * only after the color row has been laid out. Each selection, and each finished seek-bar drag,
 * writes one shared field (fillColor, strokeColor, shapeIndex, fillOpacity or strokeOpacity) and
 * calls applyTheme. applyTheme folds the opacities into the color strings, posts an editor event
 * and passes the chosen shape, border and colors to CustomThemeWrapper.
 */
package com.privolor.keyboard.themeeditor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privolor.keyboard.theme.GlobalEventBus;
import com.privolor.keyboard.ui.ThemeEditorActivity;
import com.privolor.keyboard.utils.LayoutUtil;

import java.util.ArrayList;

import evil.eyes.wallpaper.live.keyboard.R;

public class ButtonsChooserView extends RelativeLayout
{
	LinearLayout colorLayout;
	LinearLayout strokeColorsLayout;
	LinearLayout shapesLayout;
	RelativeLayout strokeLayout;
	SeekBar fillSeekBar;
	SeekBar strokeSeekBar;
	/**
	 * Horizontal margin in pixels on each side of a swatch; the swatch shrinks by twice this, so
	 * the swatch and its margins still fill the computed slot width.
	 */
	int margin = 2;

	/**
	 * Colors are kept as "#AARRGGBB" strings; updateColors depends on that form because it
	 * replaces the two alpha digits after the '#'.
	 */
	String fillColor = "#80000000";
	String strokeColor = "#80FFFFFF";
	/**
	 * Starts at 4, the second bordered shape, which matches the check shown at first in
	 * populateShapes; valid values run from 0 to 5.
	 */
	int shapeIndex = 4;
	/**
	 * Opacities are percentages from 0 to 100, turned into alpha bytes by formatAlphaHex.
	 */
	int fillOpacity = 10;
	int strokeOpacity = 50;

	public ButtonsChooserView(Context context)
	{
		super(context);
		// Inflating must come first, because initViews looks up children that exist only after the
		// layout has been added to this view.
		initInflate();
	}

	protected void initViews()
	{
		colorLayout = findViewById(R.id.color_layout_button);
		strokeColorsLayout = findViewById(R.id.button_stroke_colors);
		shapesLayout = findViewById(R.id.shapes_layout);
		strokeLayout = findViewById(R.id.button_stroke_layout);

		// swatch size depends on the measured width of the row
		LayoutUtil.runAfterLayout(colorLayout, new Runnable()
		{
			@Override public void run()
			{
				// There are twelve slots per row width, so a 600 px row gives 50 px per swatch
				// slot.
				populateColorSwatches(colorLayout.getWidth() / 12);
			}
		});

		populateShapes();
		bindSeekBars();
	}

	protected void updateColors()
	{
		String fillOpacityString = formatAlphaHex(fillOpacity);
		// Drops the '#' and the old alpha pair; with fillOpacity 10, "#80000000" becomes
		// "#19000000" (255 * 10 / 100 = 25.5, truncated to 25 = 0x19).
		fillColor = fillColor.substring(3);
		fillColor = "#" + fillOpacityString + fillColor;

		String strokeOpacityString = formatAlphaHex(strokeOpacity);
		strokeColor = strokeColor.substring(3);
		strokeColor = "#" + strokeOpacityString + strokeColor;
	}

	protected void updateStrokeVisibility(int shapeIndex)
	{
		// Indices 0 to 2 are the shapes without a border, so the stroke controls are hidden for
		// them.
		if (shapeIndex < 3)
			strokeLayout.setVisibility(View.GONE);
		else
			strokeLayout.setVisibility(View.VISIBLE);
	}

	protected void initInflate()
	{
		inflate(getContext(), R.layout.button_chooser_layout, this);
		initViews();
	}

	protected String formatAlphaHex(int alpha)
	{
		// Truncates toward zero: 50 gives 127 ("7F"), 100 gives 255 ("FF") and 0 gives "00".
		int alpha255 = (int) (255 * (float) alpha / 100);
		return String.format("%1$02X", alpha255);
	}

	/**
	 * Fills the fill and stroke rows with one swatch per palette entry, in palette order, so a
	 * list index in the click handlers equals the palette index.
	 */
	protected void populateColorSwatches(int size)
	{
		ArrayList<View> colorViews = new ArrayList<View>();
		ArrayList<View> strokeColorViews = new ArrayList<View>();

		for (int i = 0; i < ThemeEditorActivity.colors.size(); i++)
		{
			LayoutInflater li = LayoutInflater.from(getContext());
			View v = li.inflate(R.layout.color_holder, colorLayout, false);
			View vStroke = li.inflate(R.layout.color_holder, strokeColorsLayout, false);
			View colorView = v.findViewById(R.id.color_view);
			View strokeView = vStroke.findViewById(R.id.color_view);
			// The first palette entry gets a grey outlined circle and the rest get a plain circle.
			colorView.setBackgroundResource(i == 0 ? R.drawable.circle_editor_outline_grey : R.drawable.circle_editor);
			strokeView.setBackgroundResource(i == 0 ? R.drawable.circle_editor_outline_grey : R.drawable.circle_editor);
			ImageView imgChecked = v.findViewById(kohii.v1.R.id.checked);
			ImageView imgStrokeChecked = vStroke.findViewById(kohii.v1.R.id.checked);
			Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_circle_outline_5729bd);
			imgChecked.setImageDrawable(drawable);
			imgStrokeChecked.setImageDrawable(drawable);

			// At first the stroke row marks entry 0 and the fill row marks entry 1.
			if (i == 0)
			{
				imgStrokeChecked.setVisibility(View.VISIBLE);
			}
			if (i == 1)
			{
				imgChecked.setVisibility(View.VISIBLE);
			}

			// Both rows share one params object, sized so that the swatch plus both margins equals
			// size.
			ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(size - margin * 2, size - margin * 2);

			// Strips the alpha pair so the swatch is tinted with the opaque RGB of the palette
			// entry; the MULTIPLY filter applies that tint to the circle drawable.
			int color = Color.parseColor("#" + ThemeEditorActivity.colors.get(i).substring(3));

			PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
			colorView.getBackground().setColorFilter(filter);
			strokeView.getBackground().setColorFilter(filter);

			params.setMargins(margin, 0, margin, 0);
			colorLayout.addView(v, params);
			strokeColorsLayout.addView(vStroke, params);

			colorViews.add(v);
			strokeColorViews.add(vStroke);
		}

		for (int i = 0; i < colorViews.size(); i++)
		{
			final int position = i;
			colorViews.get(i).setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View v)
				{
					// Stores the full palette string with its alpha; when applyTheme runs,
					// updateColors swaps that alpha for the current fill opacity.
					fillColor = ThemeEditorActivity.colors.get(position);
					// Shows this swatch's check, then hides the check on every other swatch in the
					// same row.
					v.findViewById(kohii.v1.R.id.checked).setVisibility(View.VISIBLE);
					clearOthersFromColorRow(ButtonsChooserView.this, position, colorViews);
					applyTheme();
				}
			});
		}

		for (int i = 0; i < strokeColorViews.size(); i++)
		{
			final int position = i;
			strokeColorViews.get(i).setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View v)
				{
					strokeColor = ThemeEditorActivity.colors.get(position);
					v.findViewById(kohii.v1.R.id.checked).setVisibility(View.VISIBLE);
					clearOthersFromColorRow(ButtonsChooserView.this, position, strokeColorViews);
					applyTheme();
				}
			});
		}
	}

	/**
	 * Six shape cells: indices 0 to 2 show the plain shapes and 3 to 5 the bordered ones.
	 */
	protected void populateShapes()
	{
		LayoutInflater li = LayoutInflater.from(getContext());
		final ArrayList<View> shapeViews = new ArrayList<View>();
		shapeViews.add(li.inflate(R.layout.shape_holder, shapesLayout, false));
		shapeViews.add(li.inflate(R.layout.shape_holder, shapesLayout, false));
		shapeViews.add(li.inflate(R.layout.shape_holder, shapesLayout, false));
		shapeViews.add(li.inflate(R.layout.shape_holder, shapesLayout, false));
		shapeViews.add(li.inflate(R.layout.shape_holder, shapesLayout, false));
		shapeViews.add(li.inflate(R.layout.shape_holder, shapesLayout, false));
		for (int i = 0; i < shapeViews.size(); i++)
		{
			final int position = i;
			View v = shapeViews.get(i);
			View shapeView = v.findViewById(R.id.shape_view);
			// All these arrays have three entries, so an i below 3 picks uiShapeIds[i] and an i
			// from 3 to 5 picks uiBorderIds[i - 3].
			shapeView.setBackgroundResource(i < CustomKeyRender.keyBorderIds.length ? CustomKeyRender.uiShapeIds[i] : CustomKeyRender.uiBorderIds[i - CustomKeyRender.keyShapeIds.length]);
			shapesLayout.addView(v);

			// uiBorderIds.length + 1 is 4, the same as the starting shapeIndex.
			if (i == CustomKeyRender.uiBorderIds.length + 1) {
				v.findViewById(kohii.v1.R.id.checked).setVisibility(View.VISIBLE);
			}

			v.setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View v)
				{
					shapeIndex = position;
					v.findViewById(kohii.v1.R.id.checked).setVisibility(View.VISIBLE);
					clearOthersFromShapeRow(ButtonsChooserView.this, position, shapeViews);
					// applyTheme reads shapeIndex, so shapeIndex has to be assigned before this
					// call.
					applyTheme();
					updateStrokeVisibility(position);
				}
			});
		}
	}

	protected void applyTheme()
	{
		// Runs first so that the color strings passed below carry the current opacities.
		updateColors();
		GlobalEventBus.getInstance().post(new ThemeEditorActivity.EditorEvents(1));
		// Cases 0 to 2 set only a shape, with border 0 and an empty stroke; cases 3 to 5 reuse
		// shapes 0 to 2 and add the border at the same offset, so 4 pairs keyShapeIds[1] with
		// keyBorderIds[1]. Any other value sets nothing.
		switch (shapeIndex)
		{
			case 0:
				CustomThemeWrapper.getInstance().setKeyBackground(getContext(), CustomKeyRender.keyShapeIds[0], 0, fillColor, "", true);
				break;
			case 1:
				CustomThemeWrapper.getInstance().setKeyBackground(getContext(), CustomKeyRender.keyShapeIds[1], 0, fillColor, "", true);
				break;
			case 2:
				CustomThemeWrapper.getInstance().setKeyBackground(getContext(), CustomKeyRender.keyShapeIds[2], 0, fillColor, "", true);
				break;
			case 3:
				CustomThemeWrapper.getInstance().setKeyBackground(getContext(), CustomKeyRender.keyShapeIds[0], CustomKeyRender.keyBorderIds[0], fillColor, strokeColor, true);
				break;
			case 4:
				CustomThemeWrapper.getInstance().setKeyBackground(getContext(), CustomKeyRender.keyShapeIds[1], CustomKeyRender.keyBorderIds[1], fillColor, strokeColor, true);
				break;
			case 5:
				CustomThemeWrapper.getInstance().setKeyBackground(getContext(), CustomKeyRender.keyShapeIds[2], CustomKeyRender.keyBorderIds[2], fillColor, strokeColor, true);
				break;
		}
	}

	protected void bindSeekBars()
	{
		fillSeekBar = findViewById(R.id.seekBar1);
		strokeSeekBar = findViewById(R.id.seekBar2);

		final TextView button_percentage = findViewById(R.id.button_percentage);
		final TextView button_percentage_stroke = findViewById(R.id.button_percentage_stroke);

		int accentColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
		fillSeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
		strokeSeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));

		fillSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// The label follows the thumb live, but the opacity field and the theme change
				// only when the drag ends.
				button_percentage.setText(String.valueOf(progress) + "%");
			}

			@Override public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override public void onStopTrackingTouch(SeekBar seekBar)
			{
				fillOpacity = seekBar.getProgress();
				applyTheme();
			}
		});

		strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				button_percentage_stroke.setText(String.valueOf(progress) + "%");
			}

			@Override public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override public void onStopTrackingTouch(SeekBar seekBar)
			{
				strokeOpacity = seekBar.getProgress();
				applyTheme();
			}
		});
	}

	/**
	 * Static helpers that hand off to the instance; they leave the clicked position's check as it
	 * is, so the caller shows that check itself.
	 */
	static void clearOthersFromColorRow(ButtonsChooserView self, int position, ArrayList<View> colorViews)
	{
		self.hideChecksExceptColor(position, colorViews);
	}

	static void clearOthersFromShapeRow(ButtonsChooserView self, int position, ArrayList<View> shapeViews)
	{
		self.hideChecksExceptShape(position, shapeViews);
	}

	private void hideChecksExceptColor(int position, ArrayList<View> colorViews)
	{
		for (int i = 0; i < colorViews.size(); i++)
		{
			if (i != position)
			{
				colorViews.get(i).findViewById(kohii.v1.R.id.checked).setVisibility(View.GONE);
			}
		}
	}

	private void hideChecksExceptShape(int position, ArrayList<View> shapeViews)
	{
		for (int i = 0; i < shapeViews.size(); i++)
		{
			if (i != position)
			{
				shapeViews.get(i).findViewById(kohii.v1.R.id.checked).setVisibility(View.GONE);
			}
		}
	}

}
