/*
 * Binds each CouponBean to one coupon row: the discount amount, the spending threshold, the name,
 * the area, the order type, the validity period and a use-state button. The adapter keeps one date
 * formatter for reading expire times. Expiry is checked against the device clock before use state,
 * and an expired coupon ends the bind early. So the use-state branch runs only for coupons not yet
 * expired or with no expire time.
 */
package io.dcloud.H58D4092F.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.bean.CouponBean
import io.dcloud.H58D4092F.util.getString
import java.text.SimpleDateFormat

class MineCouponAdapter(resLayout: Int) : BaseQuickAdapter<CouponBean, BaseViewHolder>(resLayout) {
    /**
     * The pattern must match the expireTime text exactly, because SimpleDateFormat.parse throws
     * ParseException on text it cannot read, and the bind then fails.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun convert(holder: BaseViewHolder, item: CouponBean) {
        holder.setText(R.id.tv_coupon_price, item.reductionAmount.toString())

        // A limit of exactly 0.0 means no minimum spend. The threshold prefix views are hidden and
        // the hint shows the no-threshold label instead of an amount.
        if (item.limitAmount == 0.0) {
            holder.setText(R.id.tv_hint, "无门槛")
            holder.setVisible(R.id.tv_man, false)
            holder.setVisible(R.id.view_man, false)
        } else {
            holder.setVisible(R.id.tv_man, true)
            holder.setVisible(R.id.view_man, true)
            holder.setText(R.id.tv_hint, item.limitAmount.toString())
        }

        holder.setText(R.id.tv_coupon_name, item.couponName)

        holder.setText(R.id.tv_useage, "使用区域：${item.areaName}")

        // A useType other than 0, 1 or 2 sets nothing, so a recycled row keeps the tv_type text of
        // the item it showed before.
        when(item.useType){
            0 -> holder.setText(R.id.tv_type, "订单类型：全部")
            1 -> holder.setText(R.id.tv_type, "订单类型：快车")
            2 -> holder.setText(R.id.tv_type, "订单类型：出租车")
        }

        // With isForever equal to 1 the row shows the permanent label. Otherwise it shows the raw
        // expireTime string, or empty text when there is none.
        if (item.isForever == 1){
            holder.setText(R.id.tv_period, "永久")
        }else {
            if (item.expireTime.isNullOrEmpty()) {
                holder.setText(R.id.tv_period, "")
            } else {
                holder.setText(R.id.tv_period, item.expireTime)
            }
        }

        // An expired coupon is marked as such regardless of its use state
        if (!item.expireTime.isNullOrEmpty()){
            val date = sdf.parse(item.expireTime)
            if (date.time < System.currentTimeMillis()){
                holder.setText(R.id.tv_use, getString(R.string.expired))
                holder.setBackgroundResource(R.id.tv_use, R.drawable.shape_d8_corner12)
                return
            }
        }
        // A forever coupon shows use-now even when isUse is nonzero.
        if (item.isUse == 0 || item.isForever == 1){
            holder.setText(R.id.tv_use, getString(R.string.use_now))
            holder.setBackgroundResource(R.id.tv_use, R.drawable.shape_00b356_corner12)
        }else{
            holder.setText(R.id.tv_use, getString(R.string.already_use))
            holder.setBackgroundResource(R.id.tv_use, R.drawable.shape_d8_corner12)
        }
    }
}
