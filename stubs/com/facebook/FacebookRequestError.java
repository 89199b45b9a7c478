// Stand-in for Facebook's Graph request error: the HTTP status and what came back, or the failure.
package com.facebook;

public class FacebookRequestError {
    private final int status;
    private final String message;

    public FacebookRequestError(int status, String message) {
        this.status = status;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{HttpStatus: " + status + ", message: " + message + "}";
    }
}
