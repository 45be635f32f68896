/*
 * Shows a district picker. It loads an area tree from the server, flattens it into districts and
 * lists them with a side IndexBar and sticky headers. Typing in the search box filters the same
 * districts into a second list, while AMap location offers the current district. initData runs
 * initCityDatas first, so the lateinit adapters exist before any load, search or click reaches
 * them. Picking a row returns select_city and select_code through setResult and finishes, and
 * cityListAsync is shared so cancelRequest can stop a pending load.
 */
package io.dcloud.H58D4092F.search

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.FixedCityAreaBean
import io.dcloud.H58D4092F.bean.FixedCityAreaBean.DataBean.ChildrenBeanX.ChildrenBean
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getTextStr
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.toastWarn
import io.dcloud.H58D4092F.widget.indexbar.DividerItemDecoration
import io.dcloud.H58D4092F.widget.indexbar.IndexBar
import io.dcloud.H58D4092F.widget.indexbar.SuspensionDecoration
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_select_city.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectCityActivity : BaseActivity(), AMapLocationListener {

    companion object {
        val TAG = SelectCityActivity::class.java.simpleName
    }

    /**
     * Stays empty until a location fix arrives, and the tv_location click refuses to return it
     * while it is null or empty.
     */
    private var currentCity: String? = ""
    internal var gson = Gson()

    internal var areaBean: FixedCityAreaBean? = null
    /**
     * Holds the in-flight request so that cancelRequest, or a repeated getCityList, can cancel it.
     */
    internal var cityListAsync: Deferred<SjsdPayload<JsonObject>>? = null

    lateinit var selectCityAdapter: SelectCityAdapter
    lateinit var searchResultAdapter: SelectCityAdapter
    override fun setLayoutId(): Int = R.layout.activity_select_city

    /**
     * Flat list of every third-level entry across all provinces and cities, used as the source for
     * both the indexed list and the search filter.
     */
    private val listChildren = mutableListOf<ChildrenBean>()

    override fun initData() {
        initCityDatas()
        getCityList()
        getCurrentLocation()
        initEditSearch()
    }

    private fun initEditSearch() {
        //搜索框输入处理
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Non-empty text swaps the indexed view for search results, and clearing the box
                // restores it without touching the results list.
                if (s.toString().isNotEmpty()) {
                    rv_search.visibility = View.VISIBLE
                    lay_view.visibility = View.GONE
                    //按输入筛选城市
                    getSearchData(s.toString())
                } else {
                    rv_search.visibility = View.GONE
                    lay_view.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Keeps, in list order, every district whose areaName contains the typed text as a
     * case-sensitive substring. Before the list loads, the range 0..-1 is empty, so the results
     * stay empty until the text changes again.
     */
    private fun getSearchData(s: String) {
        val data = mutableListOf<ChildrenBean>()
        for (i in 0..listChildren.size - 1) {
            if (listChildren.get(i).areaName.contains(s)) {
                data.add(listChildren.get(i))
            }
        }
        searchResultAdapter.setNewInstance(data)
    }

    override fun cancelRequest() {
        cityListAsync?.let { cancelByActive(it) }
    }

    private fun getCityList() {
        // Runs on Main so that setCityData can touch views after the IO request, and it first
        // cancels any earlier request still running.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                cityListAsync?.let { cancelByActive(it) }
                val payload = withContext(Dispatchers.IO) {
                    // A null service leaves both cityListAsync and the payload null.
                    cityListAsync = SjsdApi.getFastSjsdService()?.getCityListAsync()
                    cityListAsync?.await()
                }
                if (isOk(payload)) {
                    areaBean = gson.fromJson(payload?.data, FixedCityAreaBean::class.java)
                    setCityData(areaBean)
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                // Any other failure, including JSON parsing or the null check in setCityData, ends
                // here with an error toast.
                e.printStackTrace()
                toastError("获取服务城市出错~")
            }
        }
    }


    /**
     * 解析城市信息
     */
    private fun setCityData(areaBean: FixedCityAreaBean?) {
        // Cleared first so that a repeated load does not duplicate districts.
        if (listChildren.size > 0) {
            listChildren.clear()
        }
        // Throws if the payload had no data, and getCityList's Throwable catch turns that into the
        // error toast.
        val data = areaBean?.data!!
        // Only the third level is kept: one province with cities of 3 and 4 districts yields 7
        // rows.
        for (province in data) {
            for (city in province.children) {
                for (district in city.children) {
                    listChildren.add(district)
                }
            }
        }
        setCityData(listChildren)
    }

    /**
     * 设置城市信息
     */
    private fun setCityData(data: MutableList<ChildrenBean>) {
        // An empty result leaves the index bar and adapter as they were.
        if (data.isEmpty()) return

        indexBar?.setmSourceDatas(data)?.invalidate()
        // Sticky group headers are drawn from the same list the adapter shows.
        rv?.addItemDecoration(SuspensionDecoration(this, data))
        selectCityAdapter.setNewInstance(data)
    }

    private var aMapLocationClient: AMapLocationClient? = null

    /**
     * 获取当前定位
     */
    private fun getCurrentLocation() {
        // Uses high-accuracy mode, and fixes are delivered to onLocationChanged because this
        // activity is the listener.
        aMapLocationClient = AMapLocationClient(this)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        aMapLocationClient?.setLocationOption(option)
        aMapLocationClient?.setLocationListener(this)
        aMapLocationClient?.startLocation()
    }

    /**
     * init City List RecyclerView
     */
    private fun initCityDatas() {
        val mManager = LinearLayoutManager(this)
        val searchLayoutManager = LinearLayoutManager(this)
        // Ties the index bar to the list's layout manager so touching a letter scrolls rv, with
        // tvSideBarHint showing the pressed letter.
        indexBar?.setmPressedShowTextView(tvSideBarHint)?.setNeedRealIndex(true)//设置右侧触摸监听
        ?.setmLayoutManager(mManager)//设置RecyclerView的LayoutManager

        selectCityAdapter = SelectCityAdapter(R.layout.city_item)
        rv?.layoutManager = mManager
        rv?.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        rv?.adapter = selectCityAdapter

        searchResultAdapter = SelectCityAdapter(R.layout.city_item)
        rv_search?.layoutManager = searchLayoutManager
        rv_search?.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        rv_search?.adapter = searchResultAdapter
    }

    override fun bindListener() {
        super.bindListener()
        // Both list handlers return the same extras, and they write the stored area code only when
        // it differs from the saved one.
        selectCityAdapter.setOnItemClickListener { adapter, view, position ->
            val areaName = selectCityAdapter.getItem(position).areaName
            val areaCode = selectCityAdapter.getItem(position).areaCode
            setResult(Activity.RESULT_OK, Intent().putExtra("select_city", areaName).putExtra("select_code", areaCode))

            if (Store.getInstance().areaCode != areaCode) {
                Store.getInstance().saveAreaCode(areaCode)
            }
            finish()
        }
        searchResultAdapter.setOnItemClickListener { adapter, view, position ->
            val areaName = searchResultAdapter.getItem(position).areaName
            val areaCode = searchResultAdapter.getItem(position).areaCode
            setResult(Activity.RESULT_OK, Intent().putExtra("select_city", areaName).putExtra("select_code", areaCode))

            if (Store.getInstance().areaCode != areaCode) {
                Store.getInstance().saveAreaCode(areaCode)
            }
            finish()
        }

        tv_location?.clickWithTrigger {
            if (currentCity.isNullOrEmpty()) {
                toastWarn("获取当前定位城市失败")
                return@clickWithTrigger
            }

            // The located city is returned with no select_code extra.
            setResult(Activity.RESULT_OK, Intent().putExtra("select_city", currentCity))
            finish()

        }
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation == null) return
        // A zero errorCode marks a successful fix, and any other code only warns.
        if (aMapLocation.errorCode == 0) {
            val locationText = aMapLocation.toString()
            // Reads the '#'-separated key=value fields of the location's text form and takes what
            // follows the first '=', so "district=X" gives "X".
            if (locationText.contains("#")) {
                val array = locationText.split("#")
                for (field in array) {
                    if (field.startsWith("district=")) {
                        currentCity = field.substring(field.indexOf("=") + 1)
                        tv_location?.text = "当前定位城市：$currentCity"
                    }
                }
            } else {
                // This fallback sets currentCity to the city but does not update the tv_location
                // label.
                currentCity = aMapLocation.city
            }
        } else {
            toastWarn("获取当前位置失败")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops updates and releases the client created in getCurrentLocation.
        aMapLocationClient?.stopLocation()
        aMapLocationClient?.onDestroy()
    }

    /**
     * Shared by the indexed list and the search results, and binds only areaName into R.id.city.
     */
    class SelectCityAdapter(layoutId: Int) : BaseQuickAdapter<ChildrenBean, BaseViewHolder>(layoutId) {
        override fun convert(holder: BaseViewHolder, item: ChildrenBean) {
            holder.setText(R.id.city, item.areaName)
        }
    }
}
