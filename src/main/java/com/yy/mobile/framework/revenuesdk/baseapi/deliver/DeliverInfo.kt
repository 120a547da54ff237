/*
 * Holds the user id and page id handed to TraceReport.onDeliver, which reports them as the ship
 * result's uid and pageid.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.deliver

class DeliverInfo {
    var uid : Long = 0L

    var pageId = ""
}
