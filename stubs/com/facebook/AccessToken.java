/* Stand-in for the Facebook SDK's access token; it carries the profile the Graph stand-in answers with. */
package com.facebook;

public class AccessToken {

    private final String userId;
    final String userName;

    public AccessToken(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }
}
