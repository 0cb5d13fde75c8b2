/*
 * Sends a form-encoded POST and flattens the JSON reply into a map of strings. Parameters are
 * URL-encoded into key=value pairs joined by &, except an Authorization entry, which becomes a
 * request header instead. A 200 reply is read in full, decoded as UTF-8 and parsed: a login URL
 * yields code, data and userId, while other URLs yield code, msg and body when present, plus the
 * raw text under message. Any other status gives code "1" with a network-error message, and I/O or
 * JSON failures are printed and return whatever entries were already put.
 */
package com.sydenex.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
	
	/**
	 * 以表单方式POST请求，返回解析后的结果
	 * @param url
	 * @param params
	 * @return
	 */
	public static Map postJson(final String url, Map<String, String> params){
		 Map rel_json = new TreeMap();
		 //URL
		 HttpURLConnection mHttpUrlConnection = null;
		 try {
			URL mURL = new URL(url);
			mHttpUrlConnection = (HttpURLConnection) mURL.openConnection();
			mHttpUrlConnection.setRequestMethod("POST");
			//HttpURLConnection setting
			//设置true表示此HttpURLConnection正用于输出，默认false
			mHttpUrlConnection.setDoOutput(true);
			//设置ture表示此HttpURLConnection正用于读取，默认值true
			mHttpUrlConnection.setDoInput(true);
			//设置false，不适用缓存
			mHttpUrlConnection.setUseCaches(false);
			//设置连接超时时间
			mHttpUrlConnection.setConnectTimeout(30000);
			// Both connect and read give up after 30 seconds with an IOException, which is caught
			// below.
			mHttpUrlConnection.setReadTimeout(30000);
			//第一个参数为key,第二个为对应内容
			//Contents of the HttpURLConnection request header
			mHttpUrlConnection.setRequestProperty("accept", "*/*");
			mHttpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			mHttpUrlConnection.setRequestProperty("Charset", "UTF-8");
			mHttpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			 StringBuffer buffer = new StringBuffer();
			 // params must be non-null, and the pairs follow the iteration order of the map type
			 // the caller passes in.
			 for (String key : params.keySet()){
				 if("Authorization".equals(key)){
					 String token = params.get(key);
					 mHttpUrlConnection.setRequestProperty("Authorization", token);
				 }else{
					 buffer.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8")+"&");
				 }
			 }
			//写入请求参数
			PrintWriter mPrintWriter = new PrintWriter(mHttpUrlConnection.getOutputStream());
			String body = buffer.toString();
			// Drops the trailing & added after the last pair, so "a=1&b=2&" is sent as "a=1&b=2";
			// an empty body is sent unchanged.
			mPrintWriter.print(body.length() > 0 ? body.substring(0, body.length()-1) : body);
			mPrintWriter.flush();
			mPrintWriter.close();
			//Returns the generated return code of the Int.
			int code = mHttpUrlConnection.getResponseCode();
			// Only 200 counts as success; other 2xx codes such as 201 take the error branch.
			if (code == 200){
				//Request to success and read the entire file contents
				InputStream mInputStream = mHttpUrlConnection.getInputStream();
				byte[] b = new byte[1024];
				ByteArrayOutputStream sb = new ByteArrayOutputStream();
				int res = 0;
				try {
					// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
					while ((res = mInputStream.read(b)) != -1) {
						sb.write(b, 0, res);
					}
				} finally {
					mInputStream.close();
				}
				//Read content into response
				String response = new String(sb.toByteArray(), Charset.forName("utf-8"));
				//Close related objects
				mInputStream.close();
				mHttpUrlConnection.disconnect();
				//Parse and get the JSON string
				JSONObject json_map;
				try {
					json_map = new JSONObject(response);
					// Login replies are matched by URL substring and must contain rel, data and
					// userId; rel is stored as "true" or "false", and a missing field raises
					// JSONException, which leaves the map empty.
					if (url.indexOf("api/auth/phone/login") != -1) {
						rel_json.put("code",""+json_map.getBoolean("rel"));
						rel_json.put("data",json_map.getString("data"));
						rel_json.put("userId", json_map.getString("userId"));
						return rel_json;
					}
					// Presence is tested on the raw response text rather than on the parsed
					// object; a non-numeric code makes getInt throw, and the entries put so far
					// are returned.
					if (response.indexOf("code") != -1) {
						rel_json.put("code",""+json_map.getInt("code"));
					}
					if (response.indexOf("msg") != -1) {
						rel_json.put("msg",json_map.getString("msg"));
					}
					if (response.indexOf("body")!=-1) {
						rel_json.put("body", ""+json_map.getString("body"));
					}
					rel_json.put("message", response);
				} catch (JSONException e) {
					e.printStackTrace();
					return rel_json;
				}
			}else{
				rel_json.put("code","1");
				rel_json.put("msg","网络异常！");
				return rel_json;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mHttpUrlConnection != null) {
				mHttpUrlConnection.disconnect();
			}
		}
		return rel_json;
	}
}
