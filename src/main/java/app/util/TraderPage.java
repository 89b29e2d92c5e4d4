package app.util;

/**
 * The page a trader app is opened on. DEFAULT opens the URL scheme registered for the app in
 * AppLinkRegistry as it stands (its login page).
 */
public enum TraderPage {
    /**
     * Each new value needs its own branch in openTraderPage.
     */
    DEFAULT
}
