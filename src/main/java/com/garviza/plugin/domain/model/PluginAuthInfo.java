package com.garviza.plugin.domain.model;

/** Auth info of the plug-in for one device model, kept by app.plugin.auth.PluginAuthStore. */
public class PluginAuthInfo implements java.io.Serializable {
}
