package com.solvimex.sdkkit.gameplatform.activity.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solvimex.sdkkit.gameplatform.util.TLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image whose address is the view's tag and shows it in that view. A missing
 * address or a failed download leaves the view's own image.
 */
public class DownLoadBitmapAsyncTask extends AsyncTask<ImageView, Void, Bitmap> {

	private ImageView mView;
	private String mUrl;

	@Override
	protected Bitmap doInBackground(ImageView... params) {
		mView = params[0];
		mUrl = (String) mView.getTag();
		if (TextUtils.isEmpty(mUrl)) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			TLog.d("logo download failed: " + mUrl + " " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A recycled list row may carry another address by now.
		if (bitmap != null && mUrl.equals(mView.getTag())) {
			mView.setImageBitmap(bitmap);
		}
	}
}
