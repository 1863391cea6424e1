/* Stand-in (stubs/) for the Facebook SDK's AccessToken: a login token and the process-wide current one. */
package com.facebook;

import java.util.Date;

public final class AccessToken {
    /**
     * Held only in memory here; the SDK also caches the current token on disk.
     */
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        return expires.before(new Date());
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public Date getExpires() {
        return expires;
    }
}
