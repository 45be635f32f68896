/*
 * Builds the app's dialogs from view bindings or MaterialDialog and wires their buttons through
 * clickWithTrigger. Most custom layouts go through showDialog, which makes a title-less Dialog,
 * sets whether it can be cancelled and shows it at once, so every caller gets a dialog that is
 * already visible. The methods that return their Dialog leave closing it to the caller. One shared
 * instance comes from the companion's lazy property, and it owns a main-dispatcher coroutine scope
 * used only to load the share image.
 */
package io.dcloud.H58D4092F.util

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import coil.api.get
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItems
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.databinding.ItemOrderCancelBinding
import io.dcloud.H58D4092F.databinding.KindlyRemindLayoutBinding
import io.dcloud.H58D4092F.databinding.LayoutCommLoadingBinding
import io.dcloud.H58D4092F.databinding.LayoutDownloadApkBinding
import io.dcloud.H58D4092F.databinding.LayoutRidingCoinBinding
import io.dcloud.H58D4092F.databinding.LayoutSendOrderImmediatelyBinding
import io.dcloud.H58D4092F.databinding.LayoutShareBinding
import io.dcloud.H58D4092F.databinding.LayoutSignBinding
import io.dcloud.H58D4092F.databinding.LayoutUpdateAppBinding
import io.dcloud.H58D4092F.databinding.OrderExitBinding
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *@Description:    dialogs used across the app
 */
class CommDialogUtils internal constructor() {

    // The share image is loaded in this scope; its job has no parent, so nothing outside cancels
    // it.
    private val job = CommDialogJobFactory()
    /**
     * Launched coroutines resume on the main thread, so the loaded share image can be set straight
     * onto its view.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * 加载中弹窗
     */
    fun showCommLoading(act: Activity?): Dialog? {
        // A fragment that is not attached has no activity, and then no dialog is shown.
        if (act == null) return null
        val binding = LayoutCommLoadingBinding.inflate(LayoutInflater.from(act))
        // Back and outside touches are ignored, so the caller must dismiss the dialog it returns.
        val dialog = showDialog(act, binding.root, false)
        // anim_loading is an animation-list, so the drawable is an AnimationDrawable.
        val animationDrawable = binding.ivLoading.drawable as AnimationDrawable
        // The dismiss listener is given the running animation, and it is set before the animation
        // starts.
        dialog.setOnDismissListener(CommLoadingDismissListener(animationDrawable))
        animationDrawable.start()
        return dialog
    }

    /**
     * 通用提示弹窗
     */
    fun showCommonDialog(
        act: Activity,
        content: String?,
        positiveContent: String? = null,
        cancelable: Boolean = true,
        onConfirm: () -> Unit = {},
        onCancel: (() -> Unit)? = null
    ) {
        // A null content shows as an empty title.
        val text = content ?: ""
        // Without a positive text the confirm button reads "确定".
        val positive = positiveContent ?: "确定"
        val binding = OrderExitBinding.inflate(LayoutInflater.from(act))
        binding.tvTitle.text = text
        binding.btnConfirm.text = positive
        // cancelable covers only back and outside touches. Both buttons get handler objects that
        // are passed the same dialog, texts, callbacks and flag.
        val dialog = MaterialDialog(act)
            .customView(view = binding.root)
            .cancelable(cancelable)
        binding.btnConfirm.clickWithTrigger(
            block = CommonDialogConfirmClick(dialog, text, positive, onConfirm, onCancel, cancelable)
        )
        binding.btnCancel.clickWithTrigger(
            block = CommonDialogCancelClick(dialog, text, positive, onConfirm, onCancel, cancelable)
        )
        // The dialog is shown only after both button handlers are in place.
        dialog.show()
    }

    /**
     * 服务协议和隐私政策弹窗
     */
    fun showProtocolAndPolicyDialog(act: Activity, refuse: () -> Unit, agree: () -> Unit) {
        val binding = KindlyRemindLayoutBinding.inflate(LayoutInflater.from(act))
        binding.tvContent.text = "请您务必审慎阅读、充分理解《服务协议》和《隐私政策》各条款，点击“同意”即表示您已阅读并同意全部条款。"
        // Neither back nor an outside touch closes it; one of the two buttons must be chosen.
        val dialog = showDialog(act, binding.root, false)
        // Each button dismisses first and then runs its callback, so the callback never sees this
        // dialog still open.
        binding.btCancel.clickWithTrigger {
            dialog.dismiss()
            refuse()
        }
        binding.btOk.clickWithTrigger {
            dialog.dismiss()
            agree()
        }
    }

    /**
     * 首页红包弹窗
     */
    fun homeOpenRedPacketDialog(act: Activity, block: () -> Unit) {
        val binding = LayoutSignBinding.inflate(LayoutInflater.from(act))
        // Unlike the protocol dialog, this one closes on back or an outside touch.
        val dialog = showDialog(act, binding.root, true)
        // The image tap is handled by an object that holds both the caller's block and the dialog.
        binding.ivSign.clickWithTrigger(block = HomeOpenRedPacketClick(block, dialog))
    }

    /**
     * 恢复订单弹窗，由调用方关闭
     */
    fun showRecoverOrderDialog(act: Activity): MaterialDialog {
        // show configures the dialog and displays it; it cannot be cancelled, so the returned
        // dialog must be dismissed by the caller.
        return MaterialDialog(act).show {
            message(text = "正在恢复您的订单...")
            cancelable(false)
        }
    }

    /**
     * 分享图弹窗，点击图片后执行block
     */
    fun showShareImgDialog(act: Activity, img: String?, block: () -> Unit): Dialog {
        val binding = LayoutShareBinding.inflate(LayoutInflater.from(act))
        val dialog = showDialog(act, binding.root, true)
        // With a null img no load starts, and the image view keeps whatever its layout gives it.
        img?.let { url ->
            scope.launch {
                tryCatch {
                    // Coil's get suspends until the drawable is loaded, and the view is set on the
                    // main dispatcher. The load is not tied to the dialog and may finish after it
                    // is dismissed.
                    binding.ivShare.setImageDrawable(gifImageLoader.get(url))
                }
            }
        }
        binding.ivShare.clickWithTrigger {
            dialog.dismiss()
            block()
        }
        binding.ivClose.clickWithTrigger {
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * 分享方式选择：微信好友、朋友圈、分享海报
     */
    fun showShareDialog(act: Activity, friend: () -> Unit, moments: () -> Unit, bill: () -> Unit) {
        // A plain list closes itself on a click, then the chosen action runs.
        MaterialDialog(act).show {
            title(text = "分享到")
            // Only three items exist, so the else branch is the poster choice at index 2.
            listItems(items = listOf("微信好友", "朋友圈", "分享海报")) { _, index, _ ->
                when (index) {
                    0 -> friend()
                    1 -> moments()
                    else -> bill()
                }
            }
        }
    }

    /**
     * 版本更新弹窗，isForce为true时不能跳过
     */
    fun showUpdateDialog(act: Activity, isForce: Boolean, version: String, content: String?, block: () -> Unit) {
        val binding = LayoutUpdateAppBinding.inflate(LayoutInflater.from(act))
        binding.tvVersion.text = version
        binding.tvContent.text = content
        // A forced update hides "以后再说" and ignores back and outside touches.
        binding.tvNoUpdate.setVisible(!isForce)
        // The cancelable flag mirrors the hidden skip button: a forced update, isForce true, gives
        // false.
        val dialog = showDialog(act, binding.root, !isForce)
        binding.tvUptate.clickWithTrigger {
            dialog.dismiss()
            block()
        }
        binding.tvNoUpdate.clickWithTrigger {
            dialog.dismiss()
        }
    }

    /**
     * 下载apk进度弹窗，block拿到进度条和进度文字
     */
    fun showDownloadApkDialog(act: Activity, block: (ProgressBar, TextView) -> Unit): Dialog {
        val binding = LayoutDownloadApkBinding.inflate(LayoutInflater.from(act))
        val dialog = showDialog(act, binding.root, false)
        // block runs after the dialog is shown and gets its views, so the caller can update
        // progress and then dismiss the returned dialog.
        block(binding.progressBar, binding.tvContent)
        return dialog
    }

    /**
     * 立即下单弹窗
     */
    fun showSendOrderImmediatelyDialog(act: Activity, onContinue: () -> Unit, onCancel: () -> Unit): Dialog {
        val binding = LayoutSendOrderImmediatelyBinding.inflate(LayoutInflater.from(act))
        val dialog = showDialog(act, binding.root, false)
        binding.btnContinue.clickWithTrigger {
            dialog.dismiss()
            onContinue()
        }
        binding.btnCancel.clickWithTrigger {
            dialog.dismiss()
            onCancel()
        }
        return dialog
    }

    /**
     * 取消订单原因弹窗，第一个原因默认选中，确定时把选中的原因交给block
     */
    fun showOrderCancelDialog(act: Activity, block: (String?) -> Unit) {
        val inflater = LayoutInflater.from(act)
        val binding = OrderExitBinding.inflate(inflater)
        binding.tvTitle.text = "请选择取消原因"
        binding.btnCancel.text = "暂不取消"
        // Shared by the row listeners and the confirm handler, which reads it when 确定 is tapped.
        // With reasons ["A", "B"] it starts as "A", and tapping B sets it to "B". With a null or
        // empty reason list no rows are added and it stays null.
        val reason = Ref.ObjectRef<String>()
        // The reason rows go between the title and the buttons.
        val container = binding.tvTitle.parent as LinearLayout
        val items = ArrayList<ItemOrderCancelBinding>()
        Store.instance.getCancelOrderReason()?.forEachIndexed { index, text ->
            val item = ItemOrderCancelBinding.inflate(inflater, container, false)
            item.tvReason.text = text
            // items holds every row by the time a tap can happen, so the loop clears all the
            // icons.
            item.root.setOnClickListener {
                // Single choice: only the tapped row shows the selected icon.
                for (other in items) {
                    other.ivReason.setImageResource(R.drawable.icon_pay_unselect)
                }
                item.ivReason.setImageResource(R.drawable.icon_pay_select)
                reason.element = text
            }
            if (index == 0) {
                // The first reason starts chosen, so 确定 always has one to hand on.
                item.ivReason.setImageResource(R.drawable.icon_pay_select)
                reason.element = text
            }
            items.add(item)
            // If the title sits at position t, the k-th reason goes in at t+1+k, keeping list
            // order ahead of the buttons.
            container.addView(item.root, container.indexOfChild(binding.tvTitle) + 1 + index)
        }
        // Back and an outside touch close it without calling block.
        val dialog = showDialog(act, binding.root, true)
        binding.btnConfirm.clickWithTrigger(block = OrderCancelReasonClick(block, reason, dialog))
        binding.btnCancel.clickWithTrigger(block = OrderCancelDismissClick(dialog))
    }

    /**
     * 司机取消订单弹窗
     */
    fun showDriverCancelOrderDialog(act: Activity, continueOrder: () -> Unit, restBlock: () -> Unit) {
        val binding = OrderExitBinding.inflate(LayoutInflater.from(act))
        binding.tvTitle.text = "司机已取消订单"
        binding.btnConfirm.text = "继续下单"
        binding.btnCancel.text = "休息一下"
        // Not cancelable, so the user must pick one of the two buttons.
        val dialog = showDialog(act, binding.root, false)
        binding.btnConfirm.clickWithTrigger(block = DriverCancelContinueClick(dialog, continueOrder))
        binding.btnCancel.clickWithTrigger(block = DriverCancelRestClick(dialog, restBlock))
    }

    /**
     * 等待司机接单超时弹窗
     */
    fun showWaitDriverDialog(act: Activity, cancelOrder: () -> Unit, back: () -> Unit): Dialog {
        val binding = OrderExitBinding.inflate(LayoutInflater.from(act))
        binding.tvTitle.text = "附近暂时没有司机接单"
        binding.btnCancel.text = "取消订单"
        // The labels are swapped from the usual layout: the left button cancels the order and the
        // right one returns.
        binding.btnConfirm.text = "返回"
        val dialog = showDialog(act, binding.root, false)
        // cancelOrder closes this dialog itself, so the listener only runs it.
        binding.btnCancel.clickWithTrigger(block = WaitDriverCancelListener(cancelOrder))
        binding.btnConfirm.clickWithTrigger {
            dialog.dismiss()
            back()
        }
        return dialog
    }

    /**
     * 乘车返现弹窗，点击图片进入钱包
     */
    fun ridingCoinDialog(act: Activity, cashBack: String?) {
        val binding = LayoutRidingCoinBinding.inflate(LayoutInflater.from(act))
        // A null cashBack shows just "元".
        binding.tvCoin.text = "${cashBack ?: ""}元"
        binding.tvCashMessage.text = "乘车返现已存入钱包，点击查看"
        val dialog = showDialog(act, binding.root, true)
        // The margins need the measured image height, so they are set after layout.
        binding.ivSign.post(
            RidingCoinLayoutRunnable(
                binding.tvCoin.layoutParams as ConstraintLayout.LayoutParams,
                binding.ivSign,
                binding.tvCoin,
                binding.tvCashMessage.layoutParams as ConstraintLayout.LayoutParams,
                binding.tvCashMessage
            )
        )
        // The image tap hands both the activity and the dialog to the handler object.
        binding.ivSign.clickWithTrigger(block = RidingCoinWalletClick(act, dialog))
    }

    /**
     * 用布局创建一个无标题的Dialog并显示
     */
    private fun showDialog(act: Activity, view: View, cancelable: Boolean): Dialog {
        val dialog = Dialog(act)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.setCancelable(cancelable)
        // Shown before returning, so callers never need to call show themselves.
        dialog.show()
        return dialog
    }

    companion object {

        // Built once on first use. The getter is named instance() on the JVM so that it does not
        // clash with getInstance().
        @get:JvmName("instance")
        val instance: CommDialogUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED, CommDialogUtilsFactory)

        /**
         * Returns the same lazy instance; the JvmName on the property getter keeps the two JVM
         * method names apart.
         */
        fun getInstance(): CommDialogUtils = instance
    }
}
