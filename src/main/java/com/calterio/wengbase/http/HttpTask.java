/*
 * Runs one HTTP request synchronously inside execute() and reports its progress, success or
 * failure to the listener inherited from DataRequestTask. Callers set the method, params and
 * optional multipart files first. execute() then resets its state, may add OAuth parameters, opens
 * a connection (through the default proxy when not on Wi-Fi), sends a GET query, a form POST body
 * or a streamed multipart upload, and buffers the whole response into responseData. status is 1
 * while running, 2 after a non-empty response and 4 after most failures, with error holding a
 * RequestException whose code names the failure kind.
 */
package com.calterio.wengbase.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.calterio.tripnote.TripnoteApp;
import com.calterio.tripnote.AppConfig;
import com.calterio.wengbase.oauth.OAuthSigner;
import com.calterio.wengbase.util.AppLog;
import com.calterio.wengbase.util.UrlUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HttpTask extends DataRequestTask {
	private static final String TAG = HttpTask.class.getSimpleName();
	// 0 = GET, 1 = POST
	protected int method = 0;
	/**
	 * Values are cast to String when the multipart parts are built. GET appends them to the URL,
	 * and POST without files sends them as the body.
	 */
	protected HashMap params = null;
	protected byte[] responseData = null;
	/**
	 * execute() resets the total to 1000 and keeps it whenever the server reports no
	 * Content-Length.
	 */
	protected int totalLength = 1000;
	protected int progress = 0;
	/**
	 * Holds MultipartFile entries, which are sent only when method is 1. A non-empty list switches
	 * POST from a form body to multipart.
	 */
	protected ArrayList files;

	/**
	 * Joins the lines without their line breaks, so the result is meant for logging, not for
	 * byte-exact content. Returns null if reading fails.
	 */
	private String readStream(InputStream inputStream) {
		String text = null;
		try {
			StringBuilder sb = new StringBuilder();
			BufferedReader r = new BufferedReader(new InputStreamReader(
					inputStream), 1024);
			String line = r.readLine();
			while (line != null) {
				sb.append(line);
				line = r.readLine();
			}
			text = sb.toString();
		} catch (IOException e) {
		}
		return text;
	}

	/**
	 * Wi-Fi connects directly. Otherwise the platform's default proxy host and port are used when
	 * one is set.
	 */
	private HttpURLConnection openConnection(URL requestUrl) throws IOException {
		ConnectivityManager connManager = (ConnectivityManager) TripnoteApp
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo != null
				&& ConnectivityManager.TYPE_WIFI == networkInfo.getType())
			return (HttpURLConnection) requestUrl.openConnection();
		// A null host means no proxy is configured, so the connection is opened directly.
		String proxyHost = Proxy.getDefaultHost();
		if (proxyHost == null)
			return (HttpURLConnection) requestUrl.openConnection();

		java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
				new InetSocketAddress(proxyHost, Proxy.getDefaultPort()));
		return (HttpURLConnection) requestUrl.openConnection(proxy);
	}

	/**
	 * Creates the list on first use. Adding the same file twice uploads it twice.
	 */
	public void addFile(MultipartFile file) {
		if (files == null) {
			files = new ArrayList<MultipartFile>();
		}
		files.add(file);
	}

	public void setParams(HashMap params) {
		this.params = params;
	}

	@Override
	public void setData(byte[] data) {
		this.responseData = data;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	/**
	 * setTotalLength, setProgress and their getters are synchronized so another thread can poll
	 * progress while execute() runs.
	 */
	public synchronized void setTotalLength(int value) {
		this.totalLength = value;
	}

	public synchronized void setProgress(int value) {
		this.progress = value;
	}

	/**
	 * Works in this order: reset, sign, build the URL, connect, send, then read. Each exit reports
	 * through the listener, and the finally block closes every stream and the connection,
	 * including on early returns after a cancel.
	 */
	@Override
	public void execute() {
		status = 1;
		error = null;
		responseData = null;
		setTotalLength(1000);
		setProgress(0);
		if (listener != null) {
			listener.onProgress(this, getProgress(), getTotalLength());
		}

		String readyUrl = url;
		// Only categories 0 and 1 are signed. The signature is computed on the base URL and merges
		// the OAuth fields into params, so it must come before any query string is appended.
		if (category == 0 || category == 1) {
			params = OAuthSigner.addOAuthParams(
					method == 0 ? "GET" : "POST",
					readyUrl, params, "YOUR_CONSUMER_KEY",
					"YOUR_CONSUMER_SECRET", AppConfig.account.accessToken,
					AppConfig.account.tokenSecret);
		}
		AppLog.error(TAG, "HTTP REQUEST URL:" + readyUrl);

		// Only GET puts params in the URL. POST carries them in the body instead.
		if (params != null && method == 0) {
			readyUrl = readyUrl + "?" + UrlUtils.buildQuery(params);
		}

		URL requestUrl;
		try {
			requestUrl = new URL(readyUrl);
		} catch (MalformedURLException ex) {
			status = 4;
			error = new RequestException(-1005,
					"URL有误，请检查。", readyUrl, ex.toString());
			if (listener != null) {
				listener.onFailure(this);
			}
			return;
		} catch (Exception ex) {
			status = 4;
			error = new RequestException(-1005,
					"无法建立到服务器的连接，请检查网络。", readyUrl, ex.toString());
			if (listener != null) {
				listener.onFailure(this);
			}
			return;
		}
		// If handleCancel() returns true, execute() stops here without opening a connection.
		if (handleCancel()) {
			return;
		}

		HttpURLConnection connection = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		ByteArrayOutputStream bos = null;

		try {
			connection = openConnection(requestUrl);
			// The system http.agent value is joined to the suffix with no separator.
			connection.setRequestProperty("User-Agent",
					System.getProperties().getProperty("http.agent")
							+ "TripAndroid");
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("charset", "utf-8");
			if (method == 1) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				int filesSize = 0;
				if (files != null) {
					filesSize = files.size();
				}
				// Any file in the list selects multipart, even when none exists on disk, and uses
				// longer timeouts (30s connect, 20s read) than GET.
				if (filesSize > 0) {
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(20000);
					String randomStr = UrlUtils.md5(String.valueOf(System
							.currentTimeMillis()));
					// The boundary carries no CRLF. The same bytes open the body and follow every
					// part, each part starts with CRLF, and "--" after the last one closes the body.
					String boundary = "--" + randomStr;
					// The form fields are buffered fully so their byte count is known before
					// Content-Length is set.
					bos = new ByteArrayOutputStream();
					bos.write(boundary.getBytes());
					if (params != null && !params.isEmpty()) {
						Iterator iterator = params.keySet().iterator();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							String paramValue = (String) params.get(key);
							StringBuffer paramStr = new StringBuffer();
							paramStr.append("\r\nContent-Disposition: form-data; name=").append("\"").append(key).append("\"")
									.append("\r\n");
							paramStr.append("\r\n").append(paramValue).append("\r\n").append(boundary);
							bos.write(paramStr.toString().getBytes());
						}
					}
					if (handleCancel()) {
						return;
					}
					byte[] formBytes = bos.toByteArray();
					bos.close();
					bos = null;
					int readyDataLength = formBytes.length;
					MultipartFile file;
					for (int i = 0; i < filesSize; i++) {
						file = (MultipartFile) files.get(i);
						// Existence is checked here for sizing and checked again in the write
						// loop, so missing files are neither counted nor sent.
						file.file = new File(file.fileName);
						if (file.file.exists()) { // 只上传本地存在的文件
							bos = new ByteArrayOutputStream();
							StringBuffer fileStr = new StringBuffer();
							fileStr.append(
									"\r\nContent-Disposition: form-data; name=\"").append(file.fieldName);
							fileStr.append("\";filename=\"").append(file.key)
									.append("\"").append("\r\n");
							fileStr.append("Content-Type:").append(file.mimeType).append("\r\n\r\n");
							bos.write(fileStr.toString().getBytes());
							// Each part header is kept in file.bytes so the write loop sends
							// exactly the bytes that were counted.
							file.bytes = bos.toByteArray();
							bos.close();
							bos = null;
							// The Content-Length sum per existing file is header bytes + file size
							// + 2 for CRLF + boundary length. With form part 200, header 80, file
							// 5000 and boundary B this gives 5286 + B, counting the closing "--"
							// and CRLF added after the loop.
							readyDataLength += file.bytes.length;
							readyDataLength += file.file.length();
							readyDataLength += "\r\n".getBytes().length;
							readyDataLength += boundary.getBytes().length;
						}
						bos = null;
					}
					readyDataLength += "--\r\n".getBytes().length;
					// The header boundary leaves out the leading "--", which the body adds before
					// each delimiter.
					connection.setRequestProperty("Content-Type",
							"multipart/form-data;boundary=" + randomStr);
					connection.setRequestProperty("Content-Length", String
							.valueOf(readyDataLength));

					try {
						connection.connect();
					} catch (SocketTimeoutException e) {
						error = new RequestException(
								-1003, "网络链接超时，请检查网络。", readyUrl,
								e.toString());
						if (listener != null) {
							listener.onFailure(this);
						}
						return;
					}

					// The form fields go out first, and progress is measured against the
					// precomputed total.
					outputStream = new BufferedOutputStream(connection
							.getOutputStream());
					outputStream.write(formBytes);
					outputStream.flush();
					if (listener != null)
						listener.onProgress(this, formBytes.length, readyDataLength);

					int totalWriteDataLength = formBytes.length;
					for (int i = 0; i < filesSize; i++) {
						file = (MultipartFile) files.get(i);
						if (!file.file.exists())
							continue;
						outputStream.write(file.bytes);
						outputStream.flush();
						totalWriteDataLength += file.bytes.length;
						if (listener != null)
							listener.onProgress(this, totalWriteDataLength,
									readyDataLength);

						BufferedInputStream fileInputStream = null;
						try {
							fileInputStream = new BufferedInputStream(
									new FileInputStream(file.file));
							byte[] buffers = new byte[1024];
							int byteCount;
							while ((byteCount = fileInputStream.read(buffers)) != -1) {
								if (handleCancel()) {
									return;
								}
								outputStream.write(buffers, 0, byteCount);
								outputStream.flush();
								totalWriteDataLength += byteCount;
								if (listener != null)
									listener.onProgress(this, totalWriteDataLength,
											readyDataLength);

							}
							// Each file's content is followed by CRLF and the boundary, which
							// matches the 2 + boundary length counted per file.
							String boundaryStr = "\r\n" + boundary;
							outputStream.write(boundaryStr.getBytes());
						} catch (Exception e1) {
							AppLog.errorWithException(TAG,
									"Exception on read input stream", e1);
							// The body would fall short of Content-Length, so the upload fails.
							throw e1;
						} finally {
							if (fileInputStream != null) {
								try {
									fileInputStream.close();
								} catch (Exception e2) {
									AppLog.errorWithException(TAG,
											"Exception on closing input stream",
											e2);
								}
							}
						}
					}
					// This closes the last boundary, the extra length added after the sizing loop.
					outputStream.write("--\r\n".getBytes());
					outputStream.flush();
					outputStream.close();
					outputStream = null;
					if (listener != null)
						listener.onProgress(this, readyDataLength, readyDataLength);
				} else if (params != null && !params.isEmpty()) {
					// A form POST with params uses the same 30s/20s timeouts, and its length is
					// the byte count of the encoded query.
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(20000);
					String query = UrlUtils.buildQuery(params);
					byte[] paramsBytes = query.getBytes();
					connection.setRequestProperty("Content-Length", String
							.valueOf(paramsBytes.length));

					try {
						connection.connect();
					} catch (SocketTimeoutException e) {
						error = new RequestException(
								-1003, "网络链接超时，请检查网络。", readyUrl,
								e.toString());
						if (listener != null) {
							listener.onFailure(this);
						}
						return;
					}

					outputStream = new BufferedOutputStream(connection
							.getOutputStream());
					outputStream.write(paramsBytes);
					outputStream.flush();
					outputStream.close();
					outputStream = null;
				}
			} else {
				connection.setRequestMethod("GET");
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(20000);

				try {
					connection.connect();
				} catch (SocketTimeoutException e) {
					error = new RequestException(-1003,
							"网络链接超时，请检查网络。", readyUrl, e.toString());
					if (listener != null) {
						listener.onFailure(this);
					}
					return;
				}
			}

			// Checked once more after sending, before the response headers are read.
			if (handleCancel()) {
				return;
			}

			try {
				// A response with a WML content type fails with code -1002, and its body is not
				// read.
				String contentType = connection.getHeaderField("Content-Type");
				if (contentType != null
						&& (contentType.startsWith("text/vnd.wap.wml") || contentType
								.startsWith("application/vnd.wap.wmlc"))) {
					status = 4;
					error = new RequestException(-1002,
							"数据格式错误，请重试。", readyUrl, contentType);
					if (listener != null) {
						listener.onFailure(this);
					}
				} else {
					// Gives -1 when the header is missing. totalLength then falls back to 1000,
					// but the listener still receives the raw -1 here.
					int readyDataLength = connection.getContentLength();
					setTotalLength(readyDataLength > 0 ? readyDataLength
							: 1000);
					setProgress(0);
					if (listener != null) {
						listener.onProgress(this, 0, readyDataLength);
					}
					int totalDataLength = 0;

					inputStream = connection.getInputStream();
					bos = new ByteArrayOutputStream();

					byte[] buffers = new byte[1024];
					int byteCount;
					while ((byteCount = inputStream.read(buffers)) != -1) {
						if (handleCancel()) {
							return;
						}
						// Progress is sent only when the length is known. The value is the count
						// before this chunk is added, so a 3000-byte body read in 1024-byte chunks
						// reports 0, 1024 and 2048.
						if (listener != null) {
							if (readyDataLength > 0) {
								setProgress(totalDataLength);
								listener.onProgress(this, totalDataLength,
										readyDataLength);
							}
						}
						totalDataLength += byteCount;
						bos.write(buffers, 0, byteCount);
						bos.flush();
					}
					responseData = bos.toByteArray();
					bos.close();
					bos = null;
					// Marks completion by setting progress to the reported length, whatever the
					// byte count actually read.
					setProgress(readyDataLength);
					if (listener != null) {
						listener.onProgress(this, readyDataLength, readyDataLength);
					}
					// An empty body counts as failure -1004, even though the request itself
					// completed.
					if (responseData != null && responseData.length > 0) {
						status = 2;
					} else {
						status = 4;
						error = new RequestException(
								-1004,
								"服务器返回数据为空。", readyUrl, "请求数据为空");
					}
					// onLoaded() runs before onSuccess() and only when a listener is set.
					if (listener != null) {
						if (error != null) {
							listener.onFailure(this);
						} else {
							onLoaded();
							listener.onSuccess(this);
						}
					}
				}
			} catch (FileNotFoundException ex) {
				// HttpURLConnection throws this from getInputStream() for error statuses such as
				// 404. The error stream's text, when present, becomes the detail.
				AppLog.error(TAG, ex.toString());
				inputStream = connection.getErrorStream();
				String errInfo = "未找到资源";
				if (inputStream != null)
					errInfo = readStream(inputStream);
				status = 4;
				error = new RequestException(
						-1001, "无法访问服务器资源。",
						readyUrl, errInfo);
				if (listener != null) {
					listener.onFailure(this);
				}
			}

		} catch (SocketTimeoutException ex) {
			AppLog.error(TAG, ex.toString());
			error = new RequestException(-1003,
					"网络链接超时，请检查网络。", readyUrl, ex.toString());
			if (listener != null) {
				listener.onFailure(this);
			}
		} catch (Exception ex) {
			AppLog.error(TAG, ex.toString());
			status = 4;
			error = new RequestException(-1001,
					"无法建立到服务器的连接，请检查网络。", readyUrl, ex.toString());
			if (listener != null) {
				listener.onFailure(this);
			}
		} finally {
			// Each resource is closed in its own try so one failed close does not skip the others.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					AppLog.errorWithException(TAG, "deal finally", e);
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					AppLog.errorWithException(TAG, "deal finally", e);
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					AppLog.errorWithException(TAG, "deal finally", e);
				}
			}
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
					AppLog.errorWithException(TAG, "deal finally", e);
				}
			}
		}
	}

	/**
	 * Returns null until a response has been fully read, because execute() clears it at the start.
	 */
	@Override
	public byte[] getData() {
		return responseData;
	}

	public synchronized int getTotalLength() {
		return totalLength;
	}

	public synchronized int getProgress() {
		return progress;
	}
}
