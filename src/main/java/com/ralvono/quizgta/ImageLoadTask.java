/*
 * Downloads one image off the UI thread and shows it in the given view. doInBackground decodes a
 * bitmap from the first URL, and onPostExecute sets it on the view.
 */
package com.ralvono.quizgta;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

	ImageView imageView;
	final ImagenActivity activity;

	public ImageLoadTask(ImagenActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	/**
	 * Only urls[0] is read. Any failure, such as a malformed URL or a network error, is logged and
	 * returns null, which then clears the view.
	 */
	protected Bitmap loadBitmap(String... urls) {

		String urlToLoad = urls[0];

		Bitmap bitmap = null;

		try {
			URL url = new URL(urlToLoad);
			InputStream in = url.openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch(Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}

		return bitmap;
	}

	protected void showImage(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showImage(result);
	}
};
