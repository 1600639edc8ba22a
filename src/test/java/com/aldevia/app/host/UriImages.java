package com.aldevia.app.host;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

/**
 * Shows a picture file given by URI, as Android's ImageView does: Robolectric's default graphics
 * have no image decoder for URIs (its native one has no Linux Arm library).
 */
@Implements(ImageView.class)
public class UriImages extends ShadowView {
	@RealObject
	private ImageView image;

	@Implementation
	protected void setImageURI(Uri uri) {
		image.setImageBitmap(uri == null ? null : BitmapFactory.decodeFile(uri.getPath()));
	}
}
