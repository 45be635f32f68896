/*
 * Shows which of two backend environments (test or online) the app is using and lets the user
 * switch between them. initData reads the current API host and fills the labels, then
 * bindListener's button writes the other environment's four hosts into Constant. It then stops the
 * service, clears the stored API service references, calls exit() and starts SplashActivity. The
 * click handler relies on initData having set host first.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.SplashActivity
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.constant.Constant
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.net.SjsdPushApi
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getSjsdHost
import io.dcloud.H58D4092F.util.stopService
import kotlinx.android.synthetic.main.activity_dynamic_envir.*
import org.jetbrains.anko.startActivity

class DynamicEnvirActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_dynamic_envir
    }

    /**
     * This default is replaced in initData, so the click handler compares against the host
     * actually in use.
     */
    private var host = "http://203.0.113.10:8081"

    override fun initData() {
        host = getSjsdHost()
        // Only these two exact strings are matched. Any other host leaves the labels and button
        // text as the layout defines them.
        when (host) {
            "http://api-prod.example" -> {
                tv_current_envir?.text = "线上环境"
                tv_api_host?.text = "http://api-prod.example"
                tv_api2_host?.text = "http://manage-prod.example"
                tv_push_host?.text = "http://push-prod.example"
                tv_ws_host?.text = "ws://203.0.113.20:9876"
                btn_change?.text = "切换到测试环境"

            }
            "http://203.0.113.10:8081" -> {
                tv_current_envir?.text = "测试环境"
                tv_api_host?.text = "http://203.0.113.10:8081"
                tv_api2_host?.text = "http://203.0.113.10:8088"
                tv_push_host?.text = "http://203.0.113.10:8083"
                tv_ws_host?.text = "ws://203.0.113.10:9876"
                btn_change?.text = "切换到线上环境"
            }
        }
    }

    override fun bindListener() {
        btn_change?.clickWithTrigger {
            // Writes the opposite environment's hosts into Constant. An unrecognised host leaves
            // Constant unchanged, but the restart steps below still run.
            when (host) {
                "http://api-prod.example" -> {
                    Constant.SJSD_DYNAMIC_HOST = "http://203.0.113.10:8081"
                    Constant.SJSD_DYNAMIC_WEB_HOST = "http://203.0.113.10:8088"
                    Constant.SJSD_DYNAMIC_PUSH = "http://203.0.113.10:8083"
                    Constant.SJSD_DYNAMIC_WS = "ws://203.0.113.10:9876"
                }
                "http://203.0.113.10:8081" -> {
                    Constant.SJSD_DYNAMIC_HOST = "http://api-prod.example"
                    Constant.SJSD_DYNAMIC_WEB_HOST = "http://manage-prod.example"
                    Constant.SJSD_DYNAMIC_PUSH = "http://push-prod.example"
                    Constant.SJSD_DYNAMIC_WS = "ws://203.0.113.20:9876"
                }
            }
            stopService()
            // Clearing these references drops the service objects that were built for the previous
            // host.
            SjsdApi.sjsdService = null
            SjsdApi.sjsdWebService = null
            SjsdPushApi.sjsdService = null
            exit()
            // SplashActivity is started after exit(), so the app resumes from its entry screen
            // with the new Constant values.
            startActivity<SplashActivity>()
        }
    }

    /**
     * This screen issues no requests of its own, so there is nothing to cancel.
     */
    override fun cancelRequest() {
    }
}
