/*
 * Routes a login to the Facebook or Line SDK wrapper by loginType, passing on the loginOut flag
 * and script callback id; any other type does nothing.
 */
package com.solnotec.hall;

import com.solnotec.login.FacebookApi;
import com.solnotec.login.LineApi;


public class LoginManager {

    public static final int FACEBOOK = 1;
    public static final int LINE = 2;

    public static void login(int loginOut, int loginType, int callback, String params) {
        if (loginType == FACEBOOK) {
            FacebookApi.doSdkLogin(loginOut, callback);
        }
        if(loginType == LINE){
            LineApi.doSdkLogin(loginOut, callback);
        }
    }

}
