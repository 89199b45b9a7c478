// Stand-in for LINE's credential: the access token of a login.
package com.linecorp.linesdk;

/**
 * Holds just a token string; LINE's credential also carries scopes and expiry.
 */
public class LineCredential {
    public static class AccessToken {
        private final String accessToken;

        AccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }

    private final AccessToken accessToken;

    public LineCredential(String accessToken) {
        this.accessToken = new AccessToken(accessToken);
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
