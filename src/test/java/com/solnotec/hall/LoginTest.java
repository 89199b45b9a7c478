/*
 * Checks the Facebook and Line logins end to end. Each call starts a login screen, the test
 * answers it with the extras a device would return, and the JSON or code each script handler
 * received is compared. Facebook answers with TOKEN_JSON, built from the returned token and user
 * id. Line also answers with the profile name and picture.
 */
package com.solnotec.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solnotec.login.FacebookApi;
import com.solnotec.login.LineApi;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String TOKEN_JSON = "{\"access_token\":\"tok\",\"openid\":\"u1\"}";
    private Solnotec game;

    @Before
    public void start() {
        game = Scripts.start();
    }

    @Test
    public void facebookLoginAnswersWithTheTokenThenAtOnceUntilLoggedOut() {
        // There is no token yet, so the login screen opens. The returned token and user id come
        // back as access_token and openid.
        LoginManager.login(0, LoginManager.FACEBOOK, 5, "");
        Intent screen = Scripts.answer(game, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok")
                .putExtra("user_id", "u1").putExtra("permissions", "public_profile").putExtra("expires", Scripts.LATER));
        assertEquals("login", screen.getStringExtra("screen"));
        assertEquals(Collections.singletonList(TOKEN_JSON), Scripts.got(5));

        // The token from the first login is still live, so no screen starts and handler 6 gets the
        // same JSON at once.
        LoginManager.login(0, LoginManager.FACEBOOK, 6, "");
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(Collections.singletonList(TOKEN_JSON), Scripts.got(6));

        // A first argument of 1 starts a login screen even though a live token exists, and nothing
        // is answered before that screen returns.
        LoginManager.login(1, LoginManager.FACEBOOK, 7, "");
        assertNotNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(Collections.emptyList(), Scripts.got(7));
    }

    @Test
    public void facebookCancelAnswersOneAndAnErrorNothing() {
        LoginManager.login(0, LoginManager.FACEBOOK, 5, "");
        Scripts.answer(game, Activity.RESULT_CANCELED, null);
        LoginManager.login(0, LoginManager.FACEBOOK, 6, "");
        Scripts.answer(game, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        // A cancel answers 1, while a result carrying an error extra answers nothing.
        assertEquals(Collections.singletonList("1"), Scripts.got(5));
        assertEquals(Collections.emptyList(), Scripts.got(6));
    }

    @Test
    public void getTokenLogsInAgainEvenWithALiveToken() {
        Scripts.facebookLogin(game, "public_profile", Scripts.LATER);
        // getToken starts a login despite the live token, so handler 8 stays empty until that
        // screen is answered.
        FacebookApi.getToken(8);
        assertEquals(Collections.emptyList(), Scripts.got(8));
        Scripts.answer(game, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok").putExtra("user_id", "u1")
                .putExtra("expires", Scripts.LATER));
        assertEquals(Collections.singletonList(TOKEN_JSON), Scripts.got(8));
    }

    @Test
    public void anExpiredTokenIsNotAnsweredButStartsALogin() {
        // An expiry of 0 leaves an already expired token, which the login treats like having no
        // token.
        Scripts.facebookLogin(game, "public_profile", 0);
        LoginManager.login(0, LoginManager.FACEBOOK, 5, "");
        assertEquals(Collections.emptyList(), Scripts.got(5));
        assertNotNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void lineLoginAnswersWithTheProfile() {
        LoginManager.login(1, LoginManager.LINE, 8, "");
        Scripts.answer(game, Activity.RESULT_OK, new Intent().putExtra("access_token", "lt").putExtra("user_id", "lu")
                .putExtra("display_name", "Nok").putExtra("picture_url", "http://p/1.jpg"));
        // Each slash of the picture URL is expected to be escaped in the profile JSON.
        assertEquals(Collections.singletonList(
                "{\"uname\":\"Nok\",\"upic\":\"http:\\/\\/p\\/1.jpg\",\"access_token\":\"lt\",\"openid\":\"lu\"}"),
                Scripts.got(8));
        // Exactly one message starting with logout is expected in the LineApiClient log after the
        // login.
        assertEquals(1, Scripts.logs("LineApiClient").stream().filter(m -> m.startsWith("logout")).count());
    }

    @Test
    public void lineCancelAndFailureAnswerOne() {
        LineApi.init(9);
        LineApi.doSdkLogin(0, 9);
        Scripts.answer(game, Activity.RESULT_CANCELED, null);
        LineApi.doSdkLogin(0, 9);
        Scripts.answer(game, Activity.RESULT_OK, new Intent().putExtra("error", "server down"));
        // A cancel and a result with an error extra are both expected to answer 1.
        assertEquals(Arrays.asList("1", "1"), Scripts.got(9));
    }

    @Test
    public void otherLoginTypesDoNothing() {
        // A login type that is neither of the two handled must start no screen.
        LoginManager.login(0, 3, 5, "");
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}
