/*
 * Checks how CropActivity starts: its "image_uri" string extra is parsed into the imageUri field
 * and its layout contains a key preview container. Starting it without that extra is expected to
 * throw NullPointerException during setup.
 */
package com.privolor.keyboard.themeeditor;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evil.eyes.wallpaper.live.keyboard.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest
{
	@Test public void holdsTheImageUriItIsStartedWith()
	{
		Intent intent = new Intent().putExtra("image_uri", "content://media/external/images/media/7");
		CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
		assertEquals(Uri.parse("content://media/external/images/media/7"), activity.imageUri);
		assertNotNull(activity.findViewById(R.id.key_preview_container));
	}

	@Test public void throwsWithoutTheExtra()
	{
		// A plain Intent carries no "image_uri", so setup is expected to fail instead of creating
		// the activity.
		assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(CropActivity.class, new Intent()).setup());
	}
}
