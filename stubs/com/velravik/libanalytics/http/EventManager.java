// Stand-in for the vendor's analytics library (event upload): it keeps the upload config in memory
// and sends nothing.
package com.velravik.libanalytics.http;

public class EventManager {
    private static final AppConfig CONFIG = new AppConfig();

    public static AppConfig getAppConfig() {
        return CONFIG;
    }

    /** Where events would be uploaded, and with which token. */
    public static class AppConfig {
        private String token, app_api;

        public void setToken(String token) {
            this.token = token;
        }

        public void setApp_api(String app_api) {
            this.app_api = app_api;
        }
    }
}
