/*
 * Holds the identity and token of the signed-in user. signIn stores the id, account name,
 * decrypted id and token and raises login in one call, while setLogin changes only the flag.
 */
package com.velravik.sdk.platform.cache;

/** The signed-in platform user. */
public class User {
    private String userId;
    private String userAccountName;
    private String userDecryptId;
    private String userToken;
    private boolean login;

    public String getUserId() {
        return userId;
    }

    public String getUserAccountName() {
        return userAccountName;
    }

    public String getUserDecryptId() {
        return userDecryptId;
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * setLogin(false) clears only the flag, so getUserId and getUserToken still return the last
     * stored values afterwards.
     */
    public void setLogin(boolean login) {
        this.login = login;
    }

    /** Signs the user in with the platform's answer. */
    public void signIn(String userId, String accountName, String decryptId, String token) {
        this.userId = userId;
        this.userAccountName = accountName;
        this.userDecryptId = decryptId;
        this.userToken = token;
        // The login flag is raised only after the other four values are stored.
        this.login = true;
    }
}
