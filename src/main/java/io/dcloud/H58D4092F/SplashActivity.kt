/*
 * Shows the launch screen and decides where the user goes next. First-time users go straight to
 * the guide screen; everyone else waits for the ad settings to be fetched from the server. If an
 * ad is enabled, its picture fills the splash image and a once-a-second timer drives a skip label
 * before the main screen opens; otherwise the main screen opens at once. The shared job, the timer
 * and the handler are all stopped in onDestroy.
 */
package io.dcloud.H58D4092F

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import coil.Coil
import coil.ImageLoader
import coil.request.LoadRequestBuilder
import coil.request.execute
import coil.request.imageLoader

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.AdInfo
import io.dcloud.H58D4092F.bean.FixedCityAreaBean
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H5B788FC4.bean.SjsdPayload
import io.dcloud.H58D4092F.login.LoginTimer

import java.util.Timer
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity() {
    /**
     * Set only by setAdConfigInfo, so executeSplash sees it only after the ad fetch has finished.
     */
    private var isAdOpen: Boolean = false
    val handle = Handler()
    val timer = Timer()
    var count_down = 0
    private var adImage: String? = null

    private var gson = Gson()

    override fun setLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Kept so that a repeated fetch or cancelRequest can cancel a request still in flight.
     */
    private var adInfoAsync: Deferred<SjsdPayload<AdInfo>>? = null
    /**
     * Parent of the coroutines launched in executeSplash and showAdCountDown; cancelling it stops
     * any that have not run yet.
     */
    private val job: CompletableJob by lazy { Job() }

    override fun cancelRequest() {
        cityListAsync?.let { cancelByActive(it) }
        adInfoAsync?.let { cancelByActive(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // First-run users skip the ad fetch, and executeSplash then sends them to the guide.
        if (Store.getInstance().isFirstGuide()) {
            executeSplash()
        } else {
            getAdInfo()
        }
    }

    override fun bindListener() {
        super.bindListener()
        findViewById<TextView>(R.id.tv_count_down)?.clickWithTrigger {
            startActivity<MainActivity>()
            finish()
        }
    }


    /**
     *执行引导页
     */
    fun executeSplash() {
        CoroutineScope(job).launch {
            // Checked again because executeSplash is also reached after the ad fetch.
            if (Store.getInstance().isFirstGuide()) {
                startActivity<GuideActivity>()
                finish()
            }
            else if (isAdOpen) {
                showAdCountDown()
            } else {
                startActivity<MainActivity>()
                finish()
            }
        }
    }

    private fun getAdInfo() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                adInfoAsync?.let { cancelByActive(it) }
                val adInfoPayload = withContext(Dispatchers.IO) {
                    adInfoAsync = SjsdApi.getFastSjsdWebService()?.getAdConfigInfoAsync()
                    // Null when the service is unavailable, which leaves the ad off and leads to
                    // the main screen.
                    return@withContext adInfoAsync?.await()
                }
                System.out.println("getAdInfo------------------>$adInfoPayload")
                setAdConfigInfo(adInfoPayload?.data)
                executeSplash()
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (cause: Throwable) {
                cause.printStackTrace()
                executeSplash()
            }
        }
    }

    fun setAdConfigInfo(adInfo: AdInfo?) {
        adInfo?.let {
            // Only status 0 turns the ad on; any other status, or a null config, keeps the
            // defaults. For example, status 0 with time 5 gives count_down = 5.
            if (adInfo.status==0) {
                isAdOpen = true
                count_down = adInfo.time
                adImage = adInfo.picUrl
            }
        }
    }

    /**
     *执行启动广告
     */
    private fun showAdCountDown() {
        findViewById<ImageView>(R.id.iv_splash)?.apply {
            val loader: ImageLoader = Coil.imageLoader(this.context)
            // The placeholder and the error image are both the splash drawable, so a missing or
            // failed picture still shows the normal splash.
            val builder = LoadRequestBuilder(this.context).data(adImage).target(this)
            builder.crossfade(true)
            builder.placeholder(R.drawable.splash)
            builder.error(R.drawable.splash)
            loader.execute(builder.build())
        }
        CoroutineScope(job).launch {
            // Runs at once and then every 1000 ms. The last callback shows the label and sets it
            // to "跳过" plus the value LoginTimer passes in.
            timer.scheduleAtFixedRate(
                LoginTimer(count_down, handle, {
                    startActivity<MainActivity>()
                    finish()
                }, {
                    findViewById<TextView>(R.id.tv_count_down)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_count_down)?.text = "跳过 $it"
                }), 0, 1000
            )
        }
    }


    override fun onDestroy() {
        job.cancel()
        timer.cancel()
        handle.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private val listChildren = mutableListOf<FixedCityAreaBean.DataBean.ChildrenBeanX.ChildrenBean>()

    private var cityListAsync: Deferred<SjsdPayload<JsonObject>>? = null
    private var areaBean: FixedCityAreaBean? = null

}
