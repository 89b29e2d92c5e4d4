/*
 * Enumerates two loading display styles: one loads in the background and one masks the screen.
 */
package app.form.mode;

public enum LoadingType {
    BACKGROUND_LOADING,
    MASK_LOADING
}
