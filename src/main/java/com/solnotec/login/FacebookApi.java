/*
 * Wraps the Facebook SDK for a Cocos2d-x activity. It handles login, friend invites, friend
 * counting and sharing, and sends each result back to script code through
 * Helper.executeScriptHandler with an integer callback id. setContext must run first, because init
 * builds the shared CallbackManager and registers the login and game-request callbacks on it. The
 * SDK delivers results to those callbacks, and to the share dialogs registered later, only when
 * activity results are passed to callbackManager. A login result goes to the stored
 * FacebookCallBack if one is pending, and otherwise to callbackId. All state is static, so a new
 * call of the same kind overwrites the pending id of an earlier one.
 */
package com.solnotec.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.solnotec.hall.Helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookApi{

  /**
   * Created by init and public. Login, request and share callbacks here fire only when the
   * activity's results are passed to it.
   */
  public static CallbackManager callbackManager;
  /**
   * Activity used to start logins and show dialogs. It is null until setContext runs, and every
   * other method relies on it.
   */
  private static Cocos2dxActivity context;

  /**
   * Script handler for plain login results from getToken and doSdkLogin. onSuccess reports to it
   * only when it is above 0, then sets it back to 0.
   */
  private static int callbackId;
  /**
   * Target of all four game-request callbacks in init. Each SendInvite call sets it, and nothing
   * resets it.
   */
  private static int sendInvite_callbackId;
  private static int sendInvite_num;

  // 若無登入授權應儲存的要等待執行的Function
  private static FacebookCallBack mFacebookCallBack;

  /**
   * Created once in init and reused by every SendInvite, so repeated invites share one registered
   * callback.
   */
  private static GameRequestDialog requestDialog;

  /**
   * Stores the activity and runs init. Each call re-creates the CallbackManager and registers the
   * callbacks again on the new one.
   */
  public static void setContext(Cocos2dxActivity context_)
  {
    context = context_;
    init();
  }

  // 判斷是否有權限，若無則開啟登入，若有即直接執行
  public static void newFacebookCallBack(FacebookCallBack _callBack, String permission) {
    if (AccessToken.getCurrentAccessToken() != null
            && AccessToken.getCurrentAccessToken().getPermissions() != null) {
      Set<String> permissions = AccessToken.getCurrentAccessToken().getPermissions();
      for (String s : permissions) {
        if (s.equals(permission)) {
          Date expires = AccessToken.getCurrentAccessToken().getExpires();
          Date nowDate = Calendar.getInstance().getTime();
          // compareTo is positive only when expires is later than now. A token expiring at this
          // exact moment counts as expired and takes the login path.
          int result = expires.compareTo(nowDate);
          if (result > 0) {
            _callBack.execute(AccessToken.getCurrentAccessToken());
            return;
          }
          // A listed but expired permission ends the search and falls through to a new login.
          break;
        }
      }
      // The callback waits for the grant and runs once from onSuccess.
      LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList(permission));
      mFacebookCallBack = _callBack;
      return;
    }

    // With no token at all, only public_profile is requested, whatever permission is. The stored
    // callback runs once from onSuccess and is then cleared.
    LoginManager.getInstance()
            .logInWithReadPermissions(context, Arrays.asList("public_profile"));
    mFacebookCallBack = _callBack;
  }

  /**
   * Initializes the SDK with the activity, then wires login results and game-request results onto
   * one CallbackManager. The share methods register their dialogs on the same manager for each
   * call.
   */
  private static void init() {

    FacebookSdk.sdkInitialize(context);

    callbackManager = CallbackManager.Factory.create();

    LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {
              @Override
              public void onSuccess(LoginResult result) {
                AccessToken tokenData = result.getAccessToken();
                String token = tokenData.getToken();
                String userid = tokenData.getUserId();
                Log.d("FACEBOOK", "Login successful");

                // A pending FacebookCallBack takes priority. When it runs, no JSON is sent and
                // callbackId keeps its value for a later login.
                if (mFacebookCallBack != null) {
                  mFacebookCallBack.execute(tokenData);
                  mFacebookCallBack = null;
                } else if(callbackId > 0){
                  try {
                    // Same payload as the live-token path in doSdkLogin, with the keys
                    // access_token and openid. Any exception here is swallowed.
                    JSONObject jsonobj = new JSONObject();
                    jsonobj.put("access_token",token);
                    jsonobj.put("openid",userid);
                    Log.d("FACEBOOK", "登录成功" + jsonobj.toString());
                    Helper.executeScriptHandler(callbackId, jsonobj.toString(), true);
                  } catch (Exception e) {
                  }
                  callbackId = 0;
                }
              }

              @Override
              public void onCancel() {
                Log.d("FACEBOOK", "CANCEL");
                // Sends "1" to callbackId as it stands, without clearing it. A stored
                // mFacebookCallBack is kept, so the next successful login would still run it.
                Helper.executeScriptHandler(callbackId, "1", true);
              }

              @Override
              public void onError(FacebookException error) {
                // Only logs. No script handler is called, and callbackId and mFacebookCallBack
                // keep their values.
                Log.d("FACEBOOK", "ERROR:" + error.toString());
              }

            });





    requestDialog = new GameRequestDialog(context);
    requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
      @Override
      public void onSuccess(GameRequestDialog.Result result) {
        // A non-null request id is reported as "0" and a null one as "1". Cancel sends "qx" and
        // error sends "cw", both with the last argument false.
        String requestId = result.getRequestId();
        if (requestId != null)
        {
          Helper.executeScriptHandler(sendInvite_callbackId, "0", true);
        }
        else
        {
          Helper.executeScriptHandler(sendInvite_callbackId, "1", true);
        }
      }

      @Override
      public void onCancel(){
        Helper.executeScriptHandler(sendInvite_callbackId, "qx", false);

      }

      @Override
      public void onError(FacebookException error){
        Helper.executeScriptHandler(sendInvite_callbackId, "cw", false);

      }

    });

  }


  /**
   * Stores callbackId for the request-dialog callbacks, then parses title and msg on the UI
   * thread and shows them in the request dialog. A missing key throws JSONException, which is
   * only printed.
   */
  private static void SendInvite(final String data, final int callbackId) {

    // Set before the Runnable is posted, so the id is in place before the dialog can report back.
    sendInvite_callbackId = callbackId;
    context.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        try {
          JSONObject json = new JSONObject(data);
          String title = json.getString("title");
          String msg = json.getString("msg");
          Log.d("FB好友邀请",  title + "|" + msg);
          requestDialog.show(new GameRequestContent.Builder().setTitle(title).setMessage(msg).build());

        } catch (JSONException e) {
          e.printStackTrace();
        }


      }
    });
  }


  /**
   * Without a live public_profile grant, this only starts a login, and the invite is not queued
   * for after it. With the grant, the invite is sent at once if user_friends is already live, or
   * after a further login that asks for user_friends.
   */
  public static void inviteFriend(final String data, final int callbackId)
  {
    if (!hasPublishPermission("public_profile"))
    {
      LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));
    }
    else
    {
      newFacebookCallBack(new FacebookCallBack (){
        @Override
        public void execute(AccessToken tokenData) {
          SendInvite(data, callbackId);
        }
      },"user_friends");
    }

  }


  /**
   * Uses the same gate as inviteFriend, then counts friends once user_friends is live. retunid
   * receives the JSON built in getFriendList.
   */
  public static void getFBFriendList(final int retunid)
  {
    if (!hasPublishPermission("public_profile"))
    {
      LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));
    }
    else
    {
      newFacebookCallBack(new FacebookCallBack (){
        @Override
        public void execute(AccessToken tokenData) {
          getFriendList(retunid);
        }
      },"user_friends");
    }
  }

  /**
   * Sends the current token to the Graph API path /me/friends. retunid gets the friend count, or
   * {"error":0} for a null response, a Graph error, or a body that fails to parse.
   */
  private static void getFriendList(final int retunid){

    GraphRequest request = new GraphRequest(
      AccessToken.getCurrentAccessToken(),
      "/me/friends",
      null,
      HttpMethod.GET,
      new GraphRequest.Callback() {
        @Override
        public void onCompleted(GraphResponse response) {
          try {
            JSONObject rJson = new JSONObject();
            if(response != null){
              FacebookRequestError error = response.getError();
              if (error != null){
                rJson.put("error",0);
                Helper.executeScriptHandler(retunid, rJson.toString(), true);
              }else{
                JSONObject json = new JSONObject(response.getRawResponse());
                // Counts the friends in the body's data, sent as a string. For example,
                // {"data":[{...},{...}],"paging":{...}} gives {"invitedCount":"2"}.
                String data = "{\"invitedCount\":\"" + json.getJSONArray("data").length() +"\"}";
                Helper.executeScriptHandler(retunid, data, true);
              }
            }else{
              rJson.put("error",0);
              Helper.executeScriptHandler(retunid, rJson.toString(), true);
            }
          } catch (JSONException e) {
            Helper.executeScriptHandler(retunid, "{\"error\":0}", true);
            e.printStackTrace();
          }
        }
      });
    // Returns at once, and the callback above delivers the result later.
    request.executeAsync();

  }


  /**
   * Always starts a login, even when a live token exists. onSuccess then reports to _callbackId
   * unless a FacebookCallBack is pending.
   */
  public static void getToken(int _callbackId){

    callbackId = _callbackId;
    LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));
  }

  /**
   * needLoginOut == 1 clears the session, so a login always follows. Otherwise a live token is
   * reported at once with the same JSON as onSuccess, and callbackId is cleared as there.
   */
  public static void doSdkLogin(int needLoginOut,int _callbackId) {
    callbackId = _callbackId;

    if (needLoginOut == 1)
    {
      LoginManager.getInstance().logOut();
    }

    AccessToken accessToken = AccessToken.getCurrentAccessToken();

    if (accessToken != null)
    {
      // An expired token falls through to a fresh login, just like a missing one.
      if (!accessToken.isExpired())
      {
        String token = accessToken.getToken();
        String userid = accessToken.getUserId();
        try {
          JSONObject jsonobj = new JSONObject();
          jsonobj.put("access_token",token);
          jsonobj.put("openid",userid);
          Log.d("FACEBOOK", "登录成功" + jsonobj.toString());
          Helper.executeScriptHandler(callbackId, jsonobj.toString(), true);
          callbackId = 0;
        } catch (Exception e) {
          // A JSON failure returns without reporting and without starting a login.
          return;
        }
        return;
      }
    }

    LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));
  }

  // title is 分享标题
  // description is 分享内容
  // url is 分享连结
  public static void share(String title, String description, String url,String image,int callback)
  {
    Log.e("facebook share", "title==" + title + "desc==" + description + "url==" + url +"image==" + image+"callback==="+callback);

    // Only starts a login. The share below goes ahead in the same call without waiting for it.
    if (!hasPublishPermission("public_profile"))
    {
      LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));
    }
    // Picks the path from image. For example, "assets/res/img/a.png" has no "http", so it is
    // shared as a photo. An empty image shares url as a link. Any value containing "http" is
    // shared as a link to the image itself.
    if (image.indexOf("http") == -1 && !image.equals("")) {
      shareImageToFacebook(image, url,callback);
    } else if (image.equals(""))
    {
      shareContent(title, description, url, image,callback);
    }
    else
    {
      shareImageContent(title, description, image,callback);
    }
  }
  
  /**
   * Builds a Messenger generic template with one element titled text and subtitled description.
   * Its URL button is labelled title and opens url. Nothing is shown when MessageDialog cannot
   * display this content type.
   */
  public static void shareToMessage(String title, String description, String url,String text,int callback)
  {
      String pageId = "YOUR_FB_PAGE_ID_HK";
      
      String packageName = context.getPackageName();
      // The package checks run in sequence and each match overwrites pageId. A package that
      // matches none keeps the first value.
      if(packageName.equals("com.solnotec.texas.hk.huawei")){
          pageId = "YOUR_FB_PAGE_ID_HK";
      }
      
      if(packageName.equals("com.solnotec.texas.lang.tw"))
      {
          pageId = "YOUR_FB_PAGE_ID_TW";
      }
      if(packageName.equals("com.eagamebox.ggplay.texasth")){
          pageId = "YOUR_FB_PAGE_ID_TH";
      }
      ShareMessengerURLActionButton actionButton = new ShareMessengerURLActionButton.Builder()
              .setTitle(title)
              .setUrl(Uri.parse(url))
              .build();

      ShareMessengerGenericTemplateElement genericTemplateElement = new ShareMessengerGenericTemplateElement.Builder()
              .setTitle(text)
              .setSubtitle(description)
              .setButton(actionButton)
              .build();

      ShareMessengerGenericTemplateContent genericTemplateContent = new ShareMessengerGenericTemplateContent.Builder()
              .setGenericTemplateElement(genericTemplateElement)
              .setPageId(pageId)
              .build();

    if (MessageDialog.canShow(ShareMessengerGenericTemplateContent.class)) {
      MessageDialog.show(context, genericTemplateContent);
    }

      // Logged whether or not a dialog was shown.
      Log.d("FACEBOOK", "分享至Messenger");
  }

  /**
   * Shares url as a link, with description as the quote and title as the hashtag. A new
   * ShareDialog on the shared callbackManager maps success to "0" and cancel or error to "1". When
   * link content cannot be shown, callback is never called.
   */
  public static  void shareContent(String title, String description, String url,String image,int callback)
  {
    ShareLinkContent content = new ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(url))
            .setQuote(description)
            .setShareHashtag(new ShareHashtag.Builder()
                    .setHashtag(title)
                    .build())
            .build();

    if (ShareDialog.canShow(ShareLinkContent.class)) {

      ShareDialog shareDialog = new ShareDialog(context);

      shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
          Helper.executeScriptHandler(callback, "0", false);
        }

        @Override
        public void onCancel(){
          Helper.executeScriptHandler(callback, "1", false);
        }

        @Override
        public void onError(FacebookException error){
          Helper.executeScriptHandler(callback, "1", false);
        }

      });

      shareDialog.show(content);
    }
  }


  /**
   * Uses the same dialog and result codes as shareContent, but the link is the image URL and no
   * quote is set.
   */
  public static void shareImageContent(String title, String description, String image,int callback)
  {
    ShareLinkContent content = new ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(image))
            .setShareHashtag(new ShareHashtag.Builder()
                    .setHashtag(title)
                    .build())
            .build();

    if (ShareDialog.canShow(ShareLinkContent.class)) {

      ShareDialog shareDialog = new ShareDialog(context);

      shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
          Helper.executeScriptHandler(callback, "0", false);
        }

        @Override
        public void onCancel(){
          Helper.executeScriptHandler(callback, "1", false);
        }

        @Override
        public void onError(FacebookException error){
          Helper.executeScriptHandler(callback, "1", false);
        }

      });

      shareDialog.show(content);
    }
  }

  public static void shareImageToFacebook(String image, String url,final int callback)
  {
    // Read before decoding. When it is false, the bitmap is still decoded but then dropped, and
    // callback is only called when the image cannot be read.
    Boolean canShow = ShareDialog.canShow(SharePhotoContent.class);

    Log.d("HelloFacebook", "shareImageToFacebook:" + image +"|"+ url +"|"+ callback + "|" + canShow);
    
    Bitmap bitmap = null;

    try {
      // Any path containing "assets/res/img" is read from the APK assets, and every other path is
      // opened as a file.
      if (image.indexOf("assets/res/img") != -1)
      {
        // strip the leading "assets/" to get the asset-relative path
        String imageString = image.substring(7);

        // For example, "assets/res/img/a.png" becomes "res/img/a.png", since substring(7) always
        // drops seven characters.
        InputStream ins = context.getAssets().open(imageString);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // false decodes the full bitmap, not only its dimensions.
        options.inJustDecodeBounds = false;
        // decodeStream returns null for data it cannot decode, without throwing, so bitmap can be
        // null after this.
        bitmap = BitmapFactory.decodeStream(ins, null, options);
        ins.close();

      }
      else
      {

        File file = new File(image);

        // A missing file throws FileNotFoundException, which is an IOException, so it ends in the
        // catch below and reports "1".
        FileInputStream inStream = new FileInputStream(file);

        BitmapFactory.Options options = new BitmapFactory.Options(); //解析圖片所需的資訊
        options.inJustDecodeBounds = false; //解析圖片資訊
        bitmap = BitmapFactory.decodeStream(inStream, null, options);
        inStream.close();
      }

    } catch (IOException e) {
      e.printStackTrace();
      // An image that cannot be read is a failed share.
      Helper.executeScriptHandler(callback, "1", false);
      return;
    }




    SharePhoto photo = new SharePhoto.Builder()
            .setBitmap(bitmap)
            .build();
    final SharePhotoContent content = new SharePhotoContent.Builder()
            .addPhoto(photo)
            .build();

    //分享圖片
    if (canShow) {

      ShareDialog shareDialog = new ShareDialog(context);
      shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
          Helper.executeScriptHandler(callback, "0", false);
        }

        @Override
        public void onCancel(){
          Helper.executeScriptHandler(callback, "1", false);
        }

        @Override
        public void onError(FacebookException error){
          Helper.executeScriptHandler(callback, "1", false);
        }

      });

      shareDialog.show(content);

    }
  }


  /**
   * Checks any permission name, not only publish ones. Returns true only for an unexpired token
   * that lists permission.
   */
  public static boolean hasPublishPermission(String permission) {
    boolean hasPermission = false;
    AccessToken accessToken = AccessToken.getCurrentAccessToken();

    if (accessToken != null) {
      if (!accessToken.isExpired()) {
        Set<String> permissions = AccessToken.getCurrentAccessToken().getPermissions();
        for (String s : permissions) {
          if (s.equals(permission)) {
            Date expires = AccessToken.getCurrentAccessToken().getExpires();
            Date nowDate = Calendar.getInstance().getTime();
            int result = expires.compareTo(nowDate);
            if (result > 0) {
              hasPermission = true;
            }
            // Stops at the first matching name, whether or not its expiry check passed.
            break;
          }
        }
      }
    }

    return hasPermission;
  }
}
