/*
 * Singleton that reports TraceInfo events through an IReporter under the act "hagopaydata" and
 * caches in-progress TraceInfo objects by key. The companion holds shared pageId, traceId and
 * orderId. TraceInfo copies pageId and orderId when it is built, and onDeliver reads traceId. Call
 * init first: until then iReporter is null, so doReport only logs. A TRACE_FOR_ORDER entry in
 * setCacheInfo starts a new traceId, and onOrderResult records the orderId that later TraceInfo
 * objects pick up.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.reporter.trace

import com.yy.mobile.framework.revenuesdk.baseapi.deliver.DeliverInfo
import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog
import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter
import com.yy.mobile.framework.revenuesdk.baseapi.utils.PageIdUtil

class TraceReport private constructor() {

    /**
     * Holds one entry per key, usually a TRACE_FOR_* constant; setting a key again replaces its
     * entry.
     */
    private val cacheMap: MutableMap<String, TraceInfo> =  mutableMapOf()


    /**
     * The safe call skips sending when init has not supplied a reporter, but the log line still
     * runs.
     */
    fun doReport(info : TraceInfo) {
        val map = TraceInfo.toMap(info)
        iReporter?.reportStatisticContent(ACT, map)
        RLog.info(TAG,"TraceReport doReport() ${info.acttype}")
    }

    /**
     * The new pageId is shared, so every TraceInfo built after this call carries it.
     */
    fun generatePageId() :String {
        pageId = PageIdUtil.newPageId()
        RLog.info(TAG,"TraceReport generatePageId()")
        return pageId
    }

    // 上报送达记录
    fun onDeliver(info: DeliverInfo, isSuccess: Boolean) {
        RLog.info(TAG,"TraceReport onDeliver() $isSuccess")
        // pageid is taken from the DeliverInfo, which overrides the shared pageId copied in
        // TraceInfo's init.
        val traceInfo = TraceInfo("event_ship_balance_result")
        traceInfo.uid = "${info.uid}"
        traceInfo.apptime = System.currentTimeMillis()
        traceInfo.pageid = info.pageId
        traceInfo.traceid = traceId
        if(isSuccess){
            traceInfo.result = "Success"
        }else{
            traceInfo.result = "Fail"
        }
        doReport(traceInfo)
    }

    fun onOrderResult(info: TraceInfo) {
        // orderId is stored before reporting, so TraceInfo objects built later start with this
        // order id.
        orderId = info.orderid
        doReport(info)
    }

    fun setCacheInfo(key :String, info: TraceInfo){
        // An order key starts a new trace: the fresh id is saved both as the shared traceId and on
        // this info.
        if(key == TRACE_FOR_ORDER){
            traceId = PageIdUtil.newPageId()
            info.traceid = traceId
            RLog.info(TAG,"TraceReport traceId")
        }
        cacheMap.remove(key)
        cacheMap.put(key,info)
        RLog.info(TAG,"TraceReport setCacheInfo() ${info.acttype}")
    }

    fun getCacheInfo(key :String) : TraceInfo?{
        RLog.info(TAG,"TraceReport getCacheInfo() $key")
        // Returns null when nothing has been cached under the key.
        return cacheMap.get(key)
    }

    companion object {

        private const val TAG = "ContentValues"

        //缓存key
        const val TRACE_FOR_ORDER = "KEY_ORDER"
        const val TRACE_FOR_LIST = "KEY_LIST"
        const val TRACE_FOR_PRODUCT = "KEY_PRODUCT"
        const val TRACE_FOR_PAY = "KEY_PAY"
        const val TRACE_FOR_PAY_TOKEN = "KEY_PAY_RESULT"
        const val TRACE_FOR_PAY_PAGE = "TRACE_FOR_PAY_PAGE"


        private const val ACT = "hagopaydata"

        @JvmStatic
        fun getInstance(): TraceReport {
            return instance
        }

        @JvmStatic
        fun init(reporter: IReporter){
            iReporter = reporter
        }

        private var iReporter : IReporter? = null
        /**
         * The instance is created eagerly when the companion is first loaded.
         */
        private val instance: TraceReport = TraceReport()

        var pageId = ""

        var traceId = ""

        var orderId = ""
    }

}
