// Stand-in for LINE's response codes (LINE sign-in is not rebuilt).
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR
}
