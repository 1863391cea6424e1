/* Stand-in (stubs/) for the Facebook SDK's Profile: the logged-in user's id and the process-wide current profile. */
package com.facebook;

public final class Profile {
    private static Profile current;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
