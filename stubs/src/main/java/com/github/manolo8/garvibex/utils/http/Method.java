// Stand-in for the host bot's Method: HTTP request method.
package com.github.manolo8.garvibex.utils.http;

public enum Method {
    GET, POST
}
