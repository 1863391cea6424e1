/* Stand-in (stubs/) for the Facebook SDK's GraphResponse: carries the error text of a Graph request, null when none. */
package com.facebook;

public final class GraphResponse {
    private final String error;

    public GraphResponse(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
