package com.velravik.sdk.platform.result.v5.userinfo;

public class AcceptAIUserAgreementResult {
    private boolean accepted;
    public boolean isAccepted() { return accepted; }
    public void setAccepted(boolean accepted) { this.accepted = accepted; }
}
