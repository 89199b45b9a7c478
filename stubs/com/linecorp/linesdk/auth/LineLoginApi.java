// Stand-in for LINE's login API (LINE sign-in is not rebuilt): the intent of LINE's login screen,
// and the result read from the screen's answer: an "error" extra is a failure, an "access_token"
// extra a success with the profile in "user_id", "display_name" and "picture_url", no answer a
// cancel.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(context, LineLoginActivity.class).putExtra("channel_id", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data != null && data.hasExtra("error")) {
            return new LineLoginResult(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR, null, null,
                    data.getStringExtra("error"));
        }
        if (data == null || !data.hasExtra("access_token")) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, "cancelled");
        }
        String picture = data.getStringExtra("picture_url");
        LineProfile profile = new LineProfile(data.getStringExtra("user_id"), data.getStringExtra("display_name"),
                picture == null ? null : Uri.parse(picture));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(data.getStringExtra("access_token")),
                profile, null);
    }
}
