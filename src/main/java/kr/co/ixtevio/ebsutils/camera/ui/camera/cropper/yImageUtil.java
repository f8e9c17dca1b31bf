/*
 * Static bitmap helpers for the cropper: decoding with a sampling fallback, EXIF orientation
 * lookup, scaling, rotation, cropping and JPEG output. SaveCropImage chains them in order: decode
 * and fit into the size bound, rotate by the file's EXIF degree, cut pixel margins, then write
 * with SaveJpg, which recycles what it writes. Only constant fields are shared.
 */
package kr.co.ixtevio.ebsutils.camera.ui.camera.cropper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class yImageUtil {
	
	private final static String TAG = "yImageUtil";
	
	/**
	 * JPEG quality passed to Bitmap.compress in SaveJpg, on its 0 to 100 scale.
	 */
	public final static int m_bCompressRate = 100; /////////////// 압축률....

	public final static boolean USE_IMAGE_MAX_SIZE = true; /////////// 최대 사이즈 지정 여부....
	public final static int m_bImageMaxW = 1024;
	public final static int m_bImageMaxH = 1024;
	
	
	/**
	 * Draws the inRect part of imgBmp, scaled, into outRect of a new RGB_565 bitmap sized to
	 * outRect, so callers place outRect at the origin. Any null argument gives null.
	 */
	public static Bitmap GetCropImage(Bitmap imgBmp, Rect inRect, Rect outRect)
	{
		if(imgBmp == null) return null;
		
		if(inRect == null) return null;
		if(outRect == null) return null;
		
		Bitmap cropImgBmp = Bitmap.createBitmap(outRect.width(), outRect.height(), Bitmap.Config.RGB_565);  
		Canvas c = new Canvas(cropImgBmp);  
		c.drawBitmap(imgBmp, inRect, outRect, null);  
		
		return cropImgBmp;
	}
	
	/// 이미지 회전정보 구하기
	public synchronized static int GetExifOrientation(String filepath) 
	{
	    // Stays 0 when the file can't be read, lacks the tag (read as -1), or holds a value other
	    // than the three rotations, such as a mirrored one. Synchronized on the class, so calls
	    // run one at a time.
	    int degree = 0;
	    ExifInterface exif = null;
	
	    try {
	        exif = new ExifInterface(filepath);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	
	    if (exif != null) {
	        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
	        if (orientation != -1) {
	            // We only recognize a subset of orientation tag values.
	            switch (orientation) {
	                case ExifInterface.ORIENTATION_ROTATE_90:
	                    degree = 90;
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_180:
	                    degree = 180;
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_270:
	                    degree = 270;
	                    break;
	            }
	        }
	    }
	
	    return degree;
	}
	
	/// 이미지 리사이징
	/// - 원 비율과 관계 없이 사이즈만 변경
	public static Bitmap GetResizeImage(Bitmap imgBmp, int bChgWidth, int bChgHeight)
	{
		// Stretches to exactly the given size, ignoring aspect ratio; true turns on bilinear
		// filtering.
		return Bitmap.createScaledBitmap(imgBmp, bChgWidth, bChgHeight, true);
	}
	/// 이미지 리사이징
	/// - 원 비율유지 변경
	public static Bitmap GetResizeImage_MaintainAspectRatio(Bitmap realImage, int maxWidth, int maxHeight) 
	{
		// A non-positive bound on either side returns the input unchanged.
		if(maxHeight > 0 && maxWidth > 0) {
			int width = realImage.getWidth();
			int height = realImage.getHeight();
			float ratioBitmap = (float) width / (float) height;
			float ratioMax = (float) maxWidth / (float) maxHeight;

			int finalWidth = maxWidth;
			int finalHeight = maxHeight;
			// Fits inside the box by fixing the side that limits first. Example: 4000×3000 into
			// 1024×1024 has ratioBitmap 1.33 over ratioMax 1.0, so the else branch gives 1024×768;
			// 3000×4000 takes this branch and gives 768×1024. Smaller images scale up to meet the
			// box.
			if (ratioMax > ratioBitmap) {
				finalWidth = (int) ((float)maxHeight * ratioBitmap);
			} else {
				finalHeight = (int) ((float)maxWidth / ratioBitmap);
			}
			return Bitmap.createScaledBitmap(realImage, finalWidth, finalHeight, true);
		}
		return realImage;
	}
	
	/// 이미지 회전
	public static Bitmap GetRotateImage(Bitmap imgBmp, float fRot)
	{
		Matrix matrix = new Matrix(); 
		matrix.postRotate(fRot); 
     
		// The result takes the rotated bounds, so a 90 or 270 degree turn makes 1024×768 into
		// 768×1024.
		Bitmap rotImgBmp = Bitmap.createBitmap(imgBmp, 0, 0, imgBmp.getWidth(), imgBmp.getHeight(), matrix, true);
		
		return rotImgBmp;
	}
	
	
	public static boolean SaveCropImage(String strInPath, String strOutPath, int bCropMarginLeftPer, int bCropMarginTopPer, int bCropMarginRightPer, int bCropMarginBottomPer,  int maxWidth, int maxHeight)
	{
		// Resizing comes before rotation, so the bound applies to the unrotated dimensions; the
		// degree is read from the file because BitmapFactory ignores the orientation tag.
		Bitmap imgBmp = GetResizeImage_MaintainAspectRatio(BitmapFactory.decodeFile(strInPath), maxWidth, maxHeight);

		int nExifDeg = GetExifOrientation(strInPath);
		if(nExifDeg > 0) 
			imgBmp = GetRotateImage(imgBmp, nExifDeg);
		
		// Margins are pixels of the resized, rotated bitmap: 1024×768 with margins 10, 20, 30, 40
		// gives outRect (10, 20, 994, 728) and a 984×708 result.
		Rect inRect = new Rect(0, 0, imgBmp.getWidth(), imgBmp.getHeight());
		// Rect takes right and bottom coordinates, so the crop's right edge is width minus the
		// right margin.
		Rect outRect = new Rect(bCropMarginLeftPer, bCropMarginTopPer, inRect.width() - bCropMarginRightPer, inRect.height() - bCropMarginBottomPer);
		Rect imgRect = new Rect(0, 0, outRect.width(), outRect.height());
		
		Bitmap outImgBmp = GetCropImage(imgBmp, outRect, imgRect);
		if(outImgBmp == null) return false;
		
		return SaveJpg(outImgBmp, strOutPath);
		
	}

	/**
	 * The bitmap is recycled after writing, so callers must not reuse it. A null path returns
	 * false before anything is written or recycled.
	 */
	public static boolean SaveJpg(Bitmap bitmap, String outputPath)
	{
		Bitmap.CompressFormat strCompressFormat = Bitmap.CompressFormat.JPEG;
		
		if (outputPath == null) {
			return false;
		}

		FileOutputStream out;
		try {
			out = new FileOutputStream(outputPath);
			bitmap.compress(strCompressFormat, m_bCompressRate, out);
			out.close();
		} catch (IOException e) {
		}		

		bitmap.recycle();
		
		return true;
	}
	
	
	/**
	 * scale becomes inSampleSize; each OutOfMemoryError retries with it doubled, and past 8 the
	 * result is null, so a call starting at 1 tries 1, 2, 4 and 8.
	 */
	public static Bitmap decodeByteArray(final byte[] data, final int offset, final int length, final int scale) {
		if (scale > 8) {
			return null;
		}

		try {
			final BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = scale;
			return BitmapFactory.decodeByteArray((byte[])data, offset, data.length, option);
		} catch (OutOfMemoryError e) {
			// Retry with a coarser sample size
			return decodeByteArray(data, offset, data.length, scale * 2);
		}
	}
	
	/**
	 * Same sampling fallback as decodeByteArray; a positive aExifRotation also rotates the decoded
	 * bitmap.
	 */
	public static Bitmap decodeByteArray_N_RotateImage(final byte[] data, final int offset, final int length, final int scale, int aExifRotation) {
		if (scale > 8) {
			return null;
		}
		
		Bitmap resizedBitmap = null; 
		try {
			final BitmapFactory.Options option = new BitmapFactory.Options();
			
			option.inSampleSize = scale;

			resizedBitmap = BitmapFactory.decodeByteArray((byte[])data, offset, data.length, option);

			
			if(aExifRotation > 0) {
				Matrix matrix = new Matrix(); 
				matrix.postRotate(90); 
				
				resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
				Log.d(TAG, "[jhlee::yImageUtil::decodeByteArray_N_RotateImage] GetRotateImage");
			}
			
			
		} catch (OutOfMemoryError e) {
			// Frees any bitmap decoded before the failure ahead of the retry.
			if(resizedBitmap != null) resizedBitmap.recycle();
			return decodeByteArray_N_RotateImage(data, offset, data.length, scale * 2, aExifRotation);
		}
		
		return resizedBitmap;
		
	}
	
	/**
	 * inJustDecodeBounds fills outWidth and outHeight without allocating pixels; the returned
	 * options carry the size.
	 */
	public static BitmapFactory.Options getBitmapSize(File aFile) {
		BitmapFactory.Options result = new BitmapFactory.Options();

		result.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(aFile.getAbsolutePath(), result);

		return result;
	}

	/**
	 * Real metrics cover the whole display; true swaps the pair, so 1080×2340 metrics return
	 * (2340, 1080).
	 */
	@SuppressLint("NewApi")
	public static Point getDeviceScreenSize(Activity aActivity, boolean aIsLandscapeMode) {
		Point result = null;

		Display display = aActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getRealMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;

		if (aIsLandscapeMode) {
			result = new Point(height, width);
		} else {
			result = new Point(width, height);
		}

		return result;
	}
	
	public static BitmapFactory.Options getBitmapSize(String aFilePath) {
		BitmapFactory.Options result = new BitmapFactory.Options();

		result.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(aFilePath, result);

		return result;
	}
}
