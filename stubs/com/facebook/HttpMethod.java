// Stand-in for Facebook's HTTP method of a Graph request.
package com.facebook;

public enum HttpMethod {
    GET
}
