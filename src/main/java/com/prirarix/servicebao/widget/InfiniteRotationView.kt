package com.prirarix.servicebao.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.FrameLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Banner carousel: a horizontal list that snaps one page at a time and, once started, turns to the
 * next page every interval, going from the last page back to the first.
 */
class InfiniteRotationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val recyclerView: RecyclerView = RecyclerView(context)

    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    private var autoScroll: Disposable? = null

    init {
        recyclerView.layoutManager = layoutManager
        // Scrolls and flings come to rest on a whole page. findFirstCompletelyVisibleItemPosition
        // depends on that to name the current page.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
    }

    /**
     * Turns the page every intervalMs while there is more than one page; a running rotation is
     * replaced. itemCount is the number of pages when the rotation starts.
     */
    fun startAutoScroll(itemCount: Int, intervalMs: Long) {
        dispose()
        // With zero or one page there is nothing to rotate. Any earlier rotation has already been
        // stopped above.
        if (itemCount <= 1) return
        // The first turn comes after one interval, not at once. The timer ticks off the main
        // thread, so each tick is moved to the main thread before it touches the list.
        autoScroll = Observable.interval(intervalMs, intervalMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // While a scroll is under way no page may be fully visible. In that case the tick
                // is skipped.
                val current = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (current == RecyclerView.NO_POSITION) return@subscribe
                // For example, with itemCount 5 and current page 4, next is 0.
                val next = (current + 1) % itemCount
                if (next == 0) {
                    // Jumps back without animation instead of scrolling back across every page.
                    recyclerView.scrollToPosition(0)
                } else {
                    recyclerView.smoothScrollToPosition(next)
                }
            }
    }

    /**
     * Stops the rotation.
     */
    fun dispose() {
        autoScroll?.dispose()
        autoScroll = null
    }

    override fun onDetachedFromWindow() {
        // Stops the timer so that it no longer scrolls a view that has left the window.
        dispose()
        super.onDetachedFromWindow()
    }
}
