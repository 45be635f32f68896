package io.dcloud.H58D4092F.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import io.dcloud.H58D4092F.SjsdApplication
import io.dcloud.H58D4092F.bean.WxResp
import io.dcloud.H58D4092F.webservice.BusProvider

/**
 * 微信支付结果：WeChat opens this page with the pay result, which goes on the bus as WxResp(type, errCode)
 * for MyOrderDetailActivity.onWxResp; then the page closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SjsdApplication.instance?.iwxapi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        SjsdApplication.instance?.iwxapi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        resp?.let {
            BusProvider.instance.post(WxResp(it.type, it.errCode))
        }
        finish()
    }
}
