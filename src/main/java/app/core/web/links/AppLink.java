package app.core.web.links;

import com.prirarix.servicebao.web.WebRequest;

/**
 * A third-party app the app can hand over to (AppLinkRegistry): its package, the text key of its
 * name, how it is reached when it is not installed or is opened by a link, an optional download
 * page and an optional URL scheme.
 */
public final class AppLink {

    /**
     * PLAY_STORE: launch the app, else its store page. DOWNLOAD_LINK: launch the app, else the
     * download page. CUSTOM_ACTION: launch the app only. SCHEMA_ACTION: open the app's URL scheme.
     */
    public enum LaunchMethod {
        PLAY_STORE,
        DOWNLOAD_LINK,
        CUSTOM_ACTION,
        SCHEMA_ACTION
    }

    public final String packageName;
    public final String nameKey;
    public final LaunchMethod launchMethod;
    public final WebRequest downloadLink;
    public final String schema;

    /**
     * No argument is checked, so any field may be null.
     */
    public AppLink(String packageName, String nameKey, LaunchMethod launchMethod, WebRequest downloadLink, String schema) {
        this.packageName = packageName;
        this.nameKey = nameKey;
        this.launchMethod = launchMethod;
        this.downloadLink = downloadLink;
        this.schema = schema;
    }

    /**
     * Mask bit 8 leaves the download link at its default (null), bit 16 the schema.
     */
    public AppLink(String packageName, String nameKey, LaunchMethod launchMethod, WebRequest downloadLink, String schema, int mask) {
        // Other bits of the mask have no effect. For example, mask 24 (8 + 16) drops both: only
        // package, name key and method are kept.
        this(packageName, nameKey, launchMethod, (mask & 8) != 0 ? null : downloadLink, (mask & 16) != 0 ? null : schema);
    }
}
