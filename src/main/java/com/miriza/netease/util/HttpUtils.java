/*
 * Wraps the app's calls to its remote services, with each public method building the parameters
 * for one endpoint. Some calls are synchronous: the getHttp overloads and getLoginHttp block the
 * calling thread and return the response body as a string. The others go through postHttp, which
 * sends a GET with the parameters moved into the query string and hands the result to a
 * caller-supplied AsyncHttpResponseHandler. The blocking calls create and shut down a fresh client
 * for each request, so no connection or cookie is shared between calls.
 */
package com.miriza.netease.util;

import android.location.Location;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtils {

	private static final String TAG = "HttpUtils";

	/** 登录方法
	 */
	public static String loginNetEase(String userName, String password) {
		// Only the value returned by CryptUtil.getMD5String goes into the passwd parameter, not
		// the password itself. The reply is decoded as GBK, and any Set-Cookie header is spliced
		// into the body by getLoginHttp.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("user_name", userName));
		nameValuePair
				.add(new BasicNameValuePair("passwd", CryptUtil.getMD5String(password)));
		nameValuePair.add(new BasicNameValuePair("type", "2"));
		return getLoginHttp("http://account.example/login", nameValuePair,"GBK");
	}

	/** 注册获取验证密码
	 */
	public static void getVerificaforphoneno(String phoneNo,
			AsyncHttpResponseHandler handler) {
		// Goes through postHttp, so the phone number travels in a GET query string and the reply
		// arrives only on handler.
		RequestParams params = new RequestParams();
		params.put("phoneno", phoneNo);
		postHttp("http://play.example/GetVerificationCode", params,handler);
	}

	
	
	/**
	 * 获取banner
	 */
	public static String getBanner() {
		return getHttp("http://portal.example/app/banner.xml");
	}

	/**
	 * 获取热点计划
	 */
	public static String getHot(int pageNo) {
		// Page 1 and anything below it, including 0 or negatives, map to the unsuffixed file. Page
		// 3 maps to hot3.xml.
		if (pageNo > 1)
			return getHttp("http://portal.example/app/hot/hot" + pageNo + ".xml");
		else
			return getHttp("http://portal.example/app/hot/hot.xml");
	}

	/**
	 * Uses the same page-to-file rule as getHot, for example pic2.xml for page 2.
	 */
	public static String getPic(int page) {
		if (page > 1)
			return getHttp("http://portal.example/app/pic/pic" + page + ".xml");
		else
			return getHttp("http://portal.example/app/pic/pic.xml");
	}

	public static String getNews(int pageNo) {
		if (pageNo > 1)
			return getHttp("http://portal.example/app/news/news" + pageNo + ".xml");
		else
			return getHttp("http://portal.example/app/news/news.xml");
	}

	public static String getSkill(int pageNo) {
		if (pageNo > 1)
			return getHttp("http://portal.example/app/skill/skill" + pageNo
					+ ".xml");
		else
			return getHttp("http://portal.example/app/skill/skill.xml");
	}

	public static String getRegisterPhone(String phoneNo, String nickName,
			String mac, String verificationCode) {
		// Blocking variant: returns the body decoded as UTF-8, or the literal "error" if the
		// request throws.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("phoneno", phoneNo));
		nameValuePair.add(new BasicNameValuePair("mac", mac));
		nameValuePair.add(new BasicNameValuePair("verificationcode",
				verificationCode));
		nameValuePair.add(new BasicNameValuePair("nickname", nickName));
		return getHttp("http://play.example/RegisterPhone",
				nameValuePair);
	}

	public static void getRegisterPhone(String phoneNo, String nickName,
			String mac, String verificationCode,
			AsyncHttpResponseHandler handler) {
		// Asynchronous twin of the method above: it sends the same four parameters, and the reply
		// is delivered to handler.
		RequestParams params = new RequestParams();
		params.put("phoneno", phoneNo);
		params.put("mac", mac);
		params.put("verificationcode", verificationCode);
		params.put("nickname", nickName);
		postHttp("http://play.example/RegisterPhone", params,handler);
	}

	/** 获取游戏对象列表
	 */
	public static String GetFigures(String cityName, String Mac,
			String lastUpdate) {
		// The body is decoded as UTF-8, and lastUpdate is passed through unchanged.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("mac", Mac));
		nameValuePair.add(new BasicNameValuePair("city", cityName));
		nameValuePair.add(new BasicNameValuePair("lastupdate", lastUpdate));
		return getHttp("http://play.example/GetFigures",
				nameValuePair, "UTF-8");
	}

	/**
	 * 上传捕获信息
	 */
	public static void CommitCapture(String Mac, double lat, double lang,
			int typeId, int id, String Sign,
			AsyncHttpResponseHandler handler) {
		// Numbers become strings by concatenation, so a latitude of 30.5 is sent as "30.5". The
		// key is sent exactly as longtitude.
		RequestParams params = new RequestParams();
		params.put("latitude", lat + "");
		params.put("longtitude", lang + "");
		params.put("id", id + "");
		params.put("typeid", typeId + "");
		params.put("mac", Mac);
		params.put("sign", Sign);
		postHttp("http://play.example/CommitCapture", params,
				handler);
	}

	/** 个人榜
	 */
	public static String GetPlayerRanking(int typeId, String lastUpdate) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

		nameValuePair.add(new BasicNameValuePair("typeid", String
				.valueOf(typeId)));
		nameValuePair.add(new BasicNameValuePair("lastupdate", lastUpdate));
		return getHttp("http://play.example/GetPlayerRanking",
				nameValuePair);
	}

	/** 城市榜
	 */
	public static String GetCityRanking(int id, String lastUpdate) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("id", String.valueOf(id)));
		nameValuePair.add(new BasicNameValuePair("lastupdate", lastUpdate));
		return getHttp("http://play.example/GetCityRanking",
				nameValuePair);
	}

	public static void loginOutNetEase(AsyncHttpResponseHandler handler) {
		// params is null, so no query string is added to the URL.
		postHttp("http://account.example/logout", null, handler);
	}

	public static String getNowDateSignNetEase(String headInfo) {
		// headInfo is sent as the Cookie header, and the reply is decoded as GBK.
		return getHttp("http://account.example/get_mark_info",
				headInfo);
	}

	public static String UserSignNetEase(String headInfo) {
		return getHttp("http://account.example/user_mark", headInfo);
	}

	public static void decodeLoaction(Location loc,
			AsyncHttpResponseHandler handler) {
		// The coordinates are placed directly in the URL, for example latlng=39.9,116.4. The JSON
		// reply has the shape that JsonUtil.parseGeocoderCity and parseGeocoderAddress read.
		postHttp(
				"http://maps.googleapis.com/maps/api/geocode/json?latlng="
						+ loc.getLatitude() + "," + loc.getLongitude()
						+ "&sensor=false&language=zh-cn", null, handler);
	}

	public static String getHttp(String url) {
		// Sends no parameters and no cookie, and decodes the body as GBK.
		return getHttp(url, null, null, "GBK");
	}

	public static String getHttp(String url, List<NameValuePair> listPairs,
			String encoding) {
		// Passes an empty cookie string instead of null.
		return getHttp(url, listPairs, "", encoding);
	}

	public static String getHttp(String url, String head) {
		return getHttp(url, null, head, "GBK");
	}

	public static String getHttp(String url, List<NameValuePair> listPairs) {
		// UTF-8 is the default decoding for parameterised requests.
		return getHttp(url, listPairs, "UTF-8");
	}

	public static String getHttp(String url, List<NameValuePair> listPairs,
			String head, String encoding) {
		// Returns the decoded body, an empty string when the response has no entity, or "error"
		// when anything throws. Callers must check for "error" before parsing.
		String strResult = "";
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			// Parameters are always encoded as UTF-8 in the URL, whatever the response encoding.
			// For example, city=北京 becomes city=%E5%8C%97%E4%BA%AC.
			if (listPairs != null && listPairs.size() > 0) {
				url = url + "?"
						+ URLEncodedUtils.format(listPairs, HTTP.UTF_8);
			}
			LogUtil.e(TAG, url);
			HttpGet request = new HttpGet(url);
			request.addHeader("Content-Type", "text/html;charset=UTF-8");
			request.addHeader(
					"User-Agent",
					"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31");
			// Only a non-blank head is sent as a cookie.
			if (!StringUtils.isBlank(head)) {
				request.addHeader("Cookie", head);
			}
			HttpResponse response = httpclient.execute(request);

			Header[] headers = response.getAllHeaders();
			for (int i = 0; i < headers.length; i++) {
				LogUtil.i("tag", headers[i].getName() + "   --  value:"
						+ headers[i].getValue());
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// The body must be read before consumeContent releases the stream.
				strResult = EntityUtils.toString(entity, encoding);
				entity.consumeContent();
			}
			LogUtil.e(TAG, strResult);
		} catch (Exception e) {
			strResult = "error";
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, closing the per-call client's connections.
			httpclient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/** 获取登陆返回
	 */
	public static String getLoginHttp(String url, List<NameValuePair> listPairs,
			String encoding) {
		// Stays null unless a Set-Cookie header arrives. Failure here yields an empty string, not
		// "error" as in getHttp.
		String strResult = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse response;
			// Only the branch with parameters inspects Set-Cookie. A null list sends a bare GET
			// and returns the body untouched.
			if (listPairs != null) {

				for (int i = 0; i < listPairs.size(); i++) {
					LogUtil.i(TAG, listPairs.get(i).getName());
				}

				url = url + "?" + URLEncodedUtils.format(listPairs, HTTP.UTF_8);

				HttpGet request = new HttpGet(url);
				request.addHeader("Content-Type", "text/html;charset=UTF-8");
				request.addHeader(
						"User-Agent",
						"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31");
				response = httpclient.execute(request);
				Header header = response.getFirstHeader("Set-Cookie");

				// the cookie is appended to the JSON body as an extra field
				if (header != null) {
					// Builds a JSON member fragment, with JSONObject.quote escaping the value. A
					// header value of a=1 gives ,"Set-Cookie":"a=1".
					strResult = (",\"" + header.getName() + "\":"
							+ JSONObject.quote(header.getValue()));
				}
			} else {
				HttpGet httpGet = new HttpGet(url);
				httpGet.addHeader(
						"User-Agent",
						"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31");
				response = httpclient.execute(httpGet);
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				if (!StringUtils.isBlank(strResult)) {
					// String.replace inserts the fragment before every '}' in the body. For a flat
					// body, {"code":0} becomes {"code":0,"Set-Cookie":"a=1"}.
					strResult = (EntityUtils.toString(entity, encoding))
							.replace("}", strResult + "}");
				} else {
					strResult = EntityUtils.toString(entity, encoding);
				}
				entity.consumeContent();
			} else {
				strResult = "";
			}
		} catch (Exception e) {
			strResult = "";
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	private static void postHttp(String url, RequestParams params,
			AsyncHttpResponseHandler handler) {
		// Uses a new async client per call. The outcome reaches the caller only through handler,
		// and nothing is returned.
		AsyncHttpClient aclient = new AsyncHttpClient();
		aclient.setUserAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31");
		aclient.addHeader("Content-Type", "text/xml;charset=gbk");
		String paramurl = "";
		if (params != null) {
			try {
				LogUtil.e(TAG, EntityUtils.toString(params.getEntity()));
				// The params entity is parsed back into pairs and re-encoded as UTF-8 for the URL.
				// If reading it throws IOException, the GET goes out with no parameters.
				paramurl = "?"
						+ URLEncodedUtils.format(
								URLEncodedUtils.parse(params.getEntity()),
								HTTP.UTF_8);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		LogUtil.e(TAG, url + paramurl);
		aclient.get(url + paramurl, handler);
	}
}
