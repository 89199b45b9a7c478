/*
 * Static helpers that turn JSON strings into AppsFlyer in-app events, sent through the shared
 * AppsFlyer instance with Helper's context. Each method reads its keys in order inside one try
 * block, so the first missing or mistyped key stops parsing: values read before it are kept, later
 * ones keep their defaults (null, 0 or "THB"), and the event is still sent with them.
 */
package com.solnotec.hall;

import com.appsflyer.AppsFlyerLib;
import com.ucloud.common.logger.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerManager {

	public static void trackRegister (String params) {
		String uid = null;
		String name = null;
		String bridge = null;
		String appid = null;
		String gameid = null;
		try {
			JSONObject obj = new JSONObject(params);
			uid = obj.getString("uid");
			name = obj.getString("name");
			bridge = obj.getString("bridge");
			appid = obj.getString("appid");
			gameid = obj.getString("gameid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Values go into generic param slots, from uid as af_param_1 up to gameid as af_param_5;
		// trackLogin fills the same slots.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_param_5", gameid);
		eventValue.put("af_param_4", appid);
		eventValue.put("af_param_3", bridge);
		eventValue.put("af_param_2", name);
		eventValue.put("af_param_1", uid);

		AppsFlyerLib.getInstance().trackEvent(Helper.getContext(), "af_complete_registration", eventValue);
	}


	public static void trackLogin (String params) {
		String uid = null;
		String name = null;
		String bridge = null;
		String appid = null;
		String gameid = null;
		int newUser = 0;
		try {
			JSONObject obj = new JSONObject(params);
			uid = obj.getString("uid");
			// newUser is read right after uid, so if uid is missing newUser stays 0 and no
			// registration event follows.
			newUser = obj.getInt("newUser");
			name = obj.getString("name");
			bridge = obj.getString("bridge");
			appid = obj.getString("appid");
			gameid = obj.getString("gameid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_param_5", gameid);
		eventValue.put("af_param_4", appid);
		eventValue.put("af_param_3", bridge);
		eventValue.put("af_param_2", name);
		eventValue.put("af_param_1", uid);
		AppsFlyerLib.getInstance().trackEvent(Helper.getContext(), "af_login", eventValue);
		// The same map is reused, so the registration event carries the five login params plus
		// af_registration_method set to bridge; any newUser value other than 1 sends only
		// af_login.
		if (newUser == 1) {
			eventValue.put("af_registration_method", bridge);
			AppsFlyerLib.getInstance().trackEvent(Helper.getContext(), "af_complete_registration", eventValue);
		}

		Log.d("APPSFLYER", "AFInAppEventType.COMPLETE_REGISTRATION " + params);
	}

	public static void trackPayInit (String params) {
		String price = null;
		String orderid = null;
		String currency = "THB";
		try {
			JSONObject obj = new JSONObject(params);
			price = obj.getString("amount");

			orderid = obj.getString("pid");
			// read only to require the fields before currency
			obj.getString("siteno");
			obj.getString("gname");

			currency = obj.getString("currency");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_price", price);
		// Each checkout is reported as one unit priced at the raw amount string.
		eventValue.put("af_quantity", 1);
		eventValue.put("af_content_id", orderid);
		eventValue.put("af_currency", currency);

		AppsFlyerLib.getInstance().trackEvent(Helper.getContext(), "af_initiated_checkout", eventValue);
	}


	public static void trackPay (String params) {
		String price = null;
		String productId = null;
		String pname = null;
		String currency = "THB";
		try {
			JSONObject obj = new JSONObject(params);
			price = obj.getString("amount");

			// pid is read only so that its absence stops parsing before siteno, gname and
			// currency; its value is not sent.
			obj.getString("pid");
			productId = obj.getString("siteno");
			pname = obj.getString("gname");

			currency = obj.getString("currency");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_price", price);
		// The amount string is sent as both price and revenue, with gname as the content type and
		// siteno as the content id.
		eventValue.put("af_revenue", price);
		eventValue.put("af_content_type", pname);
		eventValue.put("af_content_id", productId);
		eventValue.put("af_currency", currency);

		AppsFlyerLib.getInstance().trackEvent(Helper.getContext(), "af_purchase", eventValue);
	}
}
