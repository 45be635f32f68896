/*
 * Base fragment that inflates setLayoutId() in onCreateView after calling beforeCreateView. Once
 * the host activity is created, it calls initData and then bindListener. mContext holds the host
 * activity, which is captured in onCreate. A single loading dialog is shown with showLoading and
 * dismissed with hideProgress, as in the activity base.
 */
package io.dcloud.H58D4092F.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import io.dcloud.H58D4092F.util.CommDialogUtils

abstract class BaseFragment : Fragment() {
    private var loadingDialog: Dialog? = null

    var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        beforeCreateView()
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so subclasses can rely on the inflated view here.
        initData()
        bindListener()
    }

    abstract fun setLayoutId(): Int

    abstract fun initData()

    abstract fun bindListener()


    open fun beforeCreateView() {}

    fun hideProgress() {
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
    }

    fun showLoading() {
        if (loadingDialog == null) {
            // The host activity is the dialog's context; the dialog is kept so a repeat call shows
            // nothing new.
            loadingDialog = CommDialogUtils.getInstance().showCommLoading(activity)
        }
    }
}
