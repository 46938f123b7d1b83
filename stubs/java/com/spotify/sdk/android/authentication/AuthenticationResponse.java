// Stand-in for the Spotify Android authentication library's AuthenticationResponse, which is not served here.
package com.spotify.sdk.android.authentication;

/**
 * The outcome of a sign-in: an authorization code, an error, or nothing when the user backed out.
 */
public class AuthenticationResponse {

    /**
     * The kind of answer; a request asks for CODE.
     */
    public enum Type {
        CODE,
        ERROR,
        EMPTY
    }

    private final Type type;
    private final String code;
    private final String error;

    AuthenticationResponse(Type type, String code, String error) {
        this.type = type;
        this.code = code;
        this.error = error;
    }

    public Type getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
