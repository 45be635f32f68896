/*
 * RecyclerView adapter for the invoice order list that tracks which rows are checked and sends the
 * current selection over EventBus. The map, keyed by position, holds the checked state, and init
 * seeds every position with false. The checkbox and row click handlers flip an entry, rebuild
 * selectedList from all true entries and post a SelectEvent carrying that list. An invoiceStatus
 * of 1 hides the checkboxes, and setting invoiceStatus or replacing the map through setHashMap
 * redraws every row. Long presses go to the ItemClickListener, which must be set before any long
 * press.
 */
package io.dcloud.H58D4092F.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.bean.OrderInfoBean
import io.dcloud.H58D4092F.bean.SelectEvent
import io.dcloud.H58D4092F.util.DateUtil
import io.dcloud.H58D4092F.util.getString
import org.greenrobot.eventbus.EventBus

class MyOpenInvoiceListAdapter(mItems: MutableList<OrderInfoBean>?, private var eventBus: EventBus) : RecyclerView.Adapter<MyOpenInvoiceListAdapter.ItemViewHolder>() {
    private var mItemClickListener: ItemClickListener? = null
    /**
     * Cleared and refilled on each toggle, so every SelectEvent carries this same list instance,
     * and its contents change on later toggles.
     */
    private var selectedList: MutableList<OrderInfoBean> = ArrayList()
    /**
     * Checked state per position. The keys index into items, so a key at or beyond the size of
     * items makes the selection rebuild throw IndexOutOfBoundsException.
     */
    var map: HashMap<Int, Boolean> = HashMap()

    fun getHashMap() = map
    /**
     * Replaces the whole selection state and redraws every row, but posts no SelectEvent.
     */
    fun setHashMap(value: HashMap<Int, Boolean>) {
        map = value
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: ItemClickListener?) {
        this.mItemClickListener = listener
    }

    /**
     * Stays an empty list when the constructor gets null. Otherwise it is the caller's list
     * itself, not a copy, so changes made outside show here.
     */
    private var items: MutableList<OrderInfoBean>? = ArrayList()

    /**
     * Items must be assigned before init runs, because init reads items to seed the map.
     */
    init {
        map = HashMap()
        selectedList = ArrayList()
        if (mItems != null) items = mItems
        init()
    }

    // Every position starts unchecked
    private fun init() {
        if (items != null && items!!.size > 0) {
            for (i in 0 until items!!.size) {
                map[i] = false
            }
        }
    }

    /**
     * A value of 1 hides the checkboxes, and any other value shows them.
     */
    var invoiceStatus = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_open_invoice, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Rebuilds selectedList from the true entries of the given map and returns how many there
     * were. For example, {0:true, 1:false, 2:true} fills the list with items 0 and 2 and returns
     * 2.
     */
    private fun getSelectedSize(map: HashMap<Int, Boolean>): Int {
        var size = 0
        selectedList.clear()
        for (index in map.keys) {
            if (map[index] == true) {
                selectedList.add(items!![index])
                size++
            }
        }
        return size
    }

    override fun getItemCount(): Int {
        // Items is only ever given non-null values, so the !! holds here.
        return items!!.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (items != null && items!!.size > 0) {
            val bean = items!![position]
            if (invoiceStatus == 1) {
                holder.checkBox.visibility = View.GONE
            } else {
                holder.checkBox.visibility = View.VISIBLE
            }
            // An orderType of 0 shows the fast-car label, and any other value shows the
            // special-car label.
            holder.tv_type.text = if (bean.orderType == 0) getString(R.string.fast_car) else getString(R.string.special_car)
            // The date shown depends on status: 10 uses closeTime, 9 uses cancelTime, and any
            // other status uses arriveDestTime.
            holder.tv_date.text = DateUtil.formatOrderDate(when (bean.orderStatus) {
                10 -> bean.closeTime
                9 -> bean.cancelTime
                else -> bean.arriveDestTime
            })
            holder.tv_start.text = bean.startPlace
            holder.tv_end.text = bean.endPlace
            // A status above 6 reads closed for 9 and 10 and completed for the rest, while 6 and
            // below read not paid. For example, 7 gives completed, 9 gives closed and 3 gives not
            // paid.
            holder.tv_completed.text = if (bean.orderStatus > 6) {
                if (bean.orderStatus == 9 || bean.orderStatus == 10) {
                    getString(R.string.close)
                } else {
                    getString(R.string.completed)
                }
            } else {
                getString(R.string.not_pay)
            }

            // The tags store the bound position so the click handlers can read it back from the
            // clicked view.
            holder.checkBox.tag = position
            holder.itemView.tag = position

            if (map != null) {
                // A position with no key in the map shows as unchecked.
                holder.checkBox.isChecked = map[position] == true
            } else {
                holder.checkBox.isChecked = false
            }
            // Flips the map entry for this row, rebuilds selectedList from every true entry and
            // posts it. The checkbox has already toggled itself, so its isChecked is not set here.
            holder.checkBox.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val id = view.tag as Int
                    if (map != null) {
                        if (map[position] == true) {
                            map[position] = false
                            selectedList.clear()
                            for (index in map.keys) {
                                if (map[index] == true) {
                                    selectedList.add(items!![index])
                                }
                            }
                            eventBus.post(SelectEvent(selectedList))
                        } else {
                            map[id] = true
                            selectedList.clear()
                            for (index in map.keys) {
                                if (map[index] == true) {
                                    selectedList.add(items!![index])
                                }
                            }
                            eventBus.post(SelectEvent(selectedList))
                        }
                    }
                }
            })
            // A row tap does the same toggle as the checkbox. It also sets isChecked by hand,
            // because the checkbox itself did not receive the click.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val id = view.tag as Int
                    if (map != null) {
                        if (map[position] == true) {
                            map[position] = false
                            selectedList.clear()
                            for (index in map.keys) {
                                if (map[index] == true) {
                                    selectedList.add(items!![index])
                                }
                            }
                            eventBus.post(SelectEvent(selectedList))
                        } else {
                            map[id] = true
                            selectedList.clear()
                            for (index in map.keys) {
                                if (map[index] == true) {
                                    selectedList.add(items!![index])
                                }
                            }
                            eventBus.post(SelectEvent(selectedList))
                        }
                        if (map[position] == true) {
                            holder.checkBox.isChecked = true
                        } else {
                            holder.checkBox.isChecked = false
                        }
                    }
                }
            })
            holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    // Needs a non-null listener set through setOnItemClickListener first, since !!
                    // throws otherwise. It passes holder.adapterPosition, which can differ from
                    // the bound position after the list changes.
                    mItemClickListener!!.onItemLongClick(holder, holder.adapterPosition)
                    return true
                }
            })
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so the layout must contain all
     * six ids.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
            var tv_type: TextView = itemView.findViewById(R.id.tv_type)
            var tv_date: TextView = itemView.findViewById(R.id.tv_date)
            var tv_start: TextView = itemView.findViewById(R.id.tv_start)
            var tv_end: TextView = itemView.findViewById(R.id.tv_end)
            var tv_completed: TextView = itemView.findViewById(R.id.tv_completed)
    }

    /**
     * Callback for row presses. This adapter calls onItemLongClick with the holder's current
     * adapter position.
     */
    interface ItemClickListener {
        fun onItemClick(holder: RecyclerView.ViewHolder, position: Int)
        fun onItemLongClick(holder: RecyclerView.ViewHolder, position: Int)
    }
}
