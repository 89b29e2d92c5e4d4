/*
 * A titled section showing dashboard menu items in a four-column grid. bindSection sets the title
 * from a key, wraps the items in MenuItemAdapter and hands it to the grid helper. It attaches
 * ItemClickAction, which runs the tapped item's action. Child views are found once and cached.
 */
package com.prirarix.servicebao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.support.v7.widget.RecyclerView
import android.widget.RelativeLayout
import com.prirarix.servicebao.dashboard.MenuItemAdapter
import app.dashboard2.DashboardMenuItem
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirarix.servicebao.R
import java.util.HashMap

class MoreSectionView : RelativeLayout {

    private var viewCache: HashMap<Int, View?>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_more_section, this, true)
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = this.viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            this.viewCache!![id] = view
        }

        return view
    }

    fun bindSection(key: String, items: ArrayList<DashboardMenuItem>) {
        (findCachedView(R.id.tvSectionTitle) as TextView?)?.setTextFromKey(key)
        (MenuItemAdapter(items) as BaseQuickAdapter<Any, BaseViewHolder>).also {
            (findCachedView(R.id.rvItems) as RecyclerView?)?.setupGrid(it, 4, R.dimen.dimen_dashboard_menu_margin, false)
            // A single stateless listener object is shared by every section.
            it.setOnItemClickListener(ItemClickAction)
        }
    }

    object ItemClickAction : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The cast assumes that every adapter item is a DashboardMenuItem.
            val item = adapter.getItem(position)

            (item as DashboardMenuItem).action.invoke()
        }
    }
}

/**
 * At its one call site here, spacing receives a dimension resource ID, which is passed to
 * ViewUtils.initGridLayout unchanged.
 */
private fun RecyclerView.setupGrid(adapter: RecyclerView.Adapter<*>, spans: Int, spacing: Int, includeEdge: Boolean) =
    ViewUtils.initGridLayout(this, adapter, spans, spacing, includeEdge)
