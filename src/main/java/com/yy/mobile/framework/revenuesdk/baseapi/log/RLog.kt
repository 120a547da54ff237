/*
 * Writes info-level log lines to standard output as "I/tag: message".
 */
package com.yy.mobile.framework.revenuesdk.baseapi.log

object RLog {

    @JvmStatic
    fun info(tag: String, msg: String) {
        println("I/$tag: $msg")
    }
}
