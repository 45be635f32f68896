/*
 * Builds the user tab: a login header and a six-row menu list whose icons and titles come from
 * resource arrays, with the birthday in row 3. It registers on the event bus so a LoginStatus
 * event refreshes that row, and it rewrites the header name on every resume. Every row tap, and
 * taps on the header and invite image, first go through checkToLogin. The invite tap runs a
 * cancellable share-image request whose result goes to MainActivity for sharing. initData must run
 * before bindListener, refreshData or showBirthday, because they all use userAdapter.
 */
package io.dcloud.H58D4092F.user

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.dcloud.H58D4092F.MainActivity
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseFragment
import io.dcloud.H58D4092F.bean.LoginStatus
import io.dcloud.H58D4092F.bean.ShareImgBean
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.setting.SettingActivity
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.checkToLogin
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.getHidePhone
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H5B788FC4.bean.SjsdPayload
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class UserFragment : BaseFragment() {

    /**
     * Assigned only in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var userAdapter: UserAdapter
    /**
     * Birthdays are stored as "yyyy-MM-dd" (birthdayFormat) and shown as "yyyy年MM月dd日" (birthdayTextFormat), e.g.
     * "1990-05-01" becomes "1990年05月01日". A stored value in any other shape makes birthdayFormat.parse throw
     * ParseException.
     */
    val birthdayTextFormat = SimpleDateFormat("yyyy年MM月dd日")
    val birthdayFormat = SimpleDateFormat("yyyy-MM-dd")

    @SuppressLint("ResourceType")
    override fun initData() {
        val list = ArrayList<CusUserBean>()
        // Titles and icons are paired by index, so R.array.user_item and R.array.image_item must
        // stay in the same order and length.
        val stringArray = resources.getStringArray(R.array.user_item)
        val array = resources.obtainTypedArray(R.array.image_item)

        stringArray.forEachIndexed { index, item ->
            // Row 3 shows the user's birthday
            val content = when (index) {
                3 -> {
                    val user = Store.getInstance().user
                    // Unlike refreshData, this does not check the login state, so a stored user's
                    // birthday is shown even before login is confirmed.
                    if (user?.birthday.isNullOrEmpty()) getString(R.string.empty_write) else birthdayTextFormat.format(birthdayFormat.parse(user?.birthday))
                }
                else -> ""
            }
            // A missing or non-resource entry yields 0 here rather than throwing.
            val image = array.getResourceId(index, 0)
            list.add(
                CusUserBean(
                    image,
                    item,
                    content
                )
            )
        }
        // The TypedArray must be released once every id has been read; the ids stay valid after
        // recycle.
        array.recycle()
        userAdapter = UserAdapter(R.layout.item_user)

        // If the layout has no recycler_view, the list is still filled below but nothing displays
        // it.
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = userAdapter
        }

        userAdapter.setNewInstance(list)
    }


    override fun beforeCreateView() {
        // This pairs with the unregister in onDestroy; onEvent only receives events between the
        // two.
        BusProvider.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Runs on the main thread because it changes adapter data and redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginStatus: LoginStatus) {
        refreshData()
    }

    private fun refreshData() {
        // Row 3 is found by position here, in showBirthday and in the click handler, so reordering
        // R.array.user_item breaks all of them. When logged out, the row falls back to the empty
        // placeholder.
        userAdapter.data.forEachIndexed { index, cusUserBean ->
            when (index) {
                3 -> {
                    if (Store.getInstance().checkLogin()) {
                        val user = Store.getInstance().user
                        cusUserBean.content = if (user?.birthday.isNullOrEmpty()) getString(R.string.empty_write) else birthdayTextFormat.format(birthdayFormat.parse(user?.birthday))
                    } else {
                        cusUserBean.content = getString(R.string.empty_write)
                    }
                }
            }
        }
        // Redraws all rows, although only row 3's content changed.
        userAdapter.notifyDataSetChanged()
    }


    override fun onResume() {
        super.onResume()

        // The login state can change while another screen is in front, so the header is recomputed
        // on every resume.
        setUserName()
    }

    private fun setUserName() {

        requireView().findViewById<TextView>(R.id.tv_user)?.let {
            it.text = if (Store.getInstance().checkLogin()) {
                val user = Store.getInstance().user
                // The account goes through getHidePhone before display rather than being shown
                // raw.
                getHidePhone(user?.account)
            } else {
                getString(R.string.unlogin)
            }
        }

    }


    override fun setLayoutId(): Int = R.layout.fragment_user

    inner class UserAdapter(layoutId: Int) : BaseQuickAdapter<CusUserBean, BaseViewHolder>(layoutId) {

        /**
         * Each row shows its icon, title and content; content is empty except in row 3.
         */
        override fun convert(helper: BaseViewHolder, item: CusUserBean) {
            helper.setImageResource(R.id.iv_item, item.image)
                .setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.content)
        }
    }


    override fun bindListener() {
        // Each row acts only after checkToLogin succeeds. loginBlock carries the per-row
        // action.
        userAdapter.setOnItemClickListener { adapter, view, position ->
            checkToLogin(activity
                , prefetchMobileSuccess = mainActivity?.prefetchMobileSuccess,
                tokenValidate = { token, accessToken -> mainActivity?.tokenValidate(token, accessToken) }
                , loginBlock = {
                    when (position) {
                        // Positions 0 to 5 match the order of R.array.user_item; a tap on any
                        // other position does nothing.
                        0 -> {
                            AnkoInternals.internalStartActivity(requireActivity(), MyOrderListActivity::class.java, emptyArray())
                        }
                        1 -> {
                            AnkoInternals.internalStartActivity(requireActivity(), UserWalletActivity::class.java, emptyArray())
                        }

                        2 -> {
                            AnkoInternals.internalStartActivity(requireActivity(), MyCouponListActivity::class.java, emptyArray())
                        }

                        3 -> {
                            val user = Store.getInstance().user
                            // The picker opens only while no birthday is stored, so after one is
                            // saved, tapping row 3 does nothing. The row's current text is passed
                            // to the picker.
                            if (user?.birthday.isNullOrEmpty()) {
                                mainActivity?.setTimePicker(userAdapter.data[3].content)
                            }
                        }

                        4 -> {
                            callServicePhone()
                        }
                        5 -> {
                            AnkoInternals.internalStartActivity(requireActivity(), SettingActivity::class.java, emptyArray())
                        }
                    }
                }
            )

        }

        // The avatar and the name only start the login flow; they have no follow-up action.
        requireView().findViewById<ImageView>(R.id.iv_user)?.clickWithTrigger {
            checkToLogin(activity
                , prefetchMobileSuccess = mainActivity?.prefetchMobileSuccess,
                tokenValidate = { token, accessToken -> mainActivity?.tokenValidate(token, accessToken) }
            )
        }

        requireView().findViewById<TextView>(R.id.tv_user)?.clickWithTrigger {
            checkToLogin(activity
                , prefetchMobileSuccess = mainActivity?.prefetchMobileSuccess,
                tokenValidate = { token, accessToken -> mainActivity?.tokenValidate(token, accessToken) }
            )
        }
        requireView().findViewById<ImageView>(R.id.iv_invite)?.clickWithTrigger {
            checkToLogin(activity
                , prefetchMobileSuccess = mainActivity?.prefetchMobileSuccess,
                tokenValidate = { token, accessToken -> mainActivity?.tokenValidate(token, accessToken) },
                loginBlock = {
                    getShareImgAsync()
                }
            )
        }
    }

    /**
     * Holds the in-flight share request so that a repeat tap or onDestroyView can cancel it.
     */
    internal var shareImgAsync: Deferred<SjsdPayload<ShareImgBean>?>? = null
    private fun getShareImgAsync() {
        // The coroutine is not tied to the fragment's lifecycle; only the Deferred is cancelled in
        // onDestroyView.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Cancels any earlier request first, so rapid taps leave only the latest one
                // running.
                shareImgAsync?.run { cancelByActive(this) }
                val result = withContext(Dispatchers.IO) {
                    shareImgAsync = SjsdApi.fastSjsdWebService?.getShareImgAsync(Store.getInstance().areaCode)

                    // When no web service is available, the block returns null and nothing is
                    // shared.
                    val defer = shareImgAsync ?: return@withContext null

                    defer.await()
                }
                if (result.isOk()) {
                    setResultData(result?.data)
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                // Any other failure, such as a network error, is shown to the user as a toast.
                toastError(e.getErrorMessage().toString())
            }
        }
    }

    internal fun setResultData(data: ShareImgBean?) {
        data?.let {
            // A response without share_img is dropped silently.
            if (it.share_img != null) {
                mainActivity?.shareToWx(data)
            }
        }
    }

    internal fun callServicePhone() {
        var servicePhone = Store.getInstance().getServicePhone()
        if (servicePhone.isNullOrEmpty()) {
            // With no stored service number, this fixed fallback is dialled.
            servicePhone = "01234567890"
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user must still place
        // the call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:" + servicePhone)
        intent.setData(data)
        startActivity(intent)
    }

    /**
     * Only changes the displayed text of row 3; it does not write the date back to Store.
     */
    fun showBirthday(date: Date) {
        userAdapter.data.forEachIndexed { index, cusUserBean ->
            when (index) {
                3 -> {
                    cusUserBean.content = birthdayTextFormat.format(date)
                }
            }
        }
        userAdapter.notifyDataSetChanged()
    }

    /**
     * content is mutable so that refreshData and showBirthday can update a row in place.
     */
    class CusUserBean(val image: Int, val title: String?, var content: String)

    /**
     * Returns null when the fragment is detached or hosted by another activity; callers use ?.
     * there, so those actions are skipped silently.
     */
    val mainActivity: MainActivity?
        get() {
            if (activity is MainActivity) {
                return activity as MainActivity
            } else {
                return null
            }

        }

    companion object {

        val TAG: String = UserFragment::class.java.simpleName

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here makes a pending await throw CancellationException, which
        // getShareImgAsync catches and only logs.
        shareImgAsync?.run { cancelByActive(this) }
    }

}
