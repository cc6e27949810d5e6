/*
 * Does the actual HTTP call for ApiTask. GET parameters go into the query string and POST
 * parameters into a form body. Each request carries the API key and the encrypted AuthInfo header.
 * The response code, body and any IOException are collected into one ApiResult, which is always
 * returned rather than thrown.
 */
package com.caltenex.sdk.http;

import com.caltenex.sdk.ApiStore;
import com.caltenex.sdk.device.AuthInfo;
import com.caltenex.sdk.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 执行下层http请求的地方
 */
 public final class HttpClient {

	private static int CONNECT_TIMEOUT = 3000;
	private static int READ_TIMEOUT = 3000;

	/**
	 * 执行http请求
	 * 
	 * @param url 地址
	 * @param method  方法  GET or POST
	 * @param paramMap 参数Map
	 * @return 返回 responseResult
	 */
	public static ApiResult request(String url, String method, Map paramMap) {

		// The code stays at the default 0 when the connection fails before a response code is
		// read.
		ApiResult responseResult = new ApiResult();
		
		HttpURLConnection httpConnection = null;
		String formBody = null;
		StringBuffer responseText = new StringBuffer();
		BufferedReader reader = null;

		// method must already be "GET" or "POST"; ApiTask normalizes it, and anything else here is
		// treated as POST.
		if (method.equals("GET")) {
			url = buildUrl(url, paramMap);
		} else {
			formBody = buildFormBody(paramMap);
		}
		

		PrintWriter out = null;
		try {
			// 创建HttpURLConnection
			URL httpUrl = new URL(url);
			Logger.info(url);
			httpConnection = (HttpURLConnection) httpUrl.openConnection();

			// 设置请求方式和头
			httpConnection.setRequestMethod(method);
			httpConnection.setRequestProperty("accept", "*/*");
			httpConnection.setRequestProperty("connection", "Keep-Alive");
			httpConnection.setRequestProperty("User-Agent", "");
			httpConnection.setRequestProperty("Accept-Charset", "UTF-8");

			httpConnection.setRequestProperty("apikey", ApiStore.getApiKey());
            // toMap runs the RSA encryption again on every request.
            String asAuth = (String) AuthInfo.getInstance().toMap().get("asauth");
            Logger.warn("asAuth: " + asAuth);
            httpConnection.setRequestProperty("asauth", asAuth);

			// 设置超时时间和是否写入和读取
			httpConnection.setConnectTimeout(CONNECT_TIMEOUT);
			httpConnection.setReadTimeout(READ_TIMEOUT);
			// Output is enabled only for POST, so GET sends no body and formBody stays null.
			httpConnection.setDoOutput(method.equals("POST"));
			httpConnection.setDoInput(true);

			if (httpConnection.getRequestMethod().equals("POST")) {
				out = new PrintWriter(httpConnection.getOutputStream());
				out.write(formBody);
				out.flush();
			}

			int responseCode  = httpConnection.getResponseCode();
			responseResult.setCode(responseCode);
				
			if (responseCode  != HttpURLConnection.HTTP_OK) {
                Logger.warn(" Error=== " + responseCode);
			}else{
				Logger.info("Post Success!");
			}
			// For HTTP error codes of 400 and above, getInputStream throws IOException, so the
			// result gets that exception and an empty body.
			reader = new BufferedReader(new InputStreamReader(
					httpConnection.getInputStream()));

			String line;
			while ((line = reader.readLine()) != null) {
				responseText.append(line).append("\n");
			}
		} catch (IOException e) {
			responseResult.setException(e);
			
			Logger.error("err in httpURLConnection: "+ e.getMessage() + "");
		} finally {
			// An exception while closing replaces any exception already stored on the result.
			try {
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
				if (out != null) {
					out.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (Exception exception) {
				responseResult.setException(exception);
				
				Logger.error("err in httpURLConnection finally: "
						+ exception.getMessage() + "");
			}
		}
		// The body holds every line with a trailing newline; it is empty if reading never started.
		responseResult.setBody(responseText.toString());
		Logger.info("response: " + responseText.toString());
		
		return responseResult;
		
	}

	/**
	 * 根据post/get的不同
	 * 将请求的参数Map转化为Url字段
	 * 
	 * @param url
	 * @param params the query params
	 * @return the string
	 */
	private static String buildUrl(String url, Map params) {
		// 防止params为null导致空指针
		if (params == null || params.size() == 0) {
			return url;
		}
		StringBuilder sb = new StringBuilder();
		Iterator it = params.entrySet().iterator();
		sb.append("?");
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			sb.append(entry.getKey());
			sb.append("=");
			try {
				Object value = entry.getValue();
				// Values that are not strings produce "key=" with nothing after it; encoding
				// errors are only logged.
				if (value instanceof String) {
					sb.append(URLEncoder.encode((String) value, "utf-8"));
				}
			} catch (Exception e) {
				Logger.error("Exception in doHttpURLConnectionPost(): " + e.getMessage());
			}

			sb.append("&");
		}
		// Drops the trailing "&" left by the last entry.
		if (sb.length() > 0){
			sb.deleteCharAt(sb.length() - 1);
		}
		
		url += sb.toString();
		
		return url;
	}


    /**
	 * 根据post/get的不同
	 * 将请求的参数Map转化为post请求的请求体
	 * 
	 * @param postParams the post params
	 * @return the string
	 */
	private static String buildFormBody(Map postParams) {
		// postParams must be non-null; ApiTask always passes its own ParamMap. An empty map gives
		// an empty body.
		StringBuffer sb = new StringBuffer();
		Iterator it = postParams.entrySet().iterator();
		
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			sb.append(entry.getKey());
			sb.append("=");
			try {
				Object value = entry.getValue();
				if (value instanceof String) {
					sb.append(URLEncoder.encode((String) value, "utf-8"));
				}
			} catch (Exception e) {
				Logger.error("Exception in doHttpURLConnectionPost(): " + e.getMessage());
			}

			sb.append("&");
		}
		if (sb.length() > 0){
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
	
}
