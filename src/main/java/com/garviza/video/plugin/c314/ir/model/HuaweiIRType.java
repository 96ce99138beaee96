package com.garviza.video.plugin.c314.ir.model;

/** Huawei product ids of the IR remote kinds. */
public enum HuaweiIRType {
    AIR_CONDITION("IR_AC"), TV("IR_TV"), STB("IR_STB"), NET_BOX("IR_BOX");

    private final String value;

    HuaweiIRType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
