/*
 * Crops bitmaps to circles and saves or reloads them as PNG files in the app's cache directory.
 * Export and lookup are paired by file name, so a circle drawn once can be read back later as a
 * drawable.
 */
package com.dralatix.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Circle-cropped bitmaps and their copies in the cache directory.
 */
public class BitmapDrawableUtility {

	/** The cached PNG of that name as a drawable, or null when it is not cached. */
	public static BitmapDrawable getDrawableFromCacheDirectory(Context context, String fileName) {
		File file = new File(context.getCacheDir(), fileName);
		// A file that exists but does not decode also yields null.
		Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	public static void exportBitmapToCacheDirectory(Context context, Bitmap bitmap, String fileName) {
		try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), fileName))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The source scaled to cover a widthPx square, cut to a circle. */
	public static Bitmap getCircleBitmap(Bitmap source, int widthPx) {
		Bitmap output = Bitmap.createBitmap(widthPx, widthPx, Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Scaling by the shorter side makes the image cover the square: a 200x100 source drawn
		// into 50 px scales by 0.5 to 100x50. Math.max keeps a zero-size source from dividing by
		// zero.
		float scale = (float) widthPx / Math.max(1, Math.min(source.getWidth(), source.getHeight()));
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// Centers the scaled image; in the example x shifts by -25 and y by 0, so the circle takes
		// the middle.
		matrix.postTranslate((widthPx - source.getWidth() * scale) / 2f, (widthPx - source.getHeight() * scale) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		// Only pixels inside the inscribed circle are painted, and the corners stay transparent.
		new Canvas(output).drawCircle(widthPx / 2f, widthPx / 2f, widthPx / 2f, paint);
		return output;
	}
}
