/*
 * Sends form fields, files and an optional image stream as one multipart POST on a background
 * AsyncTask, then passes the reply text to a callback on the UI thread. The constructor starts the
 * task at once, so it must run on the UI thread, and the fields it stores are the request's whole
 * input, read later by UploadTask.doInBackground. Because only the final part of a MultipartEntity
 * may be flagged last, the task first works out which existing part comes last and flags that one
 * alone. removeCallback clears the callback so a late reply goes nowhere.
 */
package com.braletia.app.http;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUploader {
	Context context = null;
	ResponseCallback callback = null;
	List<BasicNameValuePair> params = null;
	String url = "";

	List<String> filePaths = null;
    /**
     * When set, read once at send time as a JPEG part with a random UUID file name, placed after
     * every file.
     */
    InputStream imageStream=null;

	public interface ResponseCallback {
		void onResponse(String resp);
	}

	public HttpUploader(Context context, ResponseCallback callback,
			String url, List<BasicNameValuePair> params, List<String> filePaths,InputStream imageStream) {
		this.context = context;
		this.callback = callback;
		this.params = params;
		this.url = url;
		this.filePaths = filePaths;
		this.imageStream=imageStream;
		UploadTask task = new UploadTask();
		task.execute();
	}

	/**
	 * Same as the constructor, with url and callback swapped in the argument order.
	 */
	public static HttpUploader create(Context context, String url,
			ResponseCallback callback, List<BasicNameValuePair> params,
            List<String> files,InputStream imageStream) {
		return new HttpUploader(context, callback, url,
				params, files,imageStream);
	}

	/**
	 * Clears the callback only when it equals aCallback; once cleared, a second call throws
	 * NullPointerException.
	 */
	public void removeCallback(ResponseCallback aCallback) {
		synchronized (this) {
			if (callback.equals(aCallback)) {
				callback = null;
			}
		}
	}

	class UploadTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Reply body; stays null when the status isn't 200 or any step fails, and the callback
		 * then gets null.
		 */
		String result = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			result = null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpParams httpParams = new BasicHttpParams();
				// Socket read timeout is 150 s, connect timeout 400 s, socket buffer 16 KB.
				HttpConnectionParams.setSoTimeout(httpParams, 150000);
				HttpConnectionParams.setSocketBufferSize(httpParams, 8192 * 2);
				HttpConnectionParams.setConnectionTimeout(httpParams, 400000);
				httpParams.setParameter("Connection", "close");

				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", SSLSocketFactory
						.getSocketFactory(), 443));

				ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
						httpParams, schemeRegistry);


				// A client of its own per upload; its connection manager is shut down once the
				// reply has been read.
				HttpClient httpClient = new DefaultHttpClient(cm, httpParams);

				String url = HttpUploader.this.url;

				HttpPost httppost = new HttpPost(url);

				MultipartEntity mpEntity = new MultipartEntity();
				// Index of the last listed path that is an existing file: missing paths are skipped
				// below, so only that one may be the final part.
				int lastFile = -1;
				if (HttpUploader.this.filePaths != null) {
					for (int i = 0; i < HttpUploader.this.filePaths.size(); i++) {
						File file = new File(HttpUploader.this.filePaths.get(i));
						if (file.exists() && file.isFile()) {
							lastFile = i;
						}
					}
				}
				// 添加一般的表单文本数据
				if (HttpUploader.this.params != null) {
					for (int i = 0; i < HttpUploader.this.params.size(); i++) {
						String name = HttpUploader.this.params.get(i).getName();
						String value = HttpUploader.this.params.get(i)
								.getValue();// 赋值
						// Only the final part may pass isLast true, which suppresses the following
						// boundary. The last text field is final only when no existing file or
						// stream comes after it.
						if (i < HttpUploader.this.params.size() - 1) {
							mpEntity.addTextPart(name, value);
						} else {
							if (lastFile >= 0 || HttpUploader.this.imageStream!=null) {
								mpEntity.addTextPart(name, value);
							} else {
								mpEntity.addTextPart(name, value, true);
							}
						}
					}
				}

				// 增加文件上传的表单数据
				if (HttpUploader.this.filePaths != null
						&& HttpUploader.this.filePaths.size() > 0) {

					String fileName = "file";
					for (int i = 0; i < HttpUploader.this.filePaths.size(); i++) {
						String filePath = HttpUploader.this.filePaths.get(i);

						File file = new File(filePath);
						if (file.exists() && file.isFile()) {
							// Files before lastFile are never final; the one at lastFile is final
							// only without an image stream. Example: params a, b and paths x
							// (exists), y (missing) with no stream give lastFile 0, so a and b
							// stay open, x closes the body and y is skipped.
							if (i < lastFile) {
								mpEntity.addFilePart(fileName, file);
							} else {
								if (HttpUploader.this.imageStream!=null) {
									mpEntity.addFilePart(fileName, file);
								} else {
									mpEntity.addFilePart(fileName, file, true);
								}
							}
						}

					}
				}

				// When present the stream is always the final part, so it carries isLast true.
				if (HttpUploader.this.imageStream!=null) {
					mpEntity.addStreamPart("file", UUID.randomUUID().toString()+".jpg", HttpUploader.this.imageStream, "image/jpeg", true);
				}

				if (mpEntity != null) {
					httppost.setEntity(mpEntity);
				}
				HttpEntity entity = null;
				// 发出HTTP request
				HttpResponse httpResponse = null;

				try {
					// Apache's request handling asks the entity for its length before writing it,
					// which appends the end delimiter and builds the combined stream.
					httpResponse = httpClient.execute(httppost);
					if (HttpStatus.SC_OK == httpResponse.getStatusLine()
							.getStatusCode()) {
						entity = httpResponse.getEntity();

						try {

							// Read errors here, and an IOException from execute, are dropped,
							// leaving result null.
							result = EntityUtils.toString(entity);

						} catch (IllegalStateException e) {
						} catch (IOException e) {
						}
					}
				} catch (IOException e) {
				}

				// 关闭连接 ,释放资源
				if (httpClient.getConnectionManager() != null) {
					httpClient.getConnectionManager().shutdown();
				}

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			// Runs on the UI thread after doInBackground; param is always null.
			deliverResult(param);

		}

		/**
		 * Passes result, possibly null, to the callback unless it was cleared.
		 */
		protected void deliverResult(Void param) {
			super.onPostExecute(param);
			synchronized (this) {
				if (callback != null) {
					callback.onResponse(result);
				}
			}

		}
	}
}
