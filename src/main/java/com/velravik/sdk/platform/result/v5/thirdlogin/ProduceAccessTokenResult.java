/*
 * Carries six string properties returned by a token call: a user id, a user name, an access token,
 * an access key, a secret key and trd_cloud_token. Each is null until its setter runs. No toString
 * is defined, so printing an instance shows only the default Object form, not these values.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

public class ProduceAccessTokenResult {
    private String userId;
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    private String user_name;
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    private String accessToken;
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    private String access_key;
    public String getAccess_key() { return access_key; }
    public void setAccess_key(String access_key) { this.access_key = access_key; }
    private String secret_key;
    public String getSecret_key() { return secret_key; }
    public void setSecret_key(String secret_key) { this.secret_key = secret_key; }
    private String trd_cloud_token;
    public String getTrd_cloud_token() { return trd_cloud_token; }
    public void setTrd_cloud_token(String trd_cloud_token) { this.trd_cloud_token = trd_cloud_token; }
}
