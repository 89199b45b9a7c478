// Stand-in for Facebook's login manager (sign-in is not rebuilt): it starts Facebook's login screen
// for result; a success makes the screen's token the current one, and a logout clears it.
package com.facebook.login;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, FacebookActivity.answer(callback, data -> {
            String permissions = data.getStringExtra("permissions");
            AccessToken token = new AccessToken(data.getStringExtra("access_token"),
                    data.getStringExtra("user_id"),
                    new HashSet<>(permissions == null ? Collections.emptySet() : Arrays.asList(permissions.split(","))),
                    new Date(data.getLongExtra("expires", 0)));
            AccessToken.setCurrentAccessToken(token);
            return new LoginResult(token);
        }));
    }

    /**
     * Does not check the permissions; Facebook's SDK rejects publish permissions passed here.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Bundle extras = new Bundle();
        extras.putString("permissions", String.join(",", permissions));
        FacebookActivity.start(activity, REQUEST_CODE, "login", extras);
    }

    /**
     * Clears only the current token; Facebook's SDK also clears the current profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
