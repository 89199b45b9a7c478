/*
 * Starts ShowImagePicker for a result from the Cocos2d-x activity and reports the picked file to a
 * script callback as JSON. setContext must come first; each show method records the callback id,
 * then launches the picker on the UI thread, and the result later arrives through
 * onActivityResult.
 */
package com.solnotec.hall;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ImagePickerBridge {

	private static Cocos2dxActivity context;
	public static int s_callbackId;
	public static Boolean isPick = false;
	private static String s_result;

	public static void setContext(Cocos2dxActivity context_) {
		context = context_;
	}


	public static void showPicker(int callbackId) {
		s_callbackId = callbackId;
		isPick = false;

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(context, ShowImagePicker.class);
				context.startActivityForResult(intent, Helper.SHOW_IMAGE_PICKER);
			}
		});
	}

	public static void showPickerInNormalSize(int callbackId) {
		s_callbackId = callbackId;
		isPick = false;

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				// The solnotecImage extra set to 0 is the only difference from showPicker.
				intent.putExtra("solnotecImage", 0);
				intent.setClass(context, ShowImagePicker.class);
				context.startActivityForResult(intent, Helper.SHOW_IMAGE_PICKER);
			}
		});
	}

	public static void onActivityResult(int requestCode, int resultCode, String path) {
		// Only RESULT_OK replies: a non-empty path gives success true with the Helper-escaped
		// path, and a null or empty one gives success false with an empty filepath.
		if (resultCode == Activity.RESULT_OK) {

			if (path != null && !path.isEmpty()) {
				s_result = "{\"success\":true,\"filepath\":\"" + Helper.escape(path) + "\"}";

			} else {
				s_result = "{\"success\":false,\"filepath\":\"\"}";
			}

			if (s_callbackId != 0 && s_result != null) {
				Helper.executeScriptHandler(s_callbackId, s_result, false);

			}
		}
	}
}
