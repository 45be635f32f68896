/*
 * Fetches the app settings for the Store's area code, saves them as Store.getInstance().setting
 * and applies them to MainActivity: the coupon and sign-in views, the service phone, the activity
 * tips and the cash-back scale. Like the other loaders, it replaces the earlier request kept on
 * the activity before starting a new one. The setting is written before any check, so a null
 * response clears it.
 */
package io.dcloud.H58D4092F

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.setVisible
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 获取后台相关配置，缓存到store里面
 */
class ConfigInfoLoader(
    private val activity: MainActivity
) {
    /**
     * 获取后台相关配置，缓存到store里面
     */
    suspend fun load() {
        try {
            //取消之前的，只执行最新的
            val oldAsync = activity.configInfoAsync
            if (oldAsync != null) {
                oldAsync.cancelByActive()
            }
            val sjsdPayload = withContext(Dispatchers.IO) {
                val cityCode = activity.cityDistrict
                val body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    cityCode
                )
                SjsdApi.fastSjsdWebService?.querySettingForAppAsync(Store.getInstance().areaCode)
                    .also {
                        activity.configInfoAsync = it
                    }?.await()
            }
            val configBean = sjsdPayload?.data
            Store.getInstance().setting = configBean
            println("picPreUrl--------------->" + Store.getInstance().setting?.picPreUrl)
            println("timeoutPrice--------------->" + Store.getInstance().setting?.timeoutPrice)
            // Only a value of exactly 1 shows linear_view; null, 0 or 2 all hide it.
            if (configBean?.couponBackActSwitch == null || configBean.couponBackActSwitch != 1) {
                activity.findViewById<LinearLayout>(R.id.linear_view)?.visibility = View.GONE
            } else {
                activity.findViewById<LinearLayout>(R.id.linear_view)?.visibility = View.VISIBLE
            }
            val store = Store.getInstance()
            // A null configBean throws here after the setting was cleared and the view hidden; the
            // Throwable catch logs it and the later steps are skipped.
            store.saveServicePhone(configBean!!.serviceTel)
            val signRedPacketSwitch = configBean.signRedPacketSwitch
            // The sign icon shows only when signRedPacketSwitch is 1; null counts as hidden.
            activity.findViewById<ImageView>(R.id.iv_sign)?.setVisible(signRedPacketSwitch == 1)

            activity.activityTips = configBean.activityTips
            val cash = configBean.cashBackScale
            // A null cashBackScale leaves whatever scale was saved before unchanged.
            if (cash != null) {
                // Scaled by 100 and truncated, then stored as a percent string, so 0.5 is saved as "50%".
                store.saveCashBackScale((cash * 100).toInt())
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
