/*
 * Makes page ids from random UUID strings, so two calls practically never return the same id.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.utils

import java.util.UUID

object PageIdUtil {

    @JvmStatic
    fun newPageId(): String {
        return UUID.randomUUID().toString()
    }
}
