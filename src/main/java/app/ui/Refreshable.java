package app.ui;

/**
 * A view that can rebuild its texts from where they came from (language key, resource id), for
 * example after the app language changes; ViewUtils.releaseViews walks a view tree and calls it.
 */
public interface Refreshable {
    /**
     * Each call rebuilds the texts from their sources, so it may run any number of times.
     */
    void refresh();
}
