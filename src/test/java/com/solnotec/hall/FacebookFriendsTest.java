/*
 * Drives FacebookApi's friend invites and friend list through a Robolectric game activity. Each
 * started screen is answered the way the device would answer it, and the test reads what each
 * script handler received. The tests expect an invite to need both public_profile and
 * user_friends: with neither held it starts a login for the profile and then stops, with only the
 * profile held it asks for user_friends, and an expired token starts a new login. The friend list
 * is fetched from a local HTTP server whose address is put in the facebook.graph.url system
 * property.
 */
package com.solnotec.hall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solnotec.login.FacebookApi;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookFriendsTest {
    /**
     * Invite payload; its title and message must show up as extras on the request screen.
     */
    private static final String INVITE = "{\"title\":\"T\",\"msg\":\"M\"}";
    private Solnotec game;

    @Before
    public void start() {
        game = Scripts.start();
    }

    @Test
    public void inviteShowsTheRequestAndAnswersItsResult() {
        // A grant with both permissions and an expiry of LATER lets each invite go straight to the
        // request screen.
        Scripts.facebookLogin(game, "public_profile,user_friends", Scripts.LATER);
        FacebookApi.inviteFriend(INVITE, 3);
        Intent screen = Scripts.answer(game, Activity.RESULT_OK, new Intent().putExtra("request_id", "r1"));
        assertEquals(Arrays.asList("game_request", "T", "M"), Arrays.asList(screen.getStringExtra("screen"),
                screen.getStringExtra("title"), screen.getStringExtra("message")));
        FacebookApi.inviteFriend(INVITE, 3);
        Scripts.answer(game, Activity.RESULT_OK, null);
        FacebookApi.inviteFriend(INVITE, 3);
        Scripts.answer(game, Activity.RESULT_CANCELED, null);
        FacebookApi.inviteFriend(INVITE, 3);
        Scripts.answer(game, Activity.RESULT_OK, new Intent().putExtra("error", "x"));
        // Each of the four invites answers handler 3 once. The expected values follow call order:
        // a result with a request id, an OK result with no data, a cancel, and a result carrying
        // an error extra.
        assertEquals(Arrays.asList("0", "1", "qx", "cw"), Scripts.got(3));
    }

    @Test
    public void withoutProfileTheCallIsDroppedAndWithoutFriendsItWaitsForTheGrant() {
        // With no token, the invite first starts a login that asks only for public_profile. When
        // that login returns without user_friends, nothing else is started.
        FacebookApi.inviteFriend(INVITE, 3);
        Intent login = Scripts.answer(game, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok")
                .putExtra("permissions", "public_profile").putExtra("expires", Scripts.LATER));
        assertEquals("public_profile", login.getStringExtra("permissions"));
        assertEquals(null, shadowOf(game).getNextStartedActivityForResult());

        // The profile is held now, so the login asks for user_friends alone, and the request
        // screen is started once that grant comes back.
        FacebookApi.inviteFriend(INVITE, 4);
        Intent again = Scripts.answer(game, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok")
                .putExtra("permissions", "public_profile,user_friends").putExtra("expires", Scripts.LATER));
        assertEquals("user_friends", again.getStringExtra("permissions"));
        assertEquals("game_request", shadowOf(game).getNextStartedActivityForResult().intent.getStringExtra("screen"));
    }

    @Test
    public void anExpiredGrantStartsALogin() {
        // An expiry of 0 puts the token in the past, so the friend-list call starts a login for
        // public_profile instead of querying the graph.
        Scripts.facebookLogin(game, "public_profile,user_friends", 0);
        FacebookApi.getFBFriendList(4);
        assertEquals("public_profile", shadowOf(game).getNextStartedActivityForResult().intent
                .getStringExtra("permissions"));
    }

    @Test
    public void friendListCountsTheFriendsOrAnswersAnError() throws Exception {
        Scripts.facebookLogin(game, "public_profile,user_friends", Scripts.LATER);
        String[] asked = new String[1];
        // Port 0 lets the system pick a free port, which is read back through getAddress. The
        // handler records the last URI. It answers 200 with one friend only for the /me/friends
        // path when the URI contains tok, and 400 with an error body for anything else.
        HttpServer graph = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        graph.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI().toString();
            boolean friends = exchange.getRequestURI().getPath().equals("/me/friends") && asked[0].contains("tok");
            byte[] body = (friends ? "{\"data\":[{\"id\":\"1\"}],\"paging\":{}}" : "{\"error\":{}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(friends ? 200 : 400, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        graph.start();
        try {
            System.setProperty("facebook.graph.url", "http://localhost:" + graph.getAddress().getPort());
            FacebookApi.getFBFriendList(4);
            // The reply arrives from a background thread, so await polls for it. One entry in data
            // gives an invitedCount of 1.
            assertEquals(Collections.singletonList("{\"invitedCount\":\"1\"}"), Scripts.await(4));
            // The /v0 prefix moves the path away from /me/friends, so the server answers 400 and
            // the handler gets the error result.
            System.setProperty("facebook.graph.url", "http://localhost:" + graph.getAddress().getPort() + "/v0");
            FacebookApi.getFBFriendList(5);
            assertEquals(Collections.singletonList("{\"error\":0}"), Scripts.await(5));
        } finally {
            graph.stop(0);
        }
        // The property still points at the server, but the server is stopped, so the connection
        // fails and the same error result is expected.
        FacebookApi.getFBFriendList(6);
        assertEquals(Collections.singletonList("{\"error\":0}"), Scripts.await(6));
        // Clearing the property keeps this server's address out of later tests.
        System.clearProperty("facebook.graph.url");
    }
}
