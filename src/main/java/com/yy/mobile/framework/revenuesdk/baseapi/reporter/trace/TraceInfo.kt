/*
 * Holds the fields of one payment trace event and flattens them into a string map for TraceReport
 * to send. Most fields are strings that start empty, and two timestamps are Longs that start at 0.
 * When an object is built, it copies the current orderId and pageId from TraceReport's companion.
 * Later changes to those shared values do not reach objects that already exist.
 * TraceReport.doReport calls toMap to build the payload.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.reporter.trace

/**
 * The actType argument is stored as acttype and reported under the "acttype" key; for example,
 * onDeliver passes "event_ship_balance_result".
 */
class TraceInfo(actType: String) {
    var source = ""

    var uid = ""

    var hdid = ""

    var pageid = ""

    var traceid = "" // 以订单流程为单位确定一个 id

    var platform = ""

    var issatisfy = ""

    var url = ""

    var result = ""

    var returncode = ""

    var paymentmsg = ""

    /**
     * Unlike the other string fields, type starts as "native", so it is reported with that value
     * unless a caller changes it.
     */
    var type = "native"

    var prodmsg = ""

    var prodId = ""

    var position = ""

    var ordermsg = ""

    var apporderid = ""

    var orderid = ""

    var paysourceorderid = ""

    var sdkversion = "3.6.28"

    var clientversion = ""

    var receipt = ""

    var purchasetime = ""

    /**
     * completetime and apptime are converted with toString in toMap, so an unset value is reported
     * as "0", not as an empty string.
     */
    var completetime : Long = 0L

    var packagename = ""

    var datasource = ""

    var mode = ""

    var acttype = ""

    var apptime : Long = 0L


    /**
     * Property initializers run before this block, so these assignments replace the empty defaults
     * of orderid and pageid.
     */
    init {
        orderid = TraceReport.orderId
        pageid = TraceReport.pageId
        acttype = actType
    }

    companion object {

        /**
         * Builds a new map with 29 entries, one per field, using lowercase keys; note that prodId
         * is written under "prodid".
         */
        fun toMap( info :TraceInfo) : Map<String,String>{
            val map : MutableMap<String, String> = mutableMapOf()
            try {
                map.put("source", info.source)
                map.put("uid", info.uid)
                map.put("hdid", info.hdid)
                map.put("pageid", info.pageid)
                map.put("traceid", info.traceid)
                map.put("platform", info.platform)
                map.put("issatisfy", info.issatisfy)
                map.put("url", info.url)
                map.put("result", info.result)
                map.put("returncode", info.returncode)
                map.put("paymentmsg", info.paymentmsg)
                map.put("type", info.type)
                map.put("prodmsg", info.prodmsg)
                map.put("prodid", info.prodId)
                map.put("position", info.position)
                map.put("ordermsg", info.ordermsg)
                map.put("apporderid", info.apporderid)
                map.put("orderid", info.orderid)
                map.put("paysourceorderid", info.paysourceorderid)
                map.put("sdkversion", info.sdkversion)
                map.put("clientversion", info.clientversion)
                map.put("receipt", info.receipt)
                map.put("purchasetime", info.purchasetime)
                map.put("completetime", info.completetime.toString())
                map.put("packagename", info.packagename)
                map.put("datasource", info.datasource)
                map.put("mode", info.mode)
                map.put("acttype", info.acttype)
                map.put("apptime", info.apptime.toString())
            }catch (e : java.lang.Exception){
                e.printStackTrace()
            }

            return  map
        }


    }

}
