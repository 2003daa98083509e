/*
 * Generic HTTP POST command. A subclass fixes the URL path and the Gson result class. execute
 * posts the params as JSON on a shared cached thread pool, then returns to the main thread to
 * close the optional loading dialog and call back. Call the setters before execute, because
 * showLoading and loadingText are read as execute starts.
 */
package com.veldezo.zendanix.sdk.base.cmd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.veldezo.zendanix.sdk.base.http.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request to the SDK's game server: the Params are posted as JSON to the manifest's
 * zendanix_server_url plus the Cmd's path, off the UI thread; the parsed Results reach the
 * callback on the main thread, with the extra as its id.
 */
public abstract class BaseCmd<P, R> {

	/**
	 * Shared by every command. A cached pool starts a thread when none is idle, so parallel
	 * requests do not queue behind each other.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private static final Gson GSON = new Gson();

	private final String path;
	private final Class<R> resultClass;
	private boolean showLoading;
	private String loadingText;
	/**
	 * Handed back to the callback as its id. The field is read only when the callback runs, so a
	 * later setExtra still affects a request already in flight.
	 */
	private String extra;

	protected BaseCmd(String path, Class<R> resultClass) {
		this.path = path;
		this.resultClass = resultClass;
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void execute(final Context context, final P params, final HttpCallback<R> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		// One-element array so the anonymous Runnables can share the dialog reference. It stays
		// null when no dialog was shown.
		final ProgressDialog[] loading = new ProgressDialog[1];
		if (showLoading && context instanceof Activity) {
			// Posted before the network task starts, and the result is posted to the same main
			// Looper later, so a shown dialog is always created before the dismiss runs.
			main.post(new Runnable() {
				@Override
				public void run() {
					// A finishing activity cannot host a dialog, so none is shown in that case and
					// loading[0] stays null.
					if (!((Activity) context).isFinishing()) {
						loading[0] = ProgressDialog.show(context, null, loadingText);
					}
				}
			});
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Stays -1 when an exception happens before a response code is read; it then tells
				// a connection failure apart from any HTTP status.
				int code = -1;
				String body;
				try {
					// Base URL from the manifest meta-data. The path is appended directly, so any
					// separating slash has to be in one of the two parts.
					String server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getString("zendanix_server_url");
					HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					connection.getOutputStream().write(GSON.toJson(params).getBytes("UTF-8"));
					code = connection.getResponseCode();
					// Status 400 and above is read from the error stream. The code was already
					// saved, so a failure here still reports the real status, with the exception
					// text as the body.
					body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
				} catch (Exception e) {
					body = String.valueOf(e);
				}
				final int resultCode = code;
				final String result = body;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (loading[0] != null) {
							loading[0].dismiss();
						}
						R parsed = null;
						try {
							// Only status 200 is parsed. Any other status, a body Gson cannot
							// parse, or a body that parses to null falls through to onFailure with
							// the raw body.
							parsed = resultCode == 200 ? GSON.fromJson(result, resultClass) : null;
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (parsed != null) {
							callback.onSuccess(parsed, extra);
						} else {
							callback.onFailure(resultCode, result, extra);
						}
					}
				});
			}
		});
	}

	/**
	 * Reads the stream to its end into memory and decodes it as UTF-8. It closes the stream only
	 * when the reading succeeds.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
