/*
 * Stand-in for Fragmentation-swipeback (me.yokeyword:fragmentation-swipeback), interface
 * ISwipeBackFragment. Own code. The app declares it but calls none of its members, so it only
 * marks a SupportFragment that wraps its content in a SwipeBackLayout (SwipeBackFragmentDelegate).
 */
package me.yokeyword.fragmentation_swipeback.core;

/**
 * This stub declares nothing. The library's interface declares attachToSwipeBack,
 * getSwipeBackLayout, setSwipeBackEnable, setEdgeLevel and setParallaxOffset.
 */
public interface ISwipeBackFragment {
}
