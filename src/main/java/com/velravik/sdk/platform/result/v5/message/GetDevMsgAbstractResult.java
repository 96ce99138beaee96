/*
 * Holds a list of unread counts as Integer objects, so entries may be null; the list itself is
 * null until set.
 */
package com.velravik.sdk.platform.result.v5.message;

import java.util.List;

public class GetDevMsgAbstractResult {
    private List<Integer> unreadCountList;
    public List<Integer> getUnreadCountList() { return unreadCountList; }
    public void setUnreadCountList(List<Integer> unreadCountList) { this.unreadCountList = unreadCountList; }
}
