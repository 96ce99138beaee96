package com.velravik.sdk.platform.message.system;

public class SdkBaseSysMsg {
    // A system message pushed by the platform (share or payment notices).
}
