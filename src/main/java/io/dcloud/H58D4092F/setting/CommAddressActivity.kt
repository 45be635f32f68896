/*
 * Lets the user view, set, change and delete a home and a company address, keeping the screen, the
 * Store cache and the server in step. initData starts an AMap location fix for the current city,
 * draws any addresses already cached in Store, then fetches the server list, which overwrites the
 * labels, the cache and the server ids. Tapping a row opens SetHomeCompanyAddressActivity, and the
 * picked PoiItem is either created or updated depending on whether a server id is known. Each
 * request keeps its Deferred in a field, cancels the previous one before starting, awaits on
 * Dispatchers.IO and handles the result on Main.
 */
package io.dcloud.H58D4092F.setting

import android.app.Activity
import android.content.Intent
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.CommonAddressBean
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.search.SetHomeCompanyAddressActivity
import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.setVisible
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.toastSuccess
import io.dcloud.H5B788FC4.bean.PayloadResult
import io.dcloud.H5B788FC4.bean.SjsdPayload
import java.util.concurrent.CancellationException
import kotlinx.android.synthetic.main.activity_comm_address.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivityForResult

class CommAddressActivity : BaseActivity(), AMapLocationListener {

    /**
     * Pending create request; cancelled by cancelRequest and before every new create.
     */
    var commAddressAsync: Deferred<PayloadResult>? = null
    /**
     * Server id of the home entry, filled from the fetched list. While it is null or empty, a new
     * pick creates an address instead of updating one.
     */
    var homeAddressId: String? = null
    var companyAddressId: String? = null
    /**
     * Pending fetch of the address list; the previous one is cancelled at the start of every
     * getCommonAddress call.
     */
    var fetchCommAddressAsync: Deferred<SjsdPayload<List<CommonAddressBean>>>? = null
    private var aMapLocationClient: AMapLocationClient? = null
    /**
     * City sent to the picker as current_location until onLocationChanged reports a non-empty
     * city.
     */
    private var currentCity: String = "宣城市"

    /**
     * Cancels the pending create and delete requests.
     */
    override fun cancelRequest() {
        commAddressAsync?.apply { this.cancelByActive() }
        deleteCommAddresssAsync?.apply { this.cancelByActive() }
    }

    /**
     * Location runs asynchronously, so the picker may get the fallback city if opened early.
     * Cached Store addresses appear at once and are replaced when the fetch returns.
     */
    override fun initData() {
        setLocation()
        setHomeAddress()
        setCompanyAddress()
        getCommonAddress()
    }

    /**
     * With a cached address, the label shows its title and the delete icon appears only for a
     * non-empty title. Without one, the label is blanked and the icon hidden.
     */
    private fun setCompanyAddress() {
        val companyAddress = Store.getInstance().companyAddress
        if (companyAddress != null) {
            tv_company_address?.text = companyAddress?.title
            iv_company_delete?.setVisible(!companyAddress.title.isNullOrEmpty())
        } else {
            tv_company_address?.text = ""
            iv_company_delete?.setVisible(false)
        }


    }

    /**
     * Runs on the main dispatcher so the views can be touched after the IO await;
     * setCommAddressResult runs inside the try, so its exceptions reach the Throwable handler.
     */
    fun getCommonAddress() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                fetchCommAddressAsync?.apply {
                    this.cancelByActive()
                }
                val payload = withContext(Dispatchers.IO) {
                    fetchCommAddressAsync = SjsdApi.fastSjsdService?.getCommonAddressAsync()
                    fetchCommAddressAsync?.await()
                }
                if (payload.isOk()) {
                    setCommAddressResult(payload?.data)
                }

            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                // The lambda is passed to getErrorMessage and forwards the one-tap login tokens to
                // quickLogin; the returned message is shown as an error toast.
                e.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString().toastError()
            }
        }

    }

    /**
     * Server type 0 is home and every other type is company, so with duplicates the last entry of
     * each kind wins. Each entry sets the label, the delete icon, the stored id and a Store
     * PoiItem built from id, coordinates and place. A null or empty list returns early and leaves
     * the cached rows as drawn.
     */
    fun setCommAddressResult(datas: List<CommonAddressBean>?) {
        if (datas.isNullOrEmpty()) {
            return
        }
        for (data in datas) {
            if (data.type == 0) {//家
                tv_home_address?.text = data?.place
                iv_home_delete?.setVisible(!data?.place.isNullOrEmpty())
                homeAddressId = data?.id
                Store.getInstance().setHomeAddress(
                    PoiItem(
                        data?.id, LatLonPoint(
                            data?.latitude?.toDouble()!!,
                            data.longitude?.toDouble()!!
                        ), data?.place, data?.place
                    )
                )
            } else {//公司
                tv_company_address?.text = data?.place
                iv_company_delete?.setVisible(!data?.place.isNullOrEmpty())
                companyAddressId = data?.id
                Store.getInstance().setCompanyAddress(
                    PoiItem(
                        data?.id, LatLonPoint(
                            data?.latitude?.toDouble()!!,
                            data?.longitude?.toDouble()!!
                        ), data?.place, data?.place
                    )
                )
            }
        }
    }

    /**
     * Mirrors setCompanyAddress for the home row, reading Store.homeAddress.
     */
    private fun setHomeAddress() {
        val homeAddress = Store.getInstance().homeAddress
        if (homeAddress != null) {
            tv_home_address?.text = homeAddress?.title
            iv_home_delete?.setVisible(!homeAddress?.title.isNullOrEmpty())
        } else {
            tv_home_address?.text = ""
            iv_home_delete?.setVisible(false)
        }

    }

    /**
     * Uses high-accuracy mode; fixes are delivered to onLocationChanged on this activity.
     */
    private fun setLocation() {
        aMapLocationClient = AMapLocationClient(this)
        var option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        aMapLocationClient?.setLocationOption(option)
        aMapLocationClient?.setLocationListener(this)

        aMapLocationClient?.startLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops updates before releasing the client so no callback reaches the destroyed activity.
        aMapLocationClient?.stopLocation()
        aMapLocationClient?.onDestroy()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_comm_address
    }

    /**
     * Delete icons pass the dialog codes 1 for home and 2 for company. The rows open the picker
     * with request codes 101 and 102, which onActivityResult uses to tell the two apart.
     */
    override fun bindListener() {
        iv_home_delete?.clickWithTrigger {
            showDeleteAddressDialog(getString(R.string.delete_home_address), 1)
        }
        iv_company_delete?.clickWithTrigger {
            showDeleteAddressDialog(getString(R.string.delete_company_address), 2)
        }
        cons_home?.clickWithTrigger {
            startActivityForResult<SetHomeCompanyAddressActivity>(
                101,
                "hint_name" to getString(R.string.input_home_address),
                "current_location" to currentCity
            )
        }

        cons_company?.clickWithTrigger {
            startActivityForResult<SetHomeCompanyAddressActivity>(
                102,
                "hint_name" to getString(R.string.input_company_address),
                "current_location" to currentCity
            )
        }
    }

    /**
     * Confirming picks the stored id that matches the code and deletes it; other codes do nothing.
     */
    private fun showDeleteAddressDialog(msg: String?, type: Int) {
        CommDialogUtils.getInstance().showCommonDialog(
            this,
            msg,
            getString(R.string.delete),
            onConfirm = {
                when (type) {
                    1 -> deleteCommAddress(homeAddressId, type)
                    2 -> deleteCommAddress(companyAddressId, type)
                }
            })
    }

    /**
     * The loading view is shown before launch and hidden on every result and on a Throwable.
     * Success clears the matching row through setResultAddress; a non-ok payload only shows a
     * failure toast.
     */
    private fun deleteCommAddress(id: String?, type: Int) {
        showLoading()
        GlobalScope.launch(Dispatchers.Main) {
            try {
                deleteCommAddresssAsync?.apply {
                    this.cancelByActive()
                }
                val payloadResult = withContext(Dispatchers.IO) {
                    deleteCommAddresssAsync =
                            SjsdApi.fastSjsdService?.deleteCommonAddressAsync(id)
                    deleteCommAddresssAsync?.await()
                }
                hideProgress()
                if (payloadResult.isOk()) {
                    "删除成功~".toastSuccess()
                    setResultAddress(type)
                } else {
                    "删除失败~".toastError()

                }
            } catch (e: CancellationException) {
                // Cancellation of an earlier delete is only logged.
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                e.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString().toastError()
                hideProgress()
            }
        }

    }

    /**
     * Pending delete request; cancelled by cancelRequest and before every new delete.
     */
    var deleteCommAddresssAsync: Deferred<PayloadResult>? = null

    /**
     * Type uses the dialog's 1 = home and 2 = company codes. Clearing Store first lets the setter
     * render an empty label and hide the delete icon; the server id goes too, so the next pick
     * saves a new address.
     */
    fun setResultAddress(type: Int) {
        when (type) {
            1 -> {
                homeAddressId = null
                Store.getInstance().cleanHomeAddress()
                setHomeAddress()
            }
            2 -> {
                companyAddressId = null
                Store.getInstance().cleanCompanyAddress()
                setCompanyAddress()
            }
        }
    }

    /**
     * Only RESULT_OK is handled; the picked PoiItem comes back as select_poiitem. The label and
     * delete icon update before the server answers. Example: with no fetched home entry,
     * homeAddressId is null, so request 101 calls setCommAddress with type 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                // Request 101 maps to server type 0 (home).
                val poiItem = data?.getParcelableExtra<PoiItem>("select_poiitem")
                tv_home_address?.text = poiItem?.title
                iv_home_delete?.setVisible(true)
                val addressPoint = poiItem?.latLonPoint
                val longitude = addressPoint?.longitude
                val latitude = addressPoint?.latitude
                if (homeAddressId.isNullOrEmpty()) {//设置
                    setCommAddress(longitude, latitude, poiItem?.title, 0, poiItem)
                } else {//修改
                    updateCommAddress(longitude, latitude, poiItem?.title, 0, poiItem)
                }
            } else if (requestCode == 102) {
                // Request 102 maps to server type 1 (company).
                val poiItem = data?.getParcelableExtra<PoiItem>("select_poiitem")
                tv_company_address?.text = poiItem?.title
                iv_company_delete?.setVisible(true)

                val addressPoint = poiItem?.latLonPoint
                val longitude = addressPoint?.longitude
                val latitude = addressPoint?.latitude
                if (companyAddressId.isNullOrEmpty()) {//设置
                    setCommAddress(longitude, latitude, poiItem?.title, 1, poiItem)
                } else {//修改
                    updateCommAddress(longitude, latitude, poiItem?.title, 1, poiItem)
                }
            }

        }
    }

    /**
     * Sends the coordinates as strings, the title, the type, the existing id for that type and the
     * current user's id. A null coordinate becomes the string "null" through toString.
     */
    private fun updateCommAddress(
        longitude: Double?,
        latitude: Double?,
        title: String?,
        type: Int,
        poiItem: PoiItem?
    ) {
        showLoading()
        GlobalScope.launch(Dispatchers.Main) {
            try {
                updateCommAddressAsync?.apply {
                    this.cancelByActive()
                }
                val payloadResult = withContext(Dispatchers.IO) {
                    // The id is chosen by the server type here, 0 for home and otherwise company,
                    // not by the dialog codes.
                    updateCommAddressAsync =
                            SjsdApi.fastSjsdService?.updateCommonAddressAsync(
                                longitude.toString(),
                                latitude.toString(),
                                title,
                                type,
                                if (type == 0) homeAddressId else companyAddressId,
                                Store.getInstance().user?.id
                            )
                    updateCommAddressAsync?.await()
                }
                hideProgress()
                // On success only the Store cache is refreshed; the list is not fetched again
                // because the id is unchanged.
                if (payloadResult.isOk()) {
                    "修改成功~".toastSuccess()
                    when (type) {
                        0 -> Store.getInstance().setHomeAddress(poiItem)
                        1 -> Store.getInstance().setCompanyAddress(poiItem)
                    }
                } else {
                    "修改失败~".toastError()
                }
            } catch (e: CancellationException) {
                // Cancellation of an earlier update is only logged.
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                hideProgress()
                e.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString().toastError()
            }
        }
    }

    /**
     * Pending update request; the previous one is cancelled before each new update.
     */
    var updateCommAddressAsync: Deferred<PayloadResult>? = null

    /**
     * Creates an address of the given server type from the picked point. No id is sent, since the
     * server assigns one.
     */
    private fun setCommAddress(
        longitude: Double?,
        latitude: Double?,
        title: String?,
        type: Int,
        poiItem: PoiItem?
    ) {
        showLoading()
        GlobalScope.launch(Dispatchers.Main) {
            try {
                commAddressAsync?.apply {
                    this.cancelByActive()
                }
                val payloadResult = withContext(Dispatchers.IO) {
                    commAddressAsync =
                            SjsdApi.fastSjsdService?.setCommonAddressAsync(
                                longitude.toString(),
                                latitude.toString(),
                                title,
                                type
                            )
                    commAddressAsync?.await()
                }
                hideProgress()
                if (payloadResult.isOk()) {
                    "设置成功~".toastSuccess()
                    when (type) {
                        // Caches the pick right away so the row survives until the refetch below
                        // replaces it.
                        0 -> Store.getInstance().setHomeAddress(poiItem)
                        1 -> Store.getInstance().setCompanyAddress(poiItem)
                    }
                    // The refetch brings back the new server id, so the next pick for this type
                    // updates instead of creating a duplicate.
                    getCommonAddress()
                } else {
                    "设置失败~".toastError()
                }
            } catch (e: CancellationException) {
                // Cancellation of an earlier create is only logged.
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                hideProgress()
                e.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString().toastError()
            }
        }


    }

    /**
     * Only a fix with errorCode 0 and a non-empty city replaces currentCity; failed or cityless
     * fixes keep the previous value.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            if (aMapLocation?.errorCode == 0) {
                if (!aMapLocation.city.isNullOrEmpty()) {
                    currentCity = aMapLocation.city
                }
            }
        }

    }
}
