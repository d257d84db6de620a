package com.cleversolutions.ads.api

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.cleversolutions.ads.InitInfo
import com.cleversolutions.ads.InitListener
import com.sun.net.httpserver.HttpServer
import com.velvovik.mediation.ContextService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/**
 * C1: an app builds its manager through AdsEntry's builder and hears how initialization ended;
 * C2: the config's settings reach AdsEntry.controller.
 */
@RunWith(RobolectricTestRunner::class)
class ManagerInitTest {

    private val app = RuntimeEnvironment.getApplication()
    private var info: InitInfo? = null
    private val listener = object : InitListener {
        override fun onCASInitialized(initInfo: InitInfo) {
            info = initInfo
        }
    }

    private fun awaitInit() {
        val end = System.currentTimeMillis() + 10000
        while (info == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun withoutConfigServerInitFailsToConnect() {
        val manager = AdsEntry.newBuilder().setUserId("com.example.offline")
            .setEventListener(listener).createManager(ContextService(app))
        awaitInit()
        assertEquals("Connection failed", info?.error)
        assertEquals(manager, info?.manager)
        assertEquals(manager, AdsEntry.manager)
    }

    @Test
    fun configServerAnswerInitializesManager() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/config") { exchange ->
            val body = """{"appId":"com.example.online","region":"us","interstitialInterval":45}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            AdsEntry.newBuilder().setUserId("com.example.online")
                .setCustomParameter("configUrl", "http://127.0.0.1:${server.address.port}/config")
                .setEventListener(listener).createManager(ContextService(app))
            awaitInit()
        } finally {
            server.stop(0)
        }
        assertNull(info?.error)
        assertEquals("us", info?.region)
        assertEquals(45, AdsEntry.controller.interstitialInterval)
    }
}
