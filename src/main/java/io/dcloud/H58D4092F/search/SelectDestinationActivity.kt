/*
 * Lets the user pick a destination and returns it to the caller as a PoiItem in the result Intent
 * under "select_poiitem". Until the user types, the list shows place history from PoiViewModel.
 * Typed text starts an AMap POI keyword search limited to currentCity, and its results replace the
 * list. Home and company shortcuts read from Store, which is filled from the cache and then from
 * the server. An unset shortcut opens SetHomeCompanyAddressActivity, and that result is saved to
 * Store and posted back to the server. initData must run before bindListener, because
 * selectPointAdapter is lateinit and is only assigned in initRecycler.
 */
package io.dcloud.H58D4092F.search

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.core.SuggestionCity
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.CommonAddressBean
import io.dcloud.H58D4092F.db.PoiItemEntity
import io.dcloud.H58D4092F.db.PoiViewModel
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.setVisible
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.toastSuccess
import io.dcloud.H58D4092F.util.toastWarn
import io.dcloud.H58D4092F.widget.indexbar.DividerItemDecoration
import io.dcloud.H5B788FC4.bean.PayloadResult
import io.dcloud.H5B788FC4.bean.SjsdPayload
import java.util.concurrent.CancellationException
import kotlinx.android.synthetic.main.activity_select_destination.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivityForResult

class SelectDestinationActivity : BaseActivity(), PoiSearch.OnPoiSearchListener {
    /**
     * Set first in initData, because initRecycler's history observer uses it; the item click also
     * uses it to insert entries.
     */
    private lateinit var poiViewModel: PoiViewModel

    /**
     * The latest search; onPoiSearched shows a result only when its query compares equal to this
     * field, so a search that finishes after a newer one started is dropped.
     */
    private var query: PoiSearch.Query? = null
    /**
     * Comes from the "current_location" extra or from the city picker (request 1004); while it is
     * null, typing gives an error toast and no search runs.
     */
    private var currentCity: String? = null
    /**
     * The same list object is handed to the adapter, so each time the observer clears and refills
     * it, the change shows once notifyDataSetChanged runs.
     */
    private val poiItemDatas: MutableList<PoiItem> = mutableListOf()
    private lateinit var selectPointAdapter: SelectPointAdapter

    /**
     * Kept so a new save or cancelRequest can cancel a save that is still running.
     */
    var commAddressAsync: Deferred<PayloadResult?>? = null
    /**
     * Kept so a new fetch or cancelRequest can cancel a fetch that is still running.
     */
    var fetchCommAddressAsync: Deferred<SjsdPayload<List<CommonAddressBean>>>? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_select_destination
    }

    /**
     * Cancels whichever of the two server requests is still pending.
     */
    override fun cancelRequest() {
        commAddressAsync?.cancelByActive()
        fetchCommAddressAsync?.cancelByActive()
    }


    override fun initData() {
        poiViewModel = ViewModelProvider(this).get(PoiViewModel::class.java)

        et_destination.requestFocus()
        currentCity = intent?.getStringExtra("current_location")
        tv_city?.text = currentCity
        initRecycler()
        setHomeAndCompanyAddress()
        getCommonAddress()
        tv_city?.clickWithTrigger {
            startActivityForResult<SelectCityActivity>(1004)
        }
    }

    /**
     * Cancels any earlier fetch, then creates and awaits the Deferred on IO and handles the result
     * back on Main. A cancellation is only logged; any other error is logged and shown as a toast.
     */
    private fun getCommonAddress() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                fetchCommAddressAsync?.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    fetchCommAddressAsync = SjsdApi.fastSjsdService?.getCommonAddressAsync()
                    fetchCommAddressAsync?.await()
                }
                // Only a result that passes isOk updates the views and Store; otherwise the cached
                // values from setHomeAndCompanyAddress stay on screen.
                if (result.isOk()) {
                    setCommAddressResult(result?.data)
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (error: Throwable) {
                error.printStackTrace()
                // getErrorMessage may call quickLogin with the one-tap login tokens before the text
                // is shown.
                toastError(error.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString())
            }
        }
    }

    /**
     * Type 0 counts as home and any other type counts as company, and both the view and Store are
     * updated. If several entries share a type, the last one wins. For example, [type 0 "A", type
     * 2 "B"] gives home "A" and company "B". A null or empty list changes nothing.
     */
    fun setCommAddressResult(addressList: List<CommonAddressBean>?) {
        if (addressList.isNullOrEmpty()) return
        for (bean in addressList) {
            if (bean.type == 0) {
                tv_home_address?.text = bean.place
                Store.instance.setHomeAddress(PoiItem(
                    bean.id,
                    LatLonPoint(bean.latitude!!.toDouble(), bean.longitude!!.toDouble()),
                    bean.place,
                    bean.place
                ))
            } else {
                tv_company_address?.text = bean.place
                Store.instance.setCompanyAddress(PoiItem(
                    bean.id,
                    LatLonPoint(bean.latitude!!.toDouble(), bean.longitude!!.toDouble()),
                    bean.place,
                    bean.place
                ))
            }
        }
    }

    /**
     * Shows the cached Store addresses at once, before the server answers; a null or empty title
     * leaves that view's text unchanged.
     */
    private fun setHomeAndCompanyAddress() {
        val homeAddress = Store.instance.homeAddress
        val companyAddress = Store.instance.companyAddress
        if (!homeAddress?.title.isNullOrEmpty()) {
            tv_home_address?.text = homeAddress?.title
        }
        if (!companyAddress?.title.isNullOrEmpty()) {
            tv_company_address?.text = companyAddress?.title
        }
    }

    private fun initRecycler() {
        selectPointAdapter = SelectPointAdapter(R.layout.item_search_result)
        recycler_view?.layoutManager = LinearLayoutManager(this)
        recycler_view?.addItemDecoration(DividerItemDecoration(this, 1))
        recycler_view?.adapter = selectPointAdapter
        //获取历史记录
        getHistoryPoiDatas()
        selectPointAdapter.setNewInstance(poiItemDatas)
    }

    private fun getHistoryPoiDatas() {
        // History is read from the end of the list backwards and capped at 15 entries. For
        // example, with 20 rows it takes indices 19 down to 5, which is 15 items. With 0 rows
        // neither branch runs and the list stays empty. Each delivery replaces the last one.
        poiViewModel.getAllHistoryData().observe(this, Observer<List<PoiItemEntity?>> { historyList ->
            poiItemDatas.clear()
            if (historyList.size > 15) {
                for (j in historyList.size - 1 downTo historyList.size - 15) {
                    val poiItem = historyList[j]
                    val item = PoiItem(
                        poiItem?.poiId, LatLonPoint(
                            poiItem!!.latitude, poiItem.longitude
                        ), poiItem.title, poiItem.snippet
                    )
                    // Copying email keeps the marker that SelectPointAdapter and the click
                    // listener check: rows whose email is "poi_history" get the history icon and
                    // are not inserted again.
                    item.email = poiItem.email
                    poiItemDatas.add(item)
                }
            } else if (historyList.size in 1..15) {
                for (j in historyList.size - 1 downTo 0) {
                    val poiItem = historyList[j]
                    val item = PoiItem(
                        poiItem?.poiId, LatLonPoint(
                            poiItem!!.latitude, poiItem.longitude
                        ), poiItem.title, poiItem.snippet
                    )
                    item.email = poiItem.email
                    poiItemDatas.add(item)
                }
            }
            // The adapter already holds poiItemDatas (initRecycler), so it only needs telling.
            selectPointAdapter.notifyDataSetChanged()
        })
    }

    override fun bindListener() {
        et_destination?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on each edit. Non-blank text starts a new search every time, so during fast
            // typing several searches can be running, but only the one matching query is shown.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (currentCity == null) {
                    toastError("获取城市信息失败~~")
                } else if (s?.toString()?.trim()?.isNotEmpty()!!) {
                    iv_delete.setVisible(true)
                    getSearchData(s.toString())
                } else {
                    // Clearing the text puts back the history list in place of search results,
                    // and drops the pending search so its late result cannot replace it.
                    query = null
                    selectPointAdapter.setNewInstance(poiItemDatas)
                    hideProgress()
                    iv_delete.setVisible(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Setting empty text fires onTextChanged, and its empty branch brings back the history
        // list and hides this icon.
        iv_delete?.clickWithTrigger {
            et_destination?.setText("")
        }
        tv_cancel?.clickWithTrigger {
            finish()
        }
        // The tapped row goes back to the caller. A row not marked "poi_history" is first saved to
        // the history table through poiViewModel, which later reaches the observer in
        // getHistoryPoiDatas.
        selectPointAdapter.setOnItemClickListener { adapter, view, position ->
            val item = selectPointAdapter.data[position]
            if (item.email != "poi_history") {
                poiViewModel.insert(
                    PoiItemEntity(
                        item.poiId,
                        item.title,
                        item.snippet,
                        item.latLonPoint.latitude,
                        item.latLonPoint.longitude,
                        item.cityName,
                        item.adName
                    )
                )
            }
            val intent = Intent()
            intent.putExtra("select_poiitem", item)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // If home is set, the stored PoiItem is returned right away. If not, the address screen
        // opens with request 101, and its answer is handled in onActivityResult.
        cons_home?.clickWithTrigger {
            if (Store.instance.homeAddress == null) {
                startActivityForResult<SetHomeCompanyAddressActivity>(
                    101,
                    "hint_name" to getString(R.string.input_home_address),
                    "current_location" to currentCity
                )
            } else {
                val intent = Intent()
                intent.putExtra("select_poiitem", Store.instance.homeAddress)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        // Same as the home shortcut, but uses Store.companyAddress and request 102.
        cons_company?.clickWithTrigger {
            if (Store.instance.companyAddress == null) {
                startActivityForResult<SetHomeCompanyAddressActivity>(
                    102,
                    "hint_name" to getString(R.string.input_company_address),
                    "current_location" to currentCity
                )
            } else {
                val intent = Intent()
                intent.putExtra("select_poiitem", Store.instance.companyAddress)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * 搜索数据
     */
    private fun getSearchData(query: String) {
        // Assigning this.query before starting the search makes this the latest request. Results
        // come back through onPoiSearched, since this activity is the listener. The empty second
        // argument passes no type filter, and at most 20 items come back per page.
        if (currentCity == null) {
            toastError("获取城市信息失败~~")
            return
        }
        this.query = PoiSearch.Query(query, "", currentCity)
        this.query?.pageSize = 20// 设置每页最多返回多少条poi item
        val poiSearch = PoiSearch(this, this.query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // Any code other than 1000 is shown as a toast of the raw number and leaves the list as it
        // is.
        if (rCode == 1000) {
            if (result?.query != null) {
                if (result.query == query) { // 是否是同一条
                    val poiItems: MutableList<PoiItem> = result.pois // 取得第一页的poiitem数据，页数从数字0开始
                    val suggestionCities: List<SuggestionCity> = result.searchSuggestionCitys
                    // An empty page first clears the list, then shows suggested cities or a
                    // no-result warning. For example, 0 POIs with 2 suggested cities gives an
                    // empty list and a call to showSuggestCity.
                    if (poiItems.isEmpty()) selectPointAdapter.setNewInstance(null)
                    if (poiItems.isNotEmpty()) {
                        selectPointAdapter.setNewInstance(poiItems)
                    } else if (suggestionCities.isNotEmpty()) {
                        showSuggestCity(suggestionCities)
                    } else {
                        toastWarn(getString(R.string.no_result))
                    }
                }
            } else {
                toastWarn(getString(R.string.no_result))
            }
        } else {
            toastError(rCode.toString())
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
    }

    private fun showSuggestCity(cities: List<SuggestionCity>) {
        var infomation = "推荐城市\n"
        for (i in cities.indices) {
            infomation += """
                城市名称:${cities[i].cityName}城市区号:${cities[i].cityCode}城市编码:${cities[i].adCode}
                
                """.trimIndent()
        }
    }

    /**
     * Only RESULT_OK is handled. Codes 101 and 102 store the picked place and send it to the
     * server with type 0 or 1, the same types setCommAddressResult reads back. Code 1004 changes
     * the city.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101 -> {
                    //家的地址
                    val homeAddress: PoiItem? = data?.getParcelableExtra("select_poiitem")
                    tv_home_address?.text = homeAddress?.title
                    Store.instance.setHomeAddress(homeAddress)
                    setCommAddress(
                        homeAddress?.latLonPoint?.longitude,
                        homeAddress?.latLonPoint?.latitude,
                        homeAddress?.title,
                        0
                    )
                }
                102 -> {
                    //公司地址
                    val companyAddress: PoiItem? =
                        data?.getParcelableExtra("select_poiitem")
                    tv_company_address?.text = companyAddress?.title
                    Store.instance.setCompanyAddress(companyAddress)
                    setCommAddress(
                        companyAddress?.latLonPoint?.longitude,
                        companyAddress?.latLonPoint?.latitude,
                        companyAddress?.title,
                        1
                    )
                }
                // The new city applies only to the next search; the list already shown is not
                // searched again.
                1004 -> {
                    if (data != null) {
                        currentCity = data.getStringExtra("select_city")
                        tv_city?.text = currentCity
                    }
                }
            }
        }
    }

    /**
     * The coordinates are sent as text through toString, longitude first. A loading view is shown
     * before the request and hidden when a result or a non-cancellation error arrives.
     */
    private fun setCommAddress(
        longitude: Double?,
        latitude: Double?,
        title: String?,
        type: Int
    ) {
        showLoading()
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Cancels an earlier save that is still running, so only the newest one is
                // awaited.
                commAddressAsync?.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    commAddressAsync = SjsdApi.fastSjsdService?.setCommonAddressAsync(
                        longitude.toString(),
                        latitude.toString(),
                        title,
                        type
                    )
                    commAddressAsync?.await()
                }
                hideProgress()
                if (result.isOk()) {
                    toastSuccess("设置成功~")
                } else {
                    toastError("设置失败~")
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (error: Throwable) {
                error.printStackTrace()
                hideProgress()
                toastError(error.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString())
            }
        }
    }

    /**
     * Each row shows the title and snippet, and the "poi_history" marker in email picks which of
     * the two icons is visible.
     */
    class SelectPointAdapter(layoutId: Int) : BaseQuickAdapter<PoiItem, BaseViewHolder>(
        layoutId
    ) {
        override fun convert(holder: BaseViewHolder, item: PoiItem) {
            holder.setText(R.id.tv_poi_field_id, item.title)
            holder.setText(R.id.tv_poi_value_id, item.snippet)
            holder.setVisible(R.id.iv_history, item.email == "poi_history")
            holder.setVisible(R.id.iv_location, item.email != "poi_history")
        }
    }
}
