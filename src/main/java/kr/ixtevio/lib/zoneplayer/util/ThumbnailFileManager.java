package kr.ixtevio.lib.zoneplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;
import java.io.IOException;

import kr.ixtevio.lib.zoneplayer.data.BaseInterface;

import app.core.StringUtils;

public class ThumbnailFileManager implements BaseInterface {
    
	/**
	 * Creates the thumbnail file under filesDir/thumbnails/dirName, named after the url's last
	 * path segment without its extension, and returns it even when creation fails.
	 */
	public static File createThumbnailFile(final Context c, final String dirName, final String url) {
		
		final String file = parseFileName(url, true);

		File dir = new File(c.getFilesDir() + "/thumbnails/" + dirName);
		
		if (!dir.exists()) {
			// mkdirs also creates a missing "thumbnails" parent.
			dir.mkdirs();
		}

		final File f = new File(dir, file);
		
		try {
			// Returns false without error if the file already exists; an IOException is only
			// printed.
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return f;
	}
	
	public static void deleteThumbnailFile(final File thumb) {
		if (thumb != null && thumb.exists()) {
			thumb.delete();
		}
	}

	/**
	 * Returns (0, 0) when the file cannot be decoded.
	 */
	private Point getThumbnailSize(final String filePath) {
		
		Point wh = new Point();
		Bitmap b = BitmapFactory.decodeFile(filePath);
		
		if (b != null) {
			wh.x = b.getWidth();
			wh.y = b.getHeight();
		}
		
		return wh;
	}
	
	// Returns the file name after the last '/', optionally without its extension
	private static String parseFileName(String fullPath, boolean hasExtension) {

		if (StringUtils.isBlank(fullPath)) {
			return null;
		}

		// With no '/', st is -1 and the substring starts at index 0.
		int st = fullPath.lastIndexOf("/");
		int ed;

		if (hasExtension) {
			ed = fullPath.lastIndexOf('.');
		} else {
			ed = fullPath.length();
		}

		// No '.' after the last '/' keeps the whole tail; for example "a/b.mp4" gives "b" and "a/b" gives "b".
		if (ed <= st) {
			ed = fullPath.length();
		}

		return fullPath.substring(st + 1, ed);
	}
}
