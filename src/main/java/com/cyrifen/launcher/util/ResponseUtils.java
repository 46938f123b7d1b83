/*
 * Returns an error response's body text; when there is no error body or reading it fails, it
 * returns the response headers as a single string instead.
 */
package com.cyrifen.launcher.util;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ResponseUtils {

    public static String readErrorBody(Response response) {
        ResponseBody errorBody = response.errorBody();
        String error;
        try {
            error = errorBody.string();
        } catch (NullPointerException | IOException e) {
            error = response.headers().toString();
        }
        return error;
    }
}
