/*
 * Drives LINE login for the Cocos2d-x activity and reports to script code through
 * Helper.executeScriptHandler. setContext must run first: it chooses the channel id from the
 * package name and builds the API client used for logout. doSdkLogin starts the login activity
 * under REQUEST_CODE. The activity must forward its results to onActivityResult, which parses them
 * and reports to loginCallbackId. shareToLine opens a LINE text message through a chooser.
 */
package com.solnotec.login;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.solnotec.hall.Helper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class LineApi {
  private static Cocos2dxActivity context;
  /**
   * Script handler for the next login result, set by init or doSdkLogin. It is never reset, so
   * every later result goes to the last id set.
   */
  public static int loginCallbackId;
  static final String TAG = "Line";
  /**
   * Default channel, replaced in setContext when the package name matches. Every login intent uses
   * it.
   */
  public static String CHANNEL = "YOUR_LINE_CHANNEL_ID_TH";
  /**
   * Request code that onActivityResult matches. Results with any other code are ignored by this
   * class.
   */
  public static int REQUEST_CODE = 100010;
  /**
   * Request code used when starting the share chooser. No result handling here checks for it.
   */
  public static int LINE = 100;
  private static LineApiClient lineApiClient;
  
  public static void setContext(Cocos2dxActivity context_) {
    context = context_;
    Log.e("setContext", "setContext");
    // The checks run in order and each match overwrites CHANNEL. A package that matches none keeps
    // the default.
    String packageName = context.getPackageName();
    if(packageName.equals("com.solnotec.texas.hk.huawei")){
      CHANNEL = "YOUR_LINE_CHANNEL_ID_HK";
    }
    if(packageName.equals("com.solnotec.texas.lang.tw"))
    {
      CHANNEL = "YOUR_LINE_CHANNEL_ID_TW";
    }
    if(packageName.equals("com.eagamebox.ggplay.texasth"))
    {
      CHANNEL = "YOUR_LINE_CHANNEL_ID_TH";

    }
    if(packageName.equals("com.eagamebox.ggplay.texasthVer"))
    {
      CHANNEL = "YOUR_LINE_CHANNEL_ID_TH_VER";

    }
    // Built with the channel chosen above. doSdkLogOut, and doSdkLogin with needLoginOut 1, call
    // it, so neither can run before setContext.
    LineApiClientBuilder apiClientBuilder = new LineApiClientBuilder(context_, CHANNEL);
    lineApiClient = apiClientBuilder.build();
  }
  


  /**
   * Only stores the handler id and starts nothing.
   */
  public static  void init(int callbackId){
    loginCallbackId = callbackId;
    Log.e("init", "callbackId = " + callbackId);
  }
  
  public static void doSdkLogOut(){
    lineApiClient.logout();
  }
  
  public static void doSdkLogin(int needLoginOut,final int callbackId) {
    Log.e("doUserLogin", "needLoginOut = " + needLoginOut);
    if(needLoginOut == 1){
      // Clears the stored session before the login intent is built.
      lineApiClient.logout();
    }
    
    loginCallbackId = callbackId;
    Intent loginIntent = LineLoginApi.getLoginIntent(context, CHANNEL);
    context.startActivityForResult(loginIntent, REQUEST_CODE);
  }
  
  public static void processLogin(Intent data){
    // The response code selects the branch: SUCCESS sends JSON, while CANCEL and every other code
    // send "1".
    final LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
    switch (result.getResponseCode()) {
      
      // Sends JSON with the keys uname, upic, access_token and openid. upic is "" when the profile
      // has no picture.
      case SUCCESS:
        // Login successful
        // Proceed with a successful result
        String token = result.getLineCredential().getAccessToken().getAccessToken();
        
        LineProfile lineProfile = result.getLineProfile();
        String name = lineProfile.getDisplayName();
        // An empty string keeps the upic key in the JSON, because JSONObject.put with a null value
        // removes the key.
        String picurl = "";
        if(lineProfile.getPictureUrl() != null){
          picurl = lineProfile.getPictureUrl().toString();
        }
        String mid = lineProfile.getUserId();
        
        Log.e("apiRequestFutureListener", "Line apiRequestFutureListener name= " + name + "   picurl=" + picurl);

        // A failure while building or sending the JSON is swallowed, so the script gets no result
        // for that login.
        try {
          JSONObject jsonobj = new JSONObject();
          jsonobj.put("uname",name);
          jsonobj.put("upic",picurl);
          jsonobj.put("access_token",token);
          jsonobj.put("openid",mid);
          Helper.executeScriptHandler(loginCallbackId, jsonobj.toString(), true);
        } catch (Exception e) {
        }
        
        break;
      case CANCEL:
        // Login canceled by user
        Log.e("ERROR","LINE Login Canceled by user!!");

        Helper.executeScriptHandler(loginCallbackId, "1", true);
        
        break;
      default:
        // Login canceled due to other error
        Log.e("ERROR", "Login FAILED!");
        // Error data is logged for every code other than SUCCESS and CANCEL, before "1" is
        // reported.
        Log.e("ERROR",result.getErrorData().toString());

        Helper.executeScriptHandler(loginCallbackId, "1", true);
    }
  }
  
  
  /**
   * resultCode is not checked. The response code carried inside data decides the outcome in
   * processLogin.
   */
  public static void onActivityResult(int requestCode, int resultCode,Intent data) {
    if (requestCode == REQUEST_CODE) {
      processLogin(data);
    }
  }

  public static void shareToLine(int callback , String title, String content, String url){
    
    String type = "text";
    Intent intent = new Intent();
    if("text".equals(type)) {// 文字
      intent.setData(Uri.parse("line://msg/"
              + type + // 文字類型
              "/?"
              + Uri.encode(content + " " + url) // 內容 網址
      ));
    } else {// 圖片 音樂 影片 網址
      intent.setData(Uri.parse("line://msg/"
              + type + // 文字類型
              content // 檔案Uri
      ));
    }
    // Wrapped in a chooser with an empty title, and started under the LINE request code.
    context.startActivityForResult(Intent.createChooser(intent, ""), LINE);
  }
}
