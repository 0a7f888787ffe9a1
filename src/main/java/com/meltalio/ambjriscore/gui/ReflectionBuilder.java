/*
 * Replaces an ImageView's picture with a copy that has a faded mirror image under it. The
 * constructor does all the work, taking the view's current drawing cache, so the view must already
 * be drawn and laid out at a real size.
 */
package com.meltalio.ambjriscore.gui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.widget.ImageView;

public class ReflectionBuilder {

	private Activity activity;
	final int gap = 4;
	private ImageView imageView;

	public ReflectionBuilder(Activity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
		createReflection();
	}

	public void createReflection() {
		imageView.setDrawingCacheEnabled(true);
		// The cached drawing is copied to RGB_565, which drops alpha, and the cache is then
		// released.
		Bitmap originalImage = imageView.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
		imageView.destroyDrawingCache();

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// With a vertical flip, only the lower half of the image is mirrored: for a height of 100,
		// rows 50 to 99 become a 50-row reflection.
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,height/2, width, height/2, matrix, false);

		// The result is one and a half times as tall, so 100 rows give 150.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,(height + height/2), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint defaultPaint = new Paint();
		// The default Paint fills the 4-pixel gap between the image and its reflection with solid
		// black.
		canvas.drawRect(0, height, width, height + gap, defaultPaint);

		canvas.drawBitmap(reflectionImage, 0, height+gap, null);

		Paint paint = new Paint();
		// The gradient goes from partly opaque at the image's bottom edge to fully transparent at
		// the end, so DST_IN fades the reflection out downwards.
		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, 
				bitmapWithReflection.getHeight() + gap, 
				0x70ffffff, 
				0x00ffffff, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + gap, paint);

		imageView.setImageBitmap(bitmapWithReflection);
	}
}
