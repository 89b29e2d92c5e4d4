/*
 * Keeps a fixed lookup table from a string label to an AppLink that describes how to start an
 * external app: its package, a name, a LaunchMethod, and a download link or schema depending on
 * that method. The table is built once when the class initializes, through Kotlin's mapOf, which
 * returns a read-only map that iterates in the order the pairs are listed. Building the
 * ESUNNY_FUTURES entry reads WebUrls.downloadPage, so loading this class first runs the WebUrls
 * static initializer.
 */
package app.web;

import app.core.web.links.AppLink;
import app.core.web.links.AppLink.LaunchMethod;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Third-party apps that can be launched, by key.
 */
@SuppressWarnings("ClassHasNoToStringMethod")
public final class AppLinkRegistry {

    public static final AppLinkRegistry placeholder = null;

    /**
     * Labels must stay unique, because with mapOf a repeated label keeps only the last pair's
     * value. Only the DOWNLOAD_LINK entry carries a link, and only the SCHEMA_ACTION entries carry
     * a schema; the others pass null in both slots. Both SP_TRADER entries share one package and
     * differ only in the systemId of their schema, BCM_F versus BCM_O, so the label, not the
     * package, tells them apart.
     */
    public static final Map<String, AppLink> appLinks = MapsKt.mapOf(
            new Pair<String, AppLink>(
                    // LABEL
                    "TRADE_BAO",
                    // LINK
                    new AppLink(
                            // PACKAGE
                            "com.tsci.bci",
                            // NAME
                            "prirarix_trade_bao",
                            // METHOD
                            LaunchMethod.PLAY_STORE,
                            null,
                            null,
                            24)),
            new Pair<String, AppLink>(
                    // LABEL
                    "ESUNNY_FUTURES",
                    // LINK
                    new AppLink(
                            // PACKAGE
                            "esunny.estarandroid",
                            // NAME
                            "prirarix_esunny_futures",
                            // METHOD
                            LaunchMethod.DOWNLOAD_LINK,
                            // DOWNLOAD LINK
                            WebUrls.downloadPage,
                            null,
                            16)),
            new Pair<String, AppLink>(
                    // LABEL
                    "WECHAT",
                    // LINK
                    new AppLink(
                            // PACKAGE
                            "com.tencent.mm",
                            // NAME
                            "prirarix_wechat",
                            // METHOD
                            LaunchMethod.CUSTOM_ACTION,
                            null,
                            null,
                            24)),
            new Pair<String, AppLink>(
                    // LABEL
                    "SP_TRADER_FUTURES",
                    // LINK
                    new AppLink(
                            // PACKAGE
                            "hk.com.sharppoint.spmobile.sptraderprohd",
                            // NAME
                            "prirarix_sp_trader_futures",
                            // METHOD
                            LaunchMethod.SCHEMA_ACTION,
                            null,
                            // SCHEMA
                            "sptraderprohd://login?systemId=BCM_F",
                            8)),
            new Pair<String, AppLink>(
                    // LABEL
                    "SP_TRADER_OPTIONS",
                    // LINK
                    new AppLink(
                            // PACKAGE
                            "hk.com.sharppoint.spmobile.sptraderprohd",
                            // NAME
                            "prirarix_sp_trader_Options",
                            // METHOD
                            LaunchMethod.SCHEMA_ACTION,
                            null,
                            // SCHEMA
                            "sptraderprohd://login?systemId=BCM_O",
                            8
                    )));
}
