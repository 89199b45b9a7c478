/*
 * Static bridge from the Cocos2d-x script side to sharing and lookup helpers, tied to the activity
 * given to setContext. share stores its arguments in static fields, then on the UI thread picks a
 * route by type: Facebook, message and Line shares go to the login SDK wrappers, while other types
 * either answer the script callback with a status string or do nothing. ChangeJson formats a name
 * and picture table as JSON, and GetAddr does a blocking HTTP lookup for coordinates.
 */
package com.solnotec.hall;

import com.solnotec.login.FacebookApi;
import com.solnotec.login.LineApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;

public class MyShareSDK {
    private static final String FILE_NAME = "/index_mobile.jpg";
    private static final byte WEIBO_TYPE = 1;
    private static final byte MOMENTS_TYPE = 2;
    private static final byte WEIXIN_TYPE = 3;
    private static final byte QZONE_TYPE = 4;
    private static final byte FACEBOOK_TYPE = 5;
    private static final byte EMAIL_TYPE = 6;
    private static final byte MESSAGE_TYPE = 7;
    private static final byte QQ_TYPE = 8;
    private static final byte LINE_TYPE = 11;

    private static String share_image;

    public static String TEST_IMAGE = "";
    protected static int share_type;
    /**
     * Starts at -1; the MOMENTS_TYPE and WEIXIN_TYPE branches reply only when it is 0 or more.
     */
    public static int share_callback = -1;
    protected static String share_title;
    protected static String share_text;
    protected static String share_imageUrl;
    protected static String share_url;
    protected static String share_description;
    protected static int page;
    protected static int friendCallbackId;
    protected static int friend_num;
    protected static int friend_type;

    private static Cocos2dxActivity context;


    public static void setContext(Cocos2dxActivity context_) {
        context = context_;
    }

    public static void getFriendList(final int _type, final int _page, final int _indexNum, final int _callbackId) {
    }

    public static void shareInviteFriend(final String _text, final String _imageUrl, final String _url, final String _users, final int _isAll, final int _callback) {
    }

    /**
     * Rows are name and picture pairs written in order; a null name in a following row ends the
     * list early, and allNum is written as total whatever the row count. For example, rows a, b
     * and a null row with allNum 9 give total 9 and two entries, for a then b.
     */
    static String ChangeJson(String[][] PHONELIST, int allNum) throws JSONException {
        String json = "{\"total\":" + allNum + ",\"data\":[";

        for (int i = 0; i < PHONELIST.length; i++) {
            json += "{\"uname\":\"" + Helper.escape(PHONELIST[i][0]) + "\",\"upic\":\"" + Helper.escape(PHONELIST[i][1]) + "\"}";
            if (i < PHONELIST.length - 1) {
                if (PHONELIST[i + 1][0] == null) {
                    json += "]}";
                    break;
                }
                json += ",";
            } else {
                json += "]}";
            }
        }
        // With no rows the loop never closes the array, so this yields an empty data array under
        // the given total.
        if (PHONELIST.length == 0) {
            json += "]}";
        }
        return json;
    }

    public static void share(int _type, String _title, String _text, String _imageUrl, String _description, String _url, int _callbackId, String _uid) {
        share_type = _type;
        share_title = _title;
        share_text = _text;
        share_imageUrl = _imageUrl;
        share_description = _description;
        share_url = _url;
        share_callback = _callbackId;
        // isAut and the callbacks read the static fields, which a later share call can replace
        // before run executes.
        context.runOnUiThread(new Runnable() {
            public void run() {
                // The switch uses the captured _type, and the FACEBOOK_TYPE, MESSAGE_TYPE and
                // LINE_TYPE cases pass captured arguments, so only the other branches read the
                // shared static state.
                switch (_type) {
                    case WEIBO_TYPE:
                        break;
                    case MOMENTS_TYPE:
                        // isAut returns false for every type, so this branch always runs: it
                        // replies "3" when a callback is set, and break and return both end run
                        // here.
                        if (!isAut(share_type)) {
                            if (share_callback >= 0) {
                                Helper.executeScriptHandler(share_callback, "3", false);
                                break;
                            }
                            return;
                        }
                        break;
                    case WEIXIN_TYPE:
                        if (!isAut(share_type)) {
                            if (share_callback >= 0) {
                                Helper.executeScriptHandler(share_callback, "3", false);
                            }
                            return;
                        }
                        break;
                    case FACEBOOK_TYPE /*5*/:
                        FacebookApi.share(_title, _description, _url, _imageUrl, _callbackId);
                        break;
                    case MESSAGE_TYPE /*7*/:
                        FacebookApi.shareToMessage(_title, _description, _url, _text, _callbackId);
                        break;
                    case LINE_TYPE /*11*/:
                        LineApi.shareToLine(_callbackId, _title, _description, _url);
                        break;
                    // Types without a case of their own, such as EMAIL_TYPE, QZONE_TYPE and
                    // QQ_TYPE, reply "1"; WEIBO_TYPE instead ends silently.
                    default:
                        Helper.executeScriptHandler(share_callback, "1", false);
                        break;
                }
            }
        });
    }

    public static void shareToMultiplePlatforms(String _type, String _title, String _text, String _imageUrl, String _description, String _url, int _callbackId, String _wchatImage, String _wchatUrl) {
    }

    /**
     * Returns null when the URL cannot be built or the request fails, an empty string when the
     * reply is empty, has fewer than three comma-separated fields or does not start with 200, and
     * otherwise the third field with double quotes removed.
     */
    public static String GetAddr(String latitude, String longitude) {
        String response = "";
        String sendUrl = String.format("http://ditu.google.cn/maps/geo?output=csv&key=abcdef&q=%s,%s",
                latitude, longitude);
        URL myURL = null;
        try {
            myURL = new URL(sendUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        try {
            URLConnection httpsConn = myURL.openConnection();
            if (httpsConn != null) {
                // try-with-resources closes the reader and its stream; only the first line of the
                // reply is read.
                try (InputStreamReader insr = new InputStreamReader(httpsConn.getInputStream(), "UTF-8")) {
                    String data = new BufferedReader(insr).readLine();
                    if (data != null) {
                        System.out.println(data);
                        String[] retList = data.split(",");
                        if (retList.length <= 2 || !"200".equals(retList[0])) {
                            response = "";
                        } else {
                            response = retList[2].replace("\"", "");
                        }
                    }
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
        return response;
    }


    public static boolean isAut(int _type) {
        return false;
    }
}
