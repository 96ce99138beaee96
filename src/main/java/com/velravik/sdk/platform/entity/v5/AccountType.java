package com.velravik.sdk.platform.entity.v5;

/**
 * Names four account kinds; their ordinals follow this declaration order.
 */
public enum AccountType {
    VELRAVIK, HUAWEI, PHONE, EMAIL
}
