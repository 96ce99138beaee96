/*
 * An empty type: an instance carries no values, only its class.
 */
package com.velravik.sdk.platform.result.v5.userinfo;

public class AcceptAIUserAgreementResult {
}
