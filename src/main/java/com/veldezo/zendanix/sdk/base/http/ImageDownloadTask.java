package com.veldezo.zendanix.sdk.base.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one image off the UI thread, puts it into an optional ImageView, and then reports it
 * through the HttpCallback on the UI thread, with a null id.
 */
public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

	private final ImageView imageView;
	private final HttpCallback<Bitmap> callback;

	public ImageDownloadTask(Context context, ImageView imageView, HttpCallback<Bitmap> callback) {
		this.imageView = imageView;
		this.callback = callback;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			// Only the first URL passed to execute is used.
			InputStream in = new URL(urls[0]).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure becomes null, which onPostExecute reports as a failure with code -1.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Also reached when the stream was read but BitmapFactory could not decode it.
		if (bitmap == null) {
			callback.onFailure(-1, "image download failed", null);
			return;
		}
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
		// The ImageView is updated before the callback, so the callback already sees the image in
		// place.
		callback.onSuccess(bitmap, null);
	}
}
