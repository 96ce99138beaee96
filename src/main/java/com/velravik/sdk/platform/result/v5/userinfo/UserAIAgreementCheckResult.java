/*
 * Holds one flag set by the constructor; getAcceptAgreement returns it, and nothing here changes
 * it afterwards.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

public class UserAIAgreementCheckResult {
    private boolean acceptAgreement;
    public boolean getAcceptAgreement() { return acceptAgreement; }
    public UserAIAgreementCheckResult(boolean acceptAgreement) { this.acceptAgreement = acceptAgreement; }
}
