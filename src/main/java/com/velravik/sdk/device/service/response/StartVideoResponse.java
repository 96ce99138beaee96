/*
 * Declares no fields or methods; everything it has comes from BaseCmdResponse.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

public class StartVideoResponse extends BaseCmdResponse {
}
