package com.velravik.sdk.a.c;

public class b_2 {
    // A device's cloud bind info: its meal (plan) type and notify type.
    private int mealType;
    private int notifyType;
    public b_2(int mealType, int notifyType) { this.mealType = mealType; this.notifyType = notifyType; }
    public int a() { return mealType; }
    public int c() { return notifyType; }
}
