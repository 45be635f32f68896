package io.dcloud.H58D4092F.cardetail

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.net.SjsdPushApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * The jobs DirverReceiveOrderActivity launches on the main dispatcher, each as
 * GlobalScope.launch(Dispatchers.Main, block = xxxJob(activity)).
 */

/** 获取订单进行状态：GET order/runtime, handed to setOrderStatusResult. */
fun getOrderStatusJob(activity: DirverReceiveOrderActivity): suspend CoroutineScope.() -> Unit = {
    StatusLoader(activity).load()
}

/** 获取订单信息：GET order/runtime, handed to setOrderInfoResult. */
fun getOrderInfoJob(activity: DirverReceiveOrderActivity): suspend CoroutineScope.() -> Unit = {
    OrderInfoLoader(activity).load()
}

/** 安全告知：GET passengerNotice, handed to setNoticeResultData. */
fun getSafeNoticeDataJob(activity: DirverReceiveOrderActivity): suspend CoroutineScope.() -> Unit = {
    NoticeLoader(activity).load()
}

/** 查询订单关联的司机信息：GET order/getDriverOrder. The screen does not read the answer. */
fun getDriverOrderJob(activity: DirverReceiveOrderActivity, orderId: String?): suspend CoroutineScope.() -> Unit = {
    try {
        activity.driverOrderAsync?.cancelByActive()
        withContext(Dispatchers.IO) {
            activity.driverOrderAsync = SjsdApi.getFastSjsdService()?.getDriverOrder(orderId)
            activity.driverOrderAsync?.await()
        }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}

/** 取消订单：POST order/cancel with the chosen reason, handed to cancelOrderResult. */
fun cancelOrderJob(activity: DirverReceiveOrderActivity): suspend CoroutineScope.() -> Unit = {
    try {
        activity.cancelOrderAsync?.cancelByActive()
        val result = withContext(Dispatchers.IO) {
            activity.cancelOrderAsync = SjsdApi.getFastSjsdService()?.orderCancelAsync(activity.orderId, 1, activity.cancelMessage)
            activity.cancelOrderAsync?.await()
        }
        result?.let { activity.cancelOrderResult(it) } ?: run {
            activity.hideProgress()
            toastError("取消失败~")
        }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (t: Throwable) {
        t.printStackTrace()
        activity.hideProgress()
        toastError(getErrorMessage(t) { token, accessToken -> activity.mQuickLoginPresenter.quickLogin(token, accessToken) }.toString())
    }
}

/** 确认推送：POST push/confirm, so the server stops sending the pushes again. The answer is not read. */
fun confirmSmsJob(activity: DirverReceiveOrderActivity): suspend CoroutineScope.() -> Unit = {
    try {
        activity.confirmSmsAsync?.cancelByActive()
        withContext(Dispatchers.IO) {
            activity.confirmSmsAsync = SjsdPushApi.getSjsdPushService()?.confirmSmsAsync()
            activity.confirmSmsAsync?.await()
        }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}
