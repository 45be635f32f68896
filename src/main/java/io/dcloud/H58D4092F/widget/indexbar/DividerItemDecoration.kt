package io.dcloud.H58D4092F.widget.indexbar

import android.content.Context

/**
 * 列表分割线，即 RecyclerView 自带的分割线（orientation 为 LinearLayoutManager.VERTICAL 等）
 */
class DividerItemDecoration(context: Context, orientation: Int) :
    androidx.recyclerview.widget.DividerItemDecoration(context, orientation)
