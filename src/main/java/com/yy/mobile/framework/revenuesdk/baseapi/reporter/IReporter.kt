package com.yy.mobile.framework.revenuesdk.baseapi.reporter

/**
 * Implemented by the library's caller, which hands it to TraceReport.init().
 */
interface IReporter {

    fun reportStatisticContent(act: String, content: Map<String, String>)
}
