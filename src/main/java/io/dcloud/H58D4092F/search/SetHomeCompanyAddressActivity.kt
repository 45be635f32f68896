/*
 * Lets the user type a keyword, runs an AMap POI search limited to the city passed in by the
 * caller, and returns the tapped PoiItem as the activity result. initData reads the hint and city
 * from the launching intent and builds the list. bindListener wires a text watcher that starts an
 * asynchronous search on each non-blank edit. onPoiSearched fills the adapter only when a result's
 * query equals the one stored in `query`. Tapping a row sets RESULT_OK with the item under
 * "select_poiitem" and closes the screen.
 */
package io.dcloud.H58D4092F.search

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.core.SuggestionCity
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.setVisible
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.widget.indexbar.DividerItemDecoration
import kotlinx.android.synthetic.main.activity_set_address.*

/**
 * 功能： 设置家 或 公司 地址
 */
class SetHomeCompanyAddressActivity : BaseActivity(), PoiSearch.OnPoiSearchListener {

    // Holds the latest search query; each result's query is compared with it, so a replaced or
    // nulled query makes older results be ignored.
    private var query: PoiSearch.Query? = null
    private lateinit var addressAdapter: SetHomeCompanyAdapter
    // City name from the intent; while it is null, every edit only shows an error toast and no
    // search starts.
    private var currentCity: String? = null

    override fun initData() {
        et_destination?.requestFocus()
        et_destination?.hint = intent?.getStringExtra("hint_name")
        currentCity = intent?.getStringExtra("current_location")
        tv_city?.text = currentCity
        initRecycler()
    }

    private fun initRecycler() {
        addressAdapter = SetHomeCompanyAdapter(R.layout.item_search_result)
        recycler_view?.apply {
            layoutManager = LinearLayoutManager(this@SetHomeCompanyAddressActivity)
            addItemDecoration(DividerItemDecoration(this@SetHomeCompanyAddressActivity, 1))
            adapter = addressAdapter
        }
    }

    // The adapter's click listener is set here, so initRecycler must already have created
    // addressAdapter or the lateinit access throws.
    override fun bindListener() {
        et_destination?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {


            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit, so typing "abc" letter by letter starts three searches, and only
            // results matching the newest query are kept. Blankness is judged on trimmed text, but
            // the untrimmed text is searched.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (currentCity == null) {
                    toastError("获取城市信息失败~~")
                } else {
                    if (s?.trim().toString().isNotEmpty()) {
                        iv_delete?.setVisible(true)
                        getSearchData(s!!.toString())
                    } else {
                        // The pending search is dropped too, so its late result cannot fill the list.
                        query = null
                        addressAdapter.setNewInstance(null)
                        hideProgress()
                        iv_delete?.setVisible(false)
                    }
                }
            }
        })

        iv_delete?.clickWithTrigger {
            // Emptying the field fires onTextChanged with blank text, which clears the list and
            // hides this button.
            et_destination?.setText("")
        }

        tv_cancel?.clickWithTrigger {
            finish()
        }

        // The position indexes the adapter's current data, which is the POI list from the last
        // accepted result.
        addressAdapter.setOnItemClickListener { adapter, view, position ->
            val poiItem = addressAdapter.data[position]

            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("select_poiitem", poiItem)
            })
            finish()
        }

    }


    override fun cancelRequest() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_set_address
    }

    //=======================poi搜索======================
    private fun getSearchData(keyword: String) {
        if (currentCity == null) {
            toastError("获取城市信息失败~~")
        } else {


            // The second argument, the POI type, is left empty; only the keyword and city narrow
            // the search.
            query = PoiSearch.Query(keyword, "", currentCity)
            // 设置每页最多返回多少条poiitem
            query!!.pageSize = 20
            // A new PoiSearch is made for each keyword; its result comes back through
            // onPoiSearched.
            val poiSearch = PoiSearch(this, query)
            poiSearch.setOnPoiSearchListener(this)
            poiSearch.searchPOIAsyn()
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
    }

    // A failing code shows the raw number, a missing result or query shows "no result", and a
    // result for another query is dropped silently.
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.query != null) {
                // If the result for "ab" arrives after the query for "abc" was stored, the queries
                // differ and the late result is skipped.
                if (result.query == query) {
                    val poiItems = result.pois
                    val suggestionCities = result.searchSuggestionCitys
                    // Suggested cities are only looked at when no POI matched; the list is then
                    // emptied so the earlier keyword's places cannot be picked.
                    if (poiItems.isEmpty()) addressAdapter.setNewInstance(null)
                    if (poiItems.isNotEmpty()) {
                        addressAdapter.setNewInstance(poiItems)
                    } else if (suggestionCities.isNotEmpty()) {
                        showSuggestCity(suggestionCities)
                    } else {
                        toastError(R.string.no_result)
                    }
                }
            } else {
                toastError(R.string.no_result)
            }
        } else {
            toastError(rCode.toString())
        }
    }

    /**
     * poi没有搜索到数据时，拼接推荐城市的信息
     */
    private fun showSuggestCity(cities: List<SuggestionCity>) {
        // Each city adds one line with its name, area code and adcode. trimIndent drops the
        // template's blank first and last lines, leaving one newline after each entry.
        var infomation = "推荐城市\n"
        for (i in cities.indices) {
            infomation += """
                城市名称:${cities[i].cityName}城市区号:${cities[i].cityCode}城市编码:${cities[i].adCode}
                
                """.trimIndent()
        }
    }

    // Each row shows the POI title and snippet in the item_search_result layout.
    class SetHomeCompanyAdapter(layoutId: Int) : BaseQuickAdapter<PoiItem, BaseViewHolder>(layoutId) {

        override fun convert(helper: BaseViewHolder, item: PoiItem) {
            helper.setText(R.id.tv_address_name, item.title)
                .setText(R.id.tv_address, item.snippet)
        }
    }

}
