/*
 * Static helpers that convert between dp and pixels and render a VectorDrawable into a bitmap.
 */
package kr.ixtevio.lib.zoneplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import android.graphics.drawable.VectorDrawable;

public class PixelUtil {
	private PixelUtil() {
	}

	private static float getPixelScaleFactor(Context context) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// The scale is horizontal dpi divided by DENSITY_DEFAULT (160). For xdpi 320 it is 2.0, so
		// dpToPx(10) gives 20 and pxToDp(20) gives 10.
		return (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * getPixelScaleFactor(context));
	}

	public static int pxToDp(Context context, int px) {
		return Math.round(px / getPixelScaleFactor(context));
	}

	public static Bitmap getBitmap(VectorDrawable vectorDrawable) {
		Bitmap bitmap = Bitmap.createBitmap(
				vectorDrawable.getIntrinsicWidth(),
				vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds match the bitmap, which has the drawable's intrinsic size, so the drawable
		// fills it exactly.
		vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		vectorDrawable.draw(canvas);
		return bitmap;
	}
}
