/*
 * Has no fields or methods, so an instance holds no data beyond its type.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

public class PlugConnectEmailOrPhoneResult {
}
