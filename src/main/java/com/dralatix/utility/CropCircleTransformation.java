/*
 * Picasso transformation that returns a circle sized to the source's shorter side.
 */
package com.dralatix.utility;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation cutting the image to a circle.
 */
public class CropCircleTransformation implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap circle = BitmapDrawableUtility.getCircleBitmap(source, Math.min(source.getWidth(), source.getHeight()));
		// Picasso expects the source to be recycled once a new bitmap is returned.
		source.recycle();
		return circle;
	}

	@Override
	public String key() {
		// A constant key, since the output depends only on the source.
		return "circle";
	}
}
