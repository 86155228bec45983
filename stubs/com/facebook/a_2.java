/* Stand-in for the Facebook SDK's access token; it carries the profile the Graph stand-in answers with. */
package com.facebook;

public class a_2 {

    private final String userId;
    final String userName;

    public a_2(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /** The user id. */
    public String m() {
        return userId;
    }
}
