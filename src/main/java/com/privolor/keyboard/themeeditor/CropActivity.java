/*
 * Shows the theme editor layout and parses the "image_uri" string extra of the launching intent
 * into a Uri held in a field.
 */
package com.privolor.keyboard.themeeditor;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import evil.eyes.wallpaper.live.keyboard.R;

public class CropActivity extends Activity {
    Uri imageUri;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_editor_layout);
        imageUri = Uri.parse(getIntent().getExtras().getString("image_uri"));
    }
}
