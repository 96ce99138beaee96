/*
 * A subtype of SdkBaseSysMsg with no members of its own; only its class tells it apart.
 */
package com.velravik.sdk.platform.message.system;

public class SdkShareSysMsg extends SdkBaseSysMsg {

}
