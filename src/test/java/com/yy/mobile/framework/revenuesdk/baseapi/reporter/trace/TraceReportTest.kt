/*
 * Tests drive the TraceReport singleton through a capturing IReporter and check the flat string
 * maps it sends out. They also check the page, order and trace ids it keeps as shared static
 * state, and how a TraceInfo copies those ids when it is built. setUp installs a fresh capture
 * before each test, so each test reads only what its own calls sent.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.reporter.trace

import com.yy.mobile.framework.revenuesdk.baseapi.deliver.DeliverInfo
import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class TraceReportTest {

    /**
     * Stores every act and content pair the reporter receives. JUnit 5 makes a new test instance
     * per method by default, so this list starts empty in each test.
     */
    private val reported = mutableListOf<Pair<String, Map<String, String>>>()
    private val report = TraceReport.getInstance()

    @BeforeEach
    fun setUp() {
        // Registering again before each test sends reports into this instance's list and not into
        // a list left from an earlier test.
        TraceReport.init(object : IReporter {
            override fun reportStatisticContent(act: String, content: Map<String, String>) {
                reported.add(act to content)
            }
        })
    }

    /**
     * Returns the content of the latest report, and throws NoSuchElementException if nothing has
     * been reported yet.
     */
    private fun last() = reported.last().second

    @Test
    fun doReportHandsTheFlatMapToTheReporter() {
        val info = TraceInfo("event_pay")
        info.prodId = "p1"
        report.doReport(info)
        assertEquals("hagopaydata", reported.single().first)
        // The map is expected to hold 29 keys, including fields the test never set, such as
        // completetime "0" and type "native". Adding or dropping a field changes this count.
        assertEquals(29, last().size)
        assertEquals("p1", last()["prodid"])
        assertEquals("0", last()["completetime"])
        assertEquals("native", last()["type"])
        assertEquals("event_pay", last()["acttype"])
    }

    @Test
    fun generatePageIdIsCarriedByLaterTraceInfos() {
        // Each call gives a new id and makes it the current TraceReport.pageId, which a TraceInfo
        // built afterwards carries.
        val first = report.generatePageId()
        val second = report.generatePageId()
        assertNotEquals(first, second)
        assertEquals(second, TraceReport.pageId)
        assertEquals(second, TraceInfo("event_page").pageid)
    }

    @Test
    fun onOrderResultStoresOrderIdAndReports() {
        val info = TraceInfo("event_order")
        info.orderid = "order-1"
        report.onOrderResult(info)
        // onOrderResult both reports the info and keeps its orderid, which later TraceInfo objects
        // copy.
        assertEquals("order-1", TraceReport.orderId)
        assertEquals("order-1", TraceInfo("event_pay").orderid)
        assertEquals("order-1", last()["orderid"])
    }

    @Test
    fun onDeliverReportsShipResult() {
        // Caching an order record first sets the traceId that the ship report is expected to
        // carry.
        report.setCacheInfo(TraceReport.TRACE_FOR_ORDER, TraceInfo("event_order"))
        val deliver = DeliverInfo()
        deliver.uid = 42L
        deliver.pageId = "deliver-page"
        // true reports result "Success" and false reports "Fail". uid 42 appears as "42", and
        // pageid comes from the DeliverInfo.
        report.onDeliver(deliver, true)
        assertEquals("event_ship_balance_result", last()["acttype"])
        assertEquals("42", last()["uid"])
        assertEquals("deliver-page", last()["pageid"])
        assertEquals(TraceReport.traceId, last()["traceid"])
        assertEquals("Success", last()["result"])

        report.onDeliver(deliver, false)
        assertEquals("Fail", last()["result"])
    }

    @Test
    fun cacheKeepsOneRecordPerKey() {
        val first = TraceInfo("event_order")
        val second = TraceInfo("event_order")
        report.setCacheInfo(TraceReport.TRACE_FOR_ORDER, first)
        report.setCacheInfo(TraceReport.TRACE_FOR_ORDER, second)
        // A second set under the same key replaces the first. Each order-key set also starts a new
        // traceId and writes it into the stored record, so the two records differ. An unknown key
        // yields null.
        assertSame(second, report.getCacheInfo(TraceReport.TRACE_FOR_ORDER))
        assertEquals(TraceReport.traceId, second.traceid)
        assertNotEquals(first.traceid, second.traceid)
        assertNull(report.getCacheInfo("KEY_UNKNOWN"))
    }

    @Test
    fun onlyTheOrderKeyStartsATraceId() {
        report.setCacheInfo(TraceReport.TRACE_FOR_ORDER, TraceInfo("event_order"))
        val traceId = TraceReport.traceId
        val info = TraceInfo("event_pay")
        info.traceid = "own"
        // Under the pay key the record keeps its own traceid, and the shared traceId stays as the
        // order key left it.
        report.setCacheInfo(TraceReport.TRACE_FOR_PAY, info)
        assertEquals("own", info.traceid)
        assertEquals(traceId, TraceReport.traceId)
    }

    @Test
    fun traceInfoKeepsValuesFromWhenItWasBuilt() {
        val page = report.generatePageId()
        val order = TraceInfo("event_order")
        order.orderid = "order-old"
        report.onOrderResult(order)
        // This object takes pageid and orderid when it is built. The later generatePageId and
        // onOrderResult calls change TraceReport state but leave this object unchanged.
        val built = TraceInfo("event_pay")
        report.generatePageId()
        val newer = TraceInfo("event_order")
        newer.orderid = "order-new"
        report.onOrderResult(newer)
        assertEquals(page, built.pageid)
        assertEquals("order-old", built.orderid)
    }
}
