/*
 * Keeps one OkHttp websocket that pings every 30 seconds and forwards open, text, close and
 * failure events to the listener stored by init. Close and failure clear the socket field, which
 * lets connect open a new socket. Nothing here reconnects by itself; connect must be called again.
 */
package io.dcloud.H58D4092F.manager

import io.dcloud.H58D4092F.interfaces.IReceiveMessage

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The push connection: one websocket to the url given to init, whose events go to the listener.
 */
class WebSocketManager private constructor() {

    private val client = OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build()
    private var url: String? = null
    private var listener: IReceiveMessage? = null
    private var webSocket: WebSocket? = null
    private var connected = false

    /** Remembers the address and the listener, and connects. */
    fun init(url: String, listener: IReceiveMessage) {
        this.url = url
        this.listener = listener
        // Closing first drops any socket to the old url; otherwise connect would see a socket and
        // skip, leaving the new url unused.
        close()
        connect()
    }

    @Synchronized
    fun connect() {
        val address = url ?: return
        if (webSocket != null) return
        webSocket = client.newWebSocket(Request.Builder().url(address).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                connected = true
                listener?.onConnectSuccess()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                listener?.onMessage(text)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                dropped(webSocket)
                listener?.onClose()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                dropped(webSocket)
                listener?.onConnectFailed()
            }
        })
    }

    @Synchronized
    private fun dropped(socket: WebSocket) {
        // State is cleared only when the event comes from the current socket. A late close or
        // failure of a replaced socket cannot clear the new one.
        if (webSocket === socket) {
            webSocket = null
            connected = false
        }
    }

    /** Sends a text frame; throws IllegalStateException when not connected. */
    fun sendMessage(text: String) {
        val socket = webSocket
        // connected turns true only in onOpen, so sending after connect but before the socket
        // opens also throws.
        check(connected && socket != null) { "websocket not connected" }
        socket.send(text)
    }

    @Synchronized
    fun close() {
        // 1000 is the websocket protocol's normal-closure code.
        webSocket?.close(1000, null)
        webSocket = null
        connected = false
    }

    companion object {
        private val webSocketManager by lazy { WebSocketManager() }

        @JvmStatic
        fun getInstance(): WebSocketManager = webSocketManager
    }
}
