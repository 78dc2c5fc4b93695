/*
 * Starts the launcher activity, which must be ThemeEditorActivity, and drives its panel through
 * clicks, seek bar callbacks and touches. It checks cell checkmarks, labels, visibilities and the
 * Res held by the CustomThemeWrapper singleton. The test object also subscribes to the global bus,
 * so each test can count the EditorEvents the panel posts. Expected colors come from withAlpha:
 * fill starts at 0x19 (10% of 255 is 25.5, rounded down to 25) and stroke at 0x7F (50%). Opacity
 * changes take effect only when tracking stops, not while the progress moves.
 */
package com.privolor.keyboard.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privolor.keyboard.model.Theme;
import com.privolor.keyboard.theme.GlobalEventBus;
import com.privolor.keyboard.themeeditor.CustomKeyRender;
import com.privolor.keyboard.themeeditor.CustomThemeWrapper;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import evil.eyes.wallpaper.live.keyboard.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeEditorActivityTest
{
	ThemeEditorActivity activity;
	final List<ThemeEditorActivity.EditorEvents> events = new ArrayList<>();

	@Before public void start()
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		String launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		assertEquals(ThemeEditorActivity.class.getName(), launcher);
		activity = Robolectric.buildActivity(ThemeEditorActivity.class, main).setup().visible().get();
		// Idling the looper lets posted work, such as layout callbacks, run before any row sizes
		// or cells are checked.
		shadowOf(activity.getMainLooper()).idle();
		// Registered after setup, so events posted while the activity starts are not counted.
		GlobalEventBus.getInstance().register(this);
	}

	@After public void stop()
	{
		// Unregistered so this instance does not stay on the process-wide bus for later tests.
		GlobalEventBus.getInstance().unregister(this);
	}

	@Subscribe public void onEditorEvent(ThemeEditorActivity.EditorEvents event)
	{
		events.add(event);
	}

	@Test public void opensWithThePanel()
	{
		ViewGroup fill = row(R.id.color_layout_button);
		// There are twelve color cells per row, one for each entry in colors, and six shape cells.
		assertEquals(12, fill.getChildCount());
		assertEquals(12, row(R.id.button_stroke_colors).getChildCount());
		assertEquals(6, row(R.id.shapes_layout).getChildCount());
		// Each swatch cell is expected to be one twelfth of the row width, by integer division,
		// minus 4.
		assertEquals(fill.getWidth() / 12 - 4, fill.getChildAt(3).getWidth());
		// The white swatch at index 0 gets the outlined circle; the black one at index 1 gets the
		// plain circle.
		assertEquals(R.drawable.circle_editor_outline_grey, shadowOf(fill.getChildAt(0).findViewById(R.id.color_view).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.circle_editor, shadowOf(fill.getChildAt(1).findViewById(R.id.color_view).getBackground()).getCreatedFromResId());
		// Starting selection: black fill (1), white stroke (0), shape cell 4, fill opacity 10 and
		// stroke opacity 50.
		assertOnlyChecked(R.id.color_layout_button, 1);
		assertOnlyChecked(R.id.button_stroke_colors, 0);
		assertOnlyChecked(R.id.shapes_layout, 4);
		assertEquals(10, ((SeekBar) activity.findViewById(R.id.seekBar1)).getProgress());
		assertEquals(50, ((SeekBar) activity.findViewById(R.id.seekBar2)).getProgress());
		assertEquals("10%", text(R.id.button_percentage));
		assertEquals("50%", text(R.id.button_percentage_stroke));
		// With shape cell 4 selected the stroke row is shown; choosing shape cell 1 hides it in
		// the shape test.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_stroke_layout).getVisibility());
		assertSame(activity.keyPreview, row(R.id.key_preview_container).getChildAt(0));
	}

	@Test public void fillSwatchSetsFillColorAndRedrawsPreview()
	{
		// Cleared first so that wasInvalidated reflects only what follows the click.
		shadowOf(activity.keyPreview).clearWasInvalidated();
		row(R.id.color_layout_button).getChildAt(5).performClick();
		assertOnlyChecked(R.id.color_layout_button, 5);
		// The fill keeps its current 10% opacity: swatch 5, #FF43A047, becomes 0x1943A047.
		int fill = withAlpha(0x19, 5);
		assertEquals(fill, (int) res().colorKeyBottomLayer);
		// One click posts exactly one event, of type 1. The preview is expected to be invalidated,
		// which the activity's subscriber does for each event.
		assertEquals(1, events.size());
		assertEquals(1, events.get(0).type);
		assertTrue(shadowOf(activity.keyPreview).wasInvalidated());
		// The tint shows up only in a draw, so the filter is checked after drawing.
		drawPreview();
		assertSame(CustomKeyRender.getColorFilter(fill), res().keyBackgroundBottomLayer.drawable().getColorFilter());
	}

	@Test public void strokeSwatchSetsBorderColor()
	{
		// Stroke swatch 7 changes only the border color, to 0x7F1E88E5. The fill stays black at
		// 10%, 0x19000000, and the checked fill cell does not move.
		row(R.id.button_stroke_colors).getChildAt(7).performClick();
		assertOnlyChecked(R.id.button_stroke_colors, 7);
		assertOnlyChecked(R.id.color_layout_button, 1);
		assertEquals(withAlpha(0x7F, 7), (int) res().colorKeyTopLayer);
		assertEquals(withAlpha(0x19, 1), (int) res().colorKeyBottomLayer);
		assertEquals(1, events.size());
	}

	@Test public void shapeCellsSwitchTheBorderLayer()
	{
		// Shape cell 1 selects shape index 2 with no border, so the border drawable is null and
		// the stroke row is hidden.
		row(R.id.shapes_layout).getChildAt(1).performClick();
		assertOnlyChecked(R.id.shapes_layout, 1);
		assertEquals(2, res().keyBackgroundShapeIndex.value);
		assertNull(res().keyBackgroundTopLayer.drawable());
		assertEquals(View.GONE, activity.findViewById(R.id.button_stroke_layout).getVisibility());

		// Cell 5 selects shape 3 with border 3 and shows the stroke row again.
		row(R.id.shapes_layout).getChildAt(5).performClick();
		assertOnlyChecked(R.id.shapes_layout, 5);
		assertEquals(3, res().keyBackgroundShapeIndex.value);
		assertEquals(3, res().keyBackgroundBorderIndex.value);
		assertEquals(R.drawable.editor_key_background_border3, shadowOf(res().keyBackgroundTopLayer.drawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_stroke_layout).getVisibility());
	}

	@Test public void fillOpacityAppliesOnRelease()
	{
		// Swatch 2 at 10% is 0x19E53935. Dragging to 50 changes only the label; the release then
		// applies 0x7FE53935.
		row(R.id.color_layout_button).getChildAt(2).performClick();
		drag(R.id.seekBar1, 50);
		assertEquals("50%", text(R.id.button_percentage));
		assertEquals(withAlpha(0x19, 2), (int) res().colorKeyBottomLayer);
		release(R.id.seekBar1);
		assertEquals(withAlpha(0x7F, 2), (int) res().colorKeyBottomLayer);
	}

	@Test public void strokeOpacityAppliesOnRelease()
	{
		// Applied to the white starting stroke, 100% gives 0xFFFFFFFF once the bar is released.
		drag(R.id.seekBar2, 100);
		assertEquals("100%", text(R.id.button_percentage_stroke));
		release(R.id.seekBar2);
		assertEquals(withAlpha(0xFF, 0), (int) res().colorKeyTopLayer);
	}

	@Test public void previewKeyIsPressedWhileTouched()
	{
		// Fill swatch 7 at 10% is 0x191E88E5; the press below should darken it.
		row(R.id.color_layout_button).getChildAt(7).performClick();
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(activity.keyPreview.key.isPressed());
		assertTrue(activity.keyPreview.isPressed());
		drawPreview();
		float[] hsv = new float[3];
		Color.colorToHSV(withAlpha(0x19, 7), hsv);
		hsv[2] *= 0.8f;
		// HSVToColor without an alpha argument gives alpha 0xFF, so the pressed fill is expected
		// to be opaque, not 0x19, with its HSV value scaled by 0.8.
		assertSame(CustomKeyRender.getColorFilter(Color.HSVToColor(hsv)), res().keyBackgroundBottomLayer.drawable().getColorFilter());
		touch(MotionEvent.ACTION_UP);
		assertFalse(activity.keyPreview.key.isPressed());
	}

	ViewGroup row(int id)
	{
		return (ViewGroup) activity.findViewById(id);
	}

	String text(int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	Theme.Res res()
	{
		return CustomThemeWrapper.getInstance().getTheme().getRes();
	}

	/**
	 * Clears the top byte and ORs in alpha: withAlpha(0x19, 1) on #FF000000 gives 0x19000000.
	 */
	int withAlpha(int alpha, int colorIndex)
	{
		return Color.parseColor(ThemeEditorActivity.colors.get(colorIndex)) & 0x00FFFFFF | alpha << 24;
	}

	void assertOnlyChecked(int rowId, int position)
	{
		ViewGroup row = row(rowId);
		// Exactly one cell shows its checked view; every other cell's checked view must be GONE,
		// not merely invisible.
		for (int i = 0; i < row.getChildCount(); i++)
			assertEquals("cell " + i, i == position ? View.VISIBLE : View.GONE, row.getChildAt(i).findViewById(R.id.checked).getVisibility());
	}

	void drag(int seekBarId, int progress)
	{
		SeekBar seekBar = (SeekBar) activity.findViewById(seekBarId);
		// Tracking starts before the progress moves, as with a finger drag; nothing is applied
		// until release calls onStopTrackingTouch.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
		seekBar.setProgress(progress);
	}

	void release(int seekBarId)
	{
		SeekBar seekBar = (SeekBar) activity.findViewById(seekBarId);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
	}

	void drawPreview()
	{
		// Drawing onto a 100x50 bitmap runs onDraw right away instead of waiting for a frame.
		activity.keyPreview.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
	}

	void touch(int action)
	{
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at (10, 10), with down time equal to event time, routed through
		// dispatchTouchEvent to the preview's onTouchEvent.
		activity.keyPreview.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}
}
