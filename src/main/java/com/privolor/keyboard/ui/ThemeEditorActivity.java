/*
 * Shows the theme editor screen. onCreate inflates the layout, adds a one-key preview and the
 * buttons panel to their containers, then registers with the global event bus. Each EditorEvents
 * posted on that bus invalidates the preview. The preview's onDraw reads the custom theme from the
 * CustomThemeWrapper singleton and passes it to CustomKeyRender.drawKey. Touch down marks the
 * preview key pressed and up or cancel releases it, so the key is redrawn in both states. The
 * registration lasts from onCreate until onDestroy.
 */
package com.privolor.keyboard.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privolor.keyboard.inputmethod.keyboard.Key;
import com.privolor.keyboard.theme.GlobalEventBus;
import com.privolor.keyboard.themeeditor.ButtonsChooserView;
import com.privolor.keyboard.themeeditor.CustomKeyRender;
import com.privolor.keyboard.themeeditor.CustomThemeWrapper;

import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;

import evil.eyes.wallpaper.live.keyboard.R;

/**
 * The theme editor: a one-key preview of the custom theme above the buttons panel.
 */
public class ThemeEditorActivity extends Activity
{
	/**
	 * Swatch colors as "#AARRGGBB": white, black, then ten more.
	 */
	public static final List<String> colors = Arrays.asList("#FFFFFFFF", "#FF000000", "#FFE53935", "#FFFB8C00",
			"#FFFDD835", "#FF43A047", "#FF00897B", "#FF1E88E5", "#FF5E35B1", "#FFD81B60", "#FF6D4C41", "#FF757575");

	KeyPreview keyPreview;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_editor_layout);
		// keyPreview is assigned before the bus registration below, because onEditorEvent
		// invalidates it.
		keyPreview = new KeyPreview(this);
		((ViewGroup) findViewById(R.id.key_preview_container)).addView(keyPreview);
		((ViewGroup) findViewById(R.id.buttons_chooser_container)).addView(new ButtonsChooserView(this));
		// Registered only after keyPreview is set, so a delivered event does not find it null.
		GlobalEventBus.getInstance().register(this);
	}

	@Override protected void onDestroy()
	{
		// Unregistered before super.onDestroy so the process-wide bus keeps no reference to the
		// finished activity.
		GlobalEventBus.getInstance().unregister(this);
		super.onDestroy();
	}

	@Subscribe public void onEditorEvent(EditorEvents event)
	{
		keyPreview.invalidate();
	}

	/**
	 * Posted when the custom theme changes.
	 */
	public static class EditorEvents
	{
		public final int type;

		public EditorEvents(int type)
		{
			this.type = type;
		}
	}

	/**
	 * One key drawn with the custom theme; pressed while touched.
	 */
	static class KeyPreview extends View
	{
		final Key key = new Key();
		final CustomKeyRender.DrawKeyParams params = new CustomKeyRender.DrawKeyParams();

		KeyPreview(Context context)
		{
			super(context);
		}

		@Override protected void onDraw(Canvas canvas)
		{
			// The same params object is reset and refilled on every draw; the pressed flag and
			// drawable states both come from what onTouchEvent last set.
			params.reset().setTheme(CustomThemeWrapper.getInstance().getTheme()).setRight(getWidth()).setBottom(getHeight())
					.setCanvas(canvas).setStates(getDrawableState()).setKey(key).setPressed(key.isPressed());
			CustomKeyRender.drawKey(params);
		}

		@Override public boolean onTouchEvent(MotionEvent event)
		{
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			{
				// Only down, up and cancel change the state; move events leave the key as it is.
				// Also calling the view's setPressed keeps getDrawableState, which onDraw passes
				// as states, in step with key.
				key.setPressed(action == MotionEvent.ACTION_DOWN);
				setPressed(key.isPressed());
				invalidate();
			}
			// Returning true for every action keeps the rest of the gesture coming to this view
			// after ACTION_DOWN.
			return true;
		}
	}
}
