/*
 * Loads a preview image in the background for an ImageView whose tag holds the image URL, caching
 * it as a PNG under crosspromo on external storage, named after the URL's last path segment. When
 * that file already exists it is decoded from storage instead of downloaded. onPostExecute shows
 * the bitmap, or the loading drawable when nothing could be decoded, and makes the view visible.
 */
package com.tellato.android.crosspromo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DownloadPreviewTask extends AsyncTask<ImageView, Void, Bitmap>
		implements CrossPromoConst {

	/**
	 * Stored in doInBackground for onPostExecute, so each task serves exactly one view.
	 */
	ImageView imageView = null;

	@Override
	protected Bitmap doInBackground(ImageView... params) {
		Bitmap bmp = null;

		imageView = params[0];

		try {
			URL url = new URL((String) imageView.getTag());
			// For a URL file part of /img/app.png this yields /app.png, then app.png after the
			// slash is removed.
			String prefix = url.getFile().substring(
					url.getFile().lastIndexOf("/"));
			String fileName = prefix.replaceAll("/", "");

			Log.i("crosspromo", "APP: " + fileName);

			// create a new file, specifying the path, and the filename
			// which we want to save the file as.
			String filepath = Environment.getExternalStorageDirectory()
					.getPath();
			File file = new File(filepath, "crosspromo/"
					+ fileName);

			// The file name is the only cache key, so two URLs ending in the same name share one
			// cached image.
			if (!file.exists()) { // Download from internet
				try (InputStream in = url.openStream()) {
					bmp = BitmapFactory.decodeStream(in);
				}

				// set the path where we want to save the file
				String path = file.getAbsolutePath();

				try (FileOutputStream out = new FileOutputStream(path)) {

					// PNG is lossless, so the quality value of 100 has no effect on the saved
					// file.
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

				} catch (Exception e) {
					Log.e("crosspromo", "Failed to save bitmap", e);
				}

			} else { // Read from storage
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			}

		} catch (Exception e) {
			// Any failure leaves bmp null, which makes onPostExecute show the loading drawable.
			Log.i("crosspromo", "Failed to download image", e);
		}

		return bmp;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result == null) {
			imageView.setImageResource(R.drawable.loading);
		} else {
			imageView.setImageBitmap(result);
		}
		imageView.setVisibility(View.VISIBLE);
	}

}
