/*
 * Checks LoadingDialog inside a set-up ThemeEditorActivity. showLoading shows a dialog with the
 * given message and the rounded lightgray-stroke window background, and a back press does not
 * close it. A second showLoading closes the first dialog and shows a new one with the new text,
 * and dismiss hides that last one.
 */
package com.privolor.keyboard.theme.ui.view;

import android.app.Dialog;
import android.widget.TextView;

import com.privolor.keyboard.ui.ThemeEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import evil.eyes.wallpaper.live.keyboard.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest
{
	@Test public void showsOneNonCancelableDialogUntilDismissed()
	{
		LoadingDialog loading = new LoadingDialog(Robolectric.buildActivity(ThemeEditorActivity.class).setup().get());
		loading.showLoading("Saving theme");
		Dialog first = ShadowDialog.getLatestDialog();
		assertEquals("Saving theme", ((TextView) first.findViewById(R.id.progressMessage)).getText().toString());
		assertEquals(R.drawable.bg_contact_transparent_rounded_lightgray_stroke_rect, shadowOf(shadowOf(first.getWindow()).getBackgroundDrawable()).getCreatedFromResId());
		// The dialog still showing after a back press is how the test checks that it cannot be
		// cancelled.
		first.onBackPressed();
		assertTrue(first.isShowing());

		// The latest dialog is now a different one: the first must stop showing while the second
		// shows.
		loading.showLoading("Applying");
		Dialog second = ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		assertEquals("Applying", ((TextView) second.findViewById(R.id.progressMessage)).getText().toString());

		loading.dismiss();
		assertFalse(second.isShowing());
	}
}
