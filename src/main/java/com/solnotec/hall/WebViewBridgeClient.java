/*
 * Handles page events for WebViewBridge: shows the progress bar while a page loads, hides it and
 * reveals the close button when loading ends, cancels loads that hit an SSL error, and decides
 * where each link opens.
 */
package com.solnotec.hall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewBridgeClient extends WebViewClient {

	  public void onJSAlert() {
		  
	  }
	  
	  
	    public WebViewBridge context = null;
	    
	    
	    /**
	     * Hides the progress bar and cancels the request, so a page with a certificate error is
	     * not shown.
	     */
	    @Override
	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
	        context.hideProgress();
	        handler.cancel();
	    }

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        Log.v("WebViewClient", "onPageStarted url = " + url);
	        context.showProgress();
            super.onPageStarted(view, url, favicon);

	    }

	    @Override
	    public void onPageFinished(WebView view, String url) {
	        Log.v("WebViewClient", "onPageFinished url = " + url);
	        context.hideProgress();
	        context.btnClose.setVisibility(View.VISIBLE);

	        super.onPageFinished(view, url);
	    }

		/**
		 * A URL containing "Do=BackToClient" closes the popup and returns false, letting the
		 * WebView handle it. Hosts pass through String.valueOf, so a URL with no host compares as
		 * "null" and opens externally unless the opened URL also had none.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			Log.v("WebViewClient","url:" + url);
			if (url.contains("Do=BackToClient")) {
	            Log.v("WebViewClient", "close page");
				WebViewBridge.close();
				return false;
			}
			// Only pages of the opened page's host stay in view, where the Bridge reaches the game;
			// others open in the browser.
			if (!String.valueOf(Uri.parse(url).getHost()).equals(Uri.parse(context.getIntent().getStringExtra("url")).getHost())) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			// Same-host links are loaded in this view explicitly, and true tells the WebView not
			// to load them itself.
			view.loadUrl(url);
			return true;
		}
}
