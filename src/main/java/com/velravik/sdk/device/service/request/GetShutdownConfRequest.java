/*
 * Declares no fields or methods; everything it carries comes from BaseCmdRequest.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

public class GetShutdownConfRequest extends BaseCmdRequest {
}
