// Stand-in for the Spotify Android authentication library's AuthenticationRequest, which is not served here.
package com.spotify.sdk.android.authentication;

/**
 * What a sign-in asks for: the app's client id, the kind of answer, where the answer goes and the
 * scopes.
 */
public class AuthenticationRequest {
    private final String clientId;
    private final AuthenticationResponse.Type responseType;
    private final String redirectUri;
    private final String[] scopes;

    private AuthenticationRequest(String clientId, AuthenticationResponse.Type responseType, String redirectUri,
                                  String[] scopes) {
        this.clientId = clientId;
        this.responseType = responseType;
        this.redirectUri = redirectUri;
        this.scopes = scopes;
    }

    public String getClientId() {
        return clientId;
    }

    public AuthenticationResponse.Type getResponseType() {
        return responseType;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String[] getScopes() {
        return scopes;
    }

    /**
     * Builds a request; scopes are empty unless set.
     */
    public static class Builder {
        private final String clientId;
        private final AuthenticationResponse.Type responseType;
        private final String redirectUri;
        private String[] scopes = new String[0];

        public Builder(String clientId, AuthenticationResponse.Type responseType, String redirectUri) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes.clone();
            return this;
        }

        public AuthenticationRequest build() {
            return new AuthenticationRequest(clientId, responseType, redirectUri, scopes);
        }
    }
}
