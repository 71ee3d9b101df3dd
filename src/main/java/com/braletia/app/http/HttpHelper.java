/*
 * Static HTTP helpers: httpGet and postJson share one Apache client that obtainClient builds on
 * first use and caches, while uploadBytes and postMultipart open an HttpURLConnection per call and
 * write the multipart body by hand. Each request returns the reply text only for status 200 and an
 * empty string for other statuses. readStream turns a reply stream into text for the uploads, and
 * readFileBytes loads the compressed image that postMultipart sends.
 */
package com.braletia.app.http;

import android.text.TextUtils;

import com.braletia.app.exception.NetworkException;
import com.braletia.app.tools.utils.ImageCompressor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {

	public static final int CONNECT_TIMEOUT = 20000;
	public static final int SOCKET_TIMEOUT = 20000;

	public static final String TAG = "HttpHelper";

	/**
	 * Reads line by line and appends a newline after each, so CRLF endings become LF and non-empty
	 * text ends with a newline; bytes are decoded with the platform default charset. An
	 * IOException is printed and the text read so far returned, and the stream is closed in every
	 * case.
	 */
	public static String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the 200 reply body decoded by EntityUtils, or an empty string for another status or
	 * for any non-socket failure, which is only printed. A SocketException aborts the request and
	 * becomes a NetworkException with an empty message.
	 */
	public static String httpGet(String url) throws Exception {
		HttpClient httpClient = obtainClient();
		StringBuffer sb = new StringBuffer();
		HttpGet httpRequest = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				sb.append(EntityUtils.toString(entity));
			} else {
				// Aborting releases the pooled connection, which an unread reply would keep.
				httpRequest.abort();
			}
		} catch (SocketException e) {
			httpRequest.abort();
			// 读取远程文件出错处理
			throw new NetworkException("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();

	}

	private static final int BUFFER_SIZE = 8 * 1024;
	private static final int CONNECTION_TIMEOUT_MS = 20000;
	private static final int READ_TIMEOUT_MS = 20000;
	private static final int WRITE_TIMEOUT_MS = 20000;

	/**
	 * Posts bytes as one multipart file field named uploadedfile with the fixed file name 1.png.
	 * For an https URL it first calls SslHelper.prepareHttps and sets SslHelper's hostname
	 * verifier on the connection. Returns the reply text for status 200, otherwise an empty
	 * string; every exception is rethrown after the output stream is closed.
	 */
	public static String uploadBytes(String urlStr, byte[] bytes)
			throws Exception {
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "******";
		String result = "";
		java.io.DataOutputStream ds = null;

		try {
			URL url = new URL(urlStr);
			String protocol = url.getProtocol().toLowerCase();
			HttpURLConnection con = null;
			if ("https".equals(protocol)) {
				SslHelper.prepareHttps();
				con = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) con)
						.setHostnameVerifier(SslHelper.hostnameVerifier);

			} else {
				con = (HttpURLConnection) url.openConnection();
			}

			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setReadTimeout(SOCKET_TIMEOUT);

			con.setDoInput(true); // 允许输入流
			con.setDoOutput(true); // 允许输出流
			con.setUseCaches(false); // 不允许使用缓存
			con.setRequestMethod("POST"); // 请求方式
			con.setRequestProperty("Connection", "Keep-Alive"); // 保持长连接
			con.setRequestProperty("Charset", "UTF-8"); // 设置字符编码
			con.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + "******");

			ds = new DataOutputStream(con.getOutputStream());
			// Body layout: opening delimiter, part header, blank line, raw bytes, then CRLF and
			// the closing delimiter ending in two hyphens; that CRLF belongs to the delimiter, not
			// to the data.
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data;"
					+ "name=\"uploadedfile\"; filename=\"" + "1.png" + "\""
					+ end);
			ds.writeBytes(end);

			ds.write(bytes);

			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

			ds.flush();
			if (con.getResponseCode() == 200) {

				InputStream is = con.getInputStream();

				result = readStream(is);
			}

			return result;

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			throw e;
		} catch (UnknownHostException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (ds != null) {
				ds.close();
			}
		}
	}

	/**
	 * Sends jsonStr as a UTF-8 application/json body through the shared client; note url comes
	 * second. A 200 reply is decoded as UTF-8 and trimmed, other statuses abort and yield an empty
	 * string, and every failure surfaces as a NetworkException with an empty message.
	 */
	public static String postJson(String jsonStr, String url)
			throws NetworkException {
		HttpClient httpClient = obtainClient();

		HttpPost httpRequest = new HttpPost(url);
		try {

			StringEntity entity = new StringEntity(jsonStr, "UTF-8");
			entity.setContentType("application/json");

			httpRequest.setEntity(entity);

			// 获取HTTPResponse对象
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			String ret = null;
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				ret = EntityUtils.toString(httpResponse.getEntity(), "utf-8")
						.trim();

				return ret;
			} else {
				ret = "";
				httpRequest.abort();
			}

			return ret;
		} catch (SocketException e) {
			httpRequest.abort();
			// 读取远程文件出错处理
			throw new NetworkException("");

		} catch (Exception e) {

			throw new NetworkException("");
		}
	}

	/**
	 * Form-encodes the whole string with URLEncoder, so spaces become + and characters such as /
	 * and : are escaped, which fits a single query value. If UTF-8 were unsupported the input
	 * would come back unchanged.
	 */
	public static String urlEncode(String url) {
		try {
			return java.net.URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return url;
		}
	}

	/**
	 * Loads the whole file into memory in 1000-byte reads; returns null if the file is missing or
	 * a read fails, so callers must check for null.
	 */
	public static byte[] readFileBytes(String filePath) {

		byte[] buffer = null;
		try {

			File file = new File(filePath);

			FileInputStream fis = new FileInputStream(file);

			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);

			byte[] b = new byte[1000];

			int n;

			while ((n = fis.read(b)) != -1) {

				bos.write(b, 0, n);

			}

			fis.close();

			bos.close();

			buffer = bos.toByteArray();

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

		return buffer;

	}

	private static DefaultHttpClient httpClient = null;

	private static DefaultHttpClient httpsClient = null;

	/**
	 * Returns the cached client or builds it with 20 s connect and socket timeouts, a 20 s wait
	 * for a pooled connection, and http on port 80 and https on 443 with the default SSL socket
	 * factory.
	 */
	private static HttpClient obtainClient() {
		if (httpClient != null) {
			return httpClient;
		}
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		ConnManagerParams.setTimeout(params, CONNECT_TIMEOUT);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(
				params, schemeRegistry), params);
		return httpClient;
	}

	/**
	 * Writes each params entry as a text field, then passes filePath to ImageCompressor, runs
	 * decodeSampled and, if getSavedPath gives a path, sends those bytes as the field file under
	 * the compressor's file name. Returns the reply text for 200 and an empty string otherwise;
	 * any exception is printed and rethrown wrapped in a RuntimeException.
	 */
	public static String postMultipart(String path, Map<String, String> params,
			String filePath) {
		String result = "";
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty(
					"Accept",
					"image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/msword, application/vnd.ms-excel, application/vnd.ms-powerpoint, */*");
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("Charset", "UTF-8");
			String BOUNDARY = "######";
			conn.setRequestProperty("Content-Type",
					"multipart/form-data" + ";boundary=" + BOUNDARY);
			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());

			// write params
			for (String str : params.keySet()) {
				String value = params.get(str);
				StringBuilder paramstr = new StringBuilder();
				paramstr.append("--");
				paramstr.append(BOUNDARY);
				paramstr.append("\r\n");
				paramstr.append("Content-Disposition: form-data; name=\""
						+ str + "\"");
				paramstr.append("\r\n");
				paramstr.append("\r\n");
				ds.writeBytes(paramstr.toString());
				// writeBytes keeps only the low eight bits of each char, so only characters up to
				// U+00FF pass through unchanged; a null value throws and ends in the
				// RuntimeException.
				ds.writeBytes(value);
				ds.writeBytes("\r\n");
			}

			ImageCompressor compressor = new ImageCompressor(filePath, true);
			String fileName = compressor.getFileName();
			compressor.decodeSampled();
			String compressedFilePath = compressor.getSavedPath();

			// With no compressed file the connection is dropped before the closing delimiter is
			// written, and the empty result is returned.
			if (TextUtils.isEmpty(compressedFilePath)) {
				ds.close();
				conn.disconnect();
				return result;
			}

			// write filedata
			byte[] data = readFileBytes(compressedFilePath);
			// An empty or unreadable compressed file is left out, yet the closing delimiter is
			// still written, so only the text fields are posted.
			if (data != null && data.length > 0) {
				StringBuilder filestr = new StringBuilder();
				filestr.append("--");
				filestr.append(BOUNDARY);
				filestr.append("\r\n");
				filestr.append("Content-Disposition: form-data; name=\""
						+ "file" + "\"; filename=\"" + fileName + "\"");
				filestr.append("\r\n");
				filestr.append("\r\n");
				ds.writeBytes(filestr.toString());
				ds.write(data);
				ds.writeBytes("\r\n");
			}
			StringBuilder endstr = new StringBuilder();
			endstr.append("--");
			endstr.append(BOUNDARY);
			endstr.append("--");
			endstr.append("\r\n");
			ds.writeBytes(endstr.toString());
			ds.flush();

			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				result = readStream(is);
			}

			return result;

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
