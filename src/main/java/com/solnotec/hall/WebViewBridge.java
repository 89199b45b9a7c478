/*
 * Shows a web page in a separate activity over the game and relays messages from its JavaScript to
 * the game's script handlers. open stores the window type and callback id in static fields and
 * starts this activity, whose onCreate reads them to size the popup and load the URL from the
 * intent. Page scripts call the object registered as "Bridge", each method passing a string to
 * Helper.executeScriptHandler under the stored id. close delivers the pending callbackString and
 * then "close", resets the id and finishes; setArray and openID load pages from a JSON list.
 */
package com.solnotec.hall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solnotec.texas.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;

public class WebViewBridge extends Activity {
    /**
     * Static so openID can load into the visible page; set in onCreate, cleared by close.
     */
    public static WebView webView=null;
    public static WebViewBridge instance=null;
    private ProgressBar mProgressDialog;
    public static Cocos2dxActivity context=null;
    public static void setContext(Cocos2dxActivity context1)
    {
        context = context1;
    }
    /**
     * Target of every message to the game; 0 means none, and each sender checks for a positive id,
     * so messages after close are dropped.
     */
    public static int callbackId = 0;
	public static String callbackString = "";
    public static final String callbackString_TYPE_MIYIFO = "1";
    public static final String callbackString_TYPE_data2 = "2";
    public static final String callbackString_TYPE_data3 = "3";
    //窗口类型: type_no / type_play / type_activity
    private static int type = 0;
    /**
     * Filled by setArray; urlArray is read by getUrlArray and openID.
     */
    public static JSONArray picArray = new JSONArray();
    public static JSONArray urlArray = new JSONArray();
    /**
     * Returns the entry at id, or an empty string when getString throws, for example for an index
     * past the end.
     */
    public static String getPicArray(int id){
        String result = "";
        try {
            result = picArray.getString(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  result;
    }
    public static String getUrlArray(int id){
        String result = "";
        try {
            result = urlArray.getString(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  result;
    }
	
	public static String jsCallName = "";
	
	private static final int type_no = 0;
	private static final int type_play = 1;
    private static final int type_activity = 2;
    
		/**
		 * The statics are written before the activity starts because onCreate reads type; a second
		 * open overwrites the id, so later messages go to the new handler.
		 */
		public static boolean open(final String url,final int cid,int openType){

		type = openType;
		
		callbackId = cid;
	
		Intent intent = new Intent();
		intent.setClass(context,WebViewBridge.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent.putExtras(bundle);
		
		
		context.startActivityForResult(intent, 0);

		Log.d("WEBVIEW:",url);
		
		return true;
	}
	
	public static void reload()
	{

	}

    /**
     * The stored string is sent first, then "close", and only then is the id reset, so both reach
     * the handler. instance is not cleared, so a repeat close calls finish on the same activity
     * again.
     */
    public static void close()
    {
        if (callbackId > 0)
        {
            Helper.executeScriptHandler(callbackId, callbackString, true);
            //关闭webview的事件
            Helper.executeScriptHandler(callbackId, "close", true);
            callbackString = "";
            callbackId = 0;
        }

        if (instance != null)
        {
            instance.finish();
            webView = null;
        }

    }
    public ImageButton btnClose;


	/**
	 * Pages call these as Bridge.name(...) on a WebView background thread, not the UI thread. Some
	 * pass the page's string through; others send a fixed command.
	 */
	class ClassBeBindedToJS {
		
		@JavascriptInterface
		public void call_bridge(final String html) {
			Log.e("call_bridge","call_bridge  "+html);
			if (callbackId > 0)
			{
				Helper.executeScriptHandler(callbackId, html, true);
			}
		}
        @JavascriptInterface
        public void share(final String cb) {
            Log.e("share","share  "+cb);
            if (callbackId > 0)
            {
                Helper.executeScriptHandler(callbackId, cb, true);
            }
        }
        @JavascriptInterface
        public void call_share(final String cb) {
            Log.e("call_share","call_share  "+cb);
            if (callbackId > 0)
            {
                Helper.executeScriptHandler(callbackId, cb, true);
            }
        }
        @JavascriptInterface
        public void update_coins() {
            Log.e("update_coins","update_coins  ");
            if (callbackId > 0)
            {
                Helper.executeScriptHandler(callbackId, "call_lua_update_coins", true);
            }
        }
        @JavascriptInterface
        public void goto_buy(final String cb) {
            Log.e("goto_buy","goto_buy");
            if (callbackId > 0)
            {
                // Example: goto_buy("item=5") sends "call_lua_goto_buy?item=5".
                Helper.executeScriptHandler(callbackId, "call_lua_goto_buy?"+cb, true);
            }
        }
        @JavascriptInterface
        public void goto_quickstart() {
            Log.e("goto_quickstart","goto_quickstart  ");
            if (callbackId > 0)
            {
                Helper.executeScriptHandler(callbackId, "call_lua_goto_quickstart", true);
            }
        }
        @JavascriptInterface
        public void showInvite() {
            Log.e("update_coins","update_coins  ");
            if (callbackId > 0)
            {
                Helper.executeScriptHandler(callbackId, "call_lua_show_invite", true);
            }
        }
        @JavascriptInterface
        public void empty_hammer() {
            Log.e("empty_hammer","empty_hammer  ");
            if (callbackId > 0)
            {
                Helper.executeScriptHandler(callbackId, "call_lua_empty_hammer", true);
            }
        }
        @JavascriptInterface
        public void call_lua(final String data) {
            Log.e("call_lua","call_lua  "+data);
            if (callbackId > 0)
            {
                Helper.executeScriptHandler(callbackId, data, true);
            }
        }
        @JavascriptInterface
        public void call_web_share(final String data) {
            Log.e("call_web_share","call_web_share  "+data);
            if (callbackId > 0)
            {
                Helper.executeScriptHandler(callbackId, data, true);
            }
        }
	}
	
    /**
     * The Bridge object and the client are attached before the URL loads, so page calls and events
     * are caught from the first page.
     */
    @TargetApi(26)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      setContentView(R.layout.webview);
      
      setTheme(R.style.Transparent);
      
      instance = this;
      
      btnClose = findViewById(R.id.btn_webview_close);
      btnClose.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			WebViewBridge.close();
		}
	});

      mProgressDialog = findViewById(R.id.progressBar1);
      
      webView = findViewById(R.id.webView);
      webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
      
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(false);
      
      webView.addJavascriptInterface(new ClassBeBindedToJS(), "Bridge");
      
      webView.setWebChromeClient(new WebChromeClient());
      
      WebViewBridgeClient localWebClient = new WebViewBridgeClient();
      // The client calls back into this activity for progress and the close button, so it needs
      // this reference before any page event.
      localWebClient.context = this;
      webView.setWebViewClient(localWebClient);
    
      // onCreate already runs on the UI thread, so this runs at once and loads the URL open put in
      // the intent.
      runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			String url = getIntent().getExtras().getString("url");
            webView.loadUrl(url);
        }
	});

          webView.setBackgroundColor(0);
          // Type 1 uses a 500x740 design size; type 2 uses 470x680 on screens wider than 640
          // pixels and 520x740 otherwise. Any other type keeps the layout size and clears
          // urlArray, so openID finds nothing until setArray runs again.
          if(type == type_play){
              setPopupWindowSize_play(500, 740);
          }else if (type == type_activity){

              int width = context.getWindowManager().getDefaultDisplay().getWidth();
              if (width > 640) {
                  setPopupWindowSize_play(470, 680);
              }else {
                  setPopupWindowSize_play(520, 740);
              }
         }else {
              urlArray = new JSONArray();
              btnClose.setBackgroundResource(R.drawable.list_close);
          }

    }

    /**
     * Scales a size designed for a 640-pixel width. Example: on a 1080-pixel screen adapW is
     * 1.6875, so 500x740 becomes 843x1248, the initial zoom 168 percent, and the close button 94
     * pixels square with margins of -33.
     */
    private void setPopupWindowSize_play(int view_width, int view_height) {
		float adapW = context.getWindowManager().getDefaultDisplay().getWidth() / 640f;
		
		RelativeLayout.LayoutParams webView_lp = (RelativeLayout.LayoutParams)webView.getLayoutParams();
		webView_lp.height = (int) (view_height * adapW);
		webView_lp.width = (int) (view_width * adapW);
        webView.setLayoutParams(webView_lp);
        webView.getSettings().setSupportZoom(true);
        int scale = (int) (adapW * 100);
        webView.setInitialScale(scale);
        webView.setBackgroundColor(0);

        btnClose.setBackgroundResource(R.drawable.list_close);

        RelativeLayout.LayoutParams btn_close_lp = (RelativeLayout.LayoutParams)btnClose.getLayoutParams();
        btn_close_lp.height = (int) (56 * adapW);
        btn_close_lp.width = (int) (56 * adapW);
        btn_close_lp.rightMargin = -(int) (20 * adapW);
        btn_close_lp.topMargin = -(int) (20 * adapW);
        if (type == type_no) {
            btn_close_lp.rightMargin = 0;
            btn_close_lp.topMargin = 0;
        }
        btnClose.setLayoutParams(btn_close_lp);

    }
    /**
     * Back calls close, which notifies the game and finishes, before the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        	if(keyCode==KeyEvent.KEYCODE_BACK){// 捕捉返回键   
        	close();
        }   
        
        return super.onKeyDown(keyCode, event);
    }
    
    public void showProgress()
    {

    	mProgressDialog.setVisibility(View.VISIBLE);
    }

    public void dismissProgress()
    {
    }
    public void hideProgress()
    {
    	mProgressDialog.setVisibility(View.INVISIBLE);
    }

    /**
     * Resumes the game through Solnotec.doResume and finishes without sending the callbacks that
     * close sends.
     */
    public void doClose()
    {
        Solnotec.doResume();
        finish();
        
    }

    /**
     * Needs an open page, since webView is null before onCreate and after close; a missing index
     * prints the exception and loads nothing.
     */
    public static void openID(int id) {
        try {
            webView.loadUrl(urlArray.getString(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the URL list fails to parse after the picture list succeeded, picArray is already
     * replaced while urlArray keeps its old contents.
     */
    public static void setArray(String picArray1,String urlArray1) {
        try {
            picArray = new JSONArray(picArray1);
            urlArray = new JSONArray(urlArray1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
