/*
 * Keeps a WebSocket session in a sticky background service and relays its incoming traffic over
 * the shared EventBus. onCreate registers on the bus. Once checkLogin runs its block, onCreate
 * initializes WebSocketManager with the socket address plus the stored token, and passes this
 * service as the listener. The IReceiveMessage callbacks set isConnected, which decides whether
 * send writes anything. Each incoming text is posted as a ResponseEvent with code 102. onDestroy
 * unregisters from the bus, clears the handler, closes the socket and shuts down the send
 * executor.
 */
package io.dcloud.H58D4092F.webservice

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import io.dcloud.H58D4092F.bean.ResponseEvent
import io.dcloud.H58D4092F.constant.Constant
import io.dcloud.H58D4092F.interfaces.IReceiveMessage
import io.dcloud.H58D4092F.manager.WebSocketManager
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.checkLogin
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SjsdPassengerServiceNew : Service(), IReceiveMessage {

    private var isConnected = false
    private var isConnecting = false
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()
    var handle = Handler()
    private var currentToken = ""


    companion object {
        val TAG = SjsdPassengerServiceNew::class.java.simpleName
        /**
         * Set to false by start and to true by stop.
         */
        var isStop = false

        @JvmStatic
        fun start(context: Context) {
            isStop = false
            val intent = Intent()
            intent.setClass(context, SjsdPassengerServiceNew::class.java)
            context.startService(intent)
            println("---------------SjsdPassengerServiceNew-----start-----------")
        }

        fun stop(context: Context) {
            isStop = true
            val intent = Intent()
            intent.setClass(context, SjsdPassengerServiceNew::class.java)
            context.stopService(intent)
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        println("---------------SjsdPassengerServiceNew-----onStartCommand-----------")
        // START_STICKY asks the system to recreate the service after it is killed; all setup lives
        // in onCreate, so repeated start commands do no extra work.
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()

        println("---------------SjsdPassengerServiceNew-----onCreate-----------")

        // The guard matters because EventBus throws if the same subscriber is registered twice.
        if (!BusProvider.instance.isRegistered(this)) {
            BusProvider.instance.register(this)
        }

        checkLogin {
            val wsUrl = Constant.SJSD_DYNAMIC_WS + "?Authorization=" + Store.instance.token
            // The query carries the auth token, so only the address part is logged
            println("WebSocket连接---------------------------------------------------------------->" + wsUrl.substringBefore("?"))
            WebSocketManager.getInstance().init(wsUrl, this)
        }
    }


    fun send(message: String) {
        println("WebSocket发送数据---------------------------------------------------------------->$message")
        // A connect is only requested here; the queued task below checks isConnected again when it
        // runs, so a message sent before the connection is up is dropped, not retried.
        if (!isConnected) {
            WebSocketManager.getInstance().connect()
        }

        // A single-thread executor writes messages one at a time in the order send was called.
        executorService.submit {
            if (isConnected) {
                try {
                    WebSocketManager.getInstance().sendMessage(message)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.instance.unregister(this)
        handle.removeCallbacksAndMessages(null)
        close()
        // Shut down last, after close, so tasks already queued still run but no new ones are
        // accepted.
        executorService.shutdown()
    }

    fun close() {
        WebSocketManager.getInstance().close()
    }


    override fun onConnectSuccess() {
        isConnected = true
        println("你的设备已连接！")
    }


    override fun onConnectFailed() {
        isConnected = false
        println("你的设备连接失败，请检查设备！")
    }

    override fun onClose() {
        isConnected = false
        println("WebSocket--------------------->连接关闭！")
    }

    override fun onMessage(text: String) {
        BusProvider.instance.post(ResponseEvent(102, text))
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(any: Any) {
    }


}
