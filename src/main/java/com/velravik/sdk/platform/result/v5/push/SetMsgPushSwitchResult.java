/*
 * An empty class with no fields or methods; an instance carries no data.
 */
package com.velravik.sdk.platform.result.v5.push;

public class SetMsgPushSwitchResult {
}
