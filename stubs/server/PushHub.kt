/*
 * Stand-in for the app's backend: the push side of the websocket (the app connects to
 * ws://<host>/ws?Authorization=<token>). It keeps the open sockets per user, sends JSON text
 * messages to every socket of a user, keeps the messages that need an acknowledgement until the
 * user calls push/confirm (they are sent again when the user reconnects), and keeps a bounded
 * history per user for tests. A socket opened without a known token in the query string may
 * authenticate with its first message (the raw token, or JSON with "Authorization" or "token").
 * No android.* class is used.
 */
package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class PushHub(
    /** token -> user id, or null when the token is unknown. */
    private val authenticate: (String) -> String?,
    /** A text frame from an authenticated user's socket (the server decides what it means). */
    private val onClientMessage: (userId: String, text: String) -> Unit
) {
    private val lock = Any()
    private val sockets = HashMap<String, MutableSet<WebSocket>>()
    private val pending = HashMap<String, MutableList<String>>()
    private val history = HashMap<String, MutableList<String>>()
    private val historyLimit = 500

    /** A listener for one upgraded connection; [userId] is null until the first message authenticates it. */
    fun listener(userId: String?): WebSocketListener = Connection(userId)

    /**
     * Sends [json] to every open socket of [userId]. With [durable] the message is also kept until
     * [confirm] and sent again on the user's next connection. Returns the number of sockets reached.
     */
    fun push(userId: String, json: String, durable: Boolean): Int {
        val targets: List<WebSocket>
        synchronized(lock) {
            val h = history.getOrPut(userId) { ArrayList() }
            h.add(json)
            while (h.size > historyLimit) h.removeAt(0)
            if (durable) pending.getOrPut(userId) { ArrayList() }.add(json)
            targets = sockets[userId]?.toList() ?: emptyList()
        }
        var sent = 0
        for (ws in targets) if (ws.send(json)) sent++
        println("[push] to user $userId on $sent socket(s): $json")
        return sent
    }

    /** Drops the messages waiting for an acknowledgement of [userId]; returns how many there were. */
    fun confirm(userId: String): Int = synchronized(lock) { pending.remove(userId)?.size ?: 0 }

    fun pendingCount(userId: String): Int = synchronized(lock) { pending[userId]?.size ?: 0 }

    fun connectedCount(userId: String): Int = synchronized(lock) { sockets[userId]?.size ?: 0 }

    /** Every message pushed to [userId], oldest first (bounded). */
    fun history(userId: String): List<String> = synchronized(lock) { history[userId]?.toList() ?: emptyList() }

    /** Closes the sockets of [userId] (after logout). */
    fun disconnect(userId: String) {
        val list = synchronized(lock) { sockets.remove(userId)?.toList() ?: emptyList() }
        for (ws in list) ws.close(4001, "logged out")
    }

    fun closeAll() {
        val all = synchronized(lock) {
            val l = sockets.values.flatten()
            sockets.clear()
            l
        }
        for (ws in all) ws.close(1001, "server shutting down")
    }

    private fun attach(userId: String, ws: WebSocket) {
        val resend: List<String>
        synchronized(lock) {
            sockets.getOrPut(userId) { LinkedHashSet() }.add(ws)
            resend = pending[userId]?.toList() ?: emptyList()
        }
        println("[push] user $userId connected")
        for (m in resend) ws.send(m)
    }

    private fun detach(userId: String?, ws: WebSocket) {
        if (userId == null) return
        synchronized(lock) {
            val set = sockets[userId] ?: return
            set.remove(ws)
            if (set.isEmpty()) sockets.remove(userId)
        }
    }

    private inner class Connection(@Volatile var userId: String?) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            userId?.let { attach(it, webSocket) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val current = userId
            if (current != null) {
                onClientMessage(current, text)
                return
            }
            val id = tokenIn(text)?.let(authenticate)
            if (id == null) {
                webSocket.close(4001, "unauthorized")
                return
            }
            userId = id
            attach(id, webSocket)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            detach(userId, webSocket)
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            detach(userId, webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            detach(userId, webSocket)
        }
    }

    @Suppress("DEPRECATION")
    private fun tokenIn(text: String): String? {
        val t = text.trim()
        if (t.isEmpty()) return null
        if (!t.startsWith("{")) return t.removePrefix("Bearer ").trim()
        return try {
            val o = JsonParser().parse(t).asJsonObject
            fieldOf(o) ?: o.get("data")?.takeIf { it.isJsonObject }?.asJsonObject?.let { fieldOf(it) }
        } catch (e: RuntimeException) {
            null
        }
    }

    private fun fieldOf(o: JsonObject): String? {
        for (k in listOf("Authorization", "authorization", "token")) {
            val v = o.get(k)
            if (v != null && v.isJsonPrimitive) return v.asString.removePrefix("Bearer ").trim()
        }
        return null
    }
}
