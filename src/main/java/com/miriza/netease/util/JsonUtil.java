/*
 * Pulls fields out of server JSON replies and Google geocoder results, and maps list payloads to
 * bean lists with Gson. The result helpers expect the object from parseJsonObject. When that
 * object is null they fall back to -1 or an empty string, so a failed parse flows on without
 * exceptions. The last two helpers find or remove a game object by id in an existing list.
 */
package com.miriza.netease.util;

import com.miriza.netease.bean.Broadlv;
import com.miriza.netease.bean.GameObjectsJSON;
import com.miriza.netease.bean.Markinfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static JSONObject parseJsonObject(String resultStr) {
		// Stays null when resultStr is not valid JSON, such as the "error" string from
		// HttpUtils.getHttp.
		JSONObject resultJO = null;
		try {
			resultJO = new JSONObject(resultStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJO;
	}

	public static int getResultCode(JSONObject resultJO) {
		int ret = -1;
		if (resultJO != null) {
			// The method gives -1 only for a null object. A missing code key gives 0 from optInt.
			ret = resultJO.optInt("code");
		}
		return ret;
	}

	public static int getResultState(JSONObject resultJO) {
		int ret = -1;
		if (resultJO != null) {
			ret = resultJO.optInt("status");
		}
		return ret;
	}

	public static String getResultInfo(JSONObject resultJO) {
		String ret = "";
		if (resultJO != null) {
			ret = resultJO.optString("info", "");
		}
		return ret;
	}

	public static String getResultErrorMsg(JSONObject resultJO) {
		String desc = "";
		if (resultJO != null) {
			desc = resultJO.optString("desc");
		}
		return desc;
	}

	public static Object getResultDesc(JSONObject resultJO) {
		Object desc = "";
		if (resultJO != null) {
			// Always holds a String, even though the declared type is Object.
			desc = resultJO.optString("desc");
		}
		return desc;
	}

	public static Object getResultData(JSONObject resultJO) {
		Object data = "";
		if (resultJO != null) {
			data = resultJO.optString("data");
		}
		return data;
	}

	public static String parseGeocoderCity(String jsonGercoder) {
		LogUtil.i("parseGeocoderCity", jsonGercoder);
		try {
			JSONObject jo = new JSONObject(jsonGercoder);
			// Only the first result is read. An empty results array throws JSONException, and the
			// method then returns an empty string.
			JSONArray ja = jo.getJSONArray("results");
			jo = ja.getJSONObject(0);

			JSONArray ja_addrcomp = jo.getJSONArray("address_components");

			for (int i = 0; i < ja_addrcomp.length(); i++) {
				JSONObject jo_addrcomp = ja_addrcomp.getJSONObject(i);

				// types is an array read as its text, for example ["locality","political"], so the
				// test is a substring match.
				String tp = jo_addrcomp.optString("types");

				if (tp.indexOf("sublocality") > -1) {
					// "sublocality" also contains "locality"; skip it
				}else if (tp.indexOf("locality") > -1) {
					return jo_addrcomp.getString("long_name");

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";

	}

	public static String parseGeocoderAddress(String jsonGercoder) {
		try {
			JSONObject jo = new JSONObject(jsonGercoder);
			JSONArray ja = jo.getJSONArray("results");
			jo = ja.getJSONObject(0);
			// Keeps the text before the first space of formatted_address, so "A B C" yields "A".
			return jo.optString("formatted_address").split(" ")[0];
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";

	}

	public static List<GameObjectsJSON> parseGameObjectJson(String jsonGercoder) {
		try {
			Gson gson = new Gson();
			JSONObject jo = new JSONObject(jsonGercoder);
			Type type = new TypeToken<LinkedList<GameObjectsJSON>>() {
			}.getType();
			// optString gives the text of figurelist, which Gson maps into a LinkedList. A missing
			// key yields an empty string, for which Gson returns null.
			return gson.fromJson(
					jo.optString("figurelist"), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<Broadlv> parsebrond(String jsonGercoder) {
		try {
			Gson gson = new Gson();
			JSONObject jo = new JSONObject(jsonGercoder);
			Type type = new TypeToken<LinkedList<Broadlv>>() {
			}.getType();
			return gson.fromJson(jo.optString("ranking"), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Markinfo parseMarkinfo(JSONObject jo) {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<Markinfo>() {
			}.getType();
			// A missing info object makes toString throw NullPointerException, which is caught, so
			// the result is null.
			return gson.fromJson(jo.optJSONObject("info").toString(), type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static GameObjectsJSON findObjectById(int id,
			List<GameObjectsJSON> listGameObject) {
		if (listGameObject != null) {
			for (int i = 0; i < listGameObject.size(); i++) {
				// A linear scan in which the first match wins if ids repeat.
				if (listGameObject.get(i).getId() == id) {
					return listGameObject.get(i);
				}
			}
		}
		return null;
	}

	public static void removeMarkInfo(int id,
			List<GameObjectsJSON> listGameObject) {
		if (listGameObject != null) {
			for (int i = 0; i < listGameObject.size(); i++) {
				if (listGameObject.get(i).getId() == id) {
					// Returning at once means only the first object with that id is removed.
					listGameObject.remove(i);
					return;
				}
			}
		}
	}
}
