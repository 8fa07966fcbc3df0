// Stand-in for the Facebook Android SDK's GraphResponse (com.facebook), which is not served here.
// Behaviour here: the answer to a Graph request; the Graph API cannot be reached from this host, so every response
// carries an error and no JSON.
package com.facebook;

public class GraphResponse {
    private final FacebookException mError;

    GraphResponse(final FacebookException error) {
        mError = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{error=" + mError.getMessage() + "}";
    }
}
