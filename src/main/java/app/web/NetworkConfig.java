package app.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class NetworkConfig {
    /**
     * System property naming the server every base URL goes to instead, e.g.
     * "http://127.0.0.1:8080/". Unset or empty, the URLs the code names are used.
     */
    public static final String SERVER_PROPERTY = "servicebao.server";

    /**
     * Replaces scheme, host and port of url by those of the server property and keeps its path:
     * "https://service.example/api/" becomes "http://127.0.0.1:8080/api/".
     */
    public static String baseUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    /**
     * Mutable public lists built with anonymous subclasses; any caller can add or remove entries
     * at runtime.
     */
    public static List<String> trustedHosts = new ArrayList<String>() {{
        add("https://serviceapp.brokerage.example");
        add("https://api.weixin.qq.com");
    }};
    /**
     * Only the service host has pins; two pins let either certificate key match.
     */
    public static Map<String, List<String>> certificatePins = new HashMap<String, List<String>>() {{
        ArrayList<String> pin = new ArrayList<>();
        pin.add("sha256/5oAyPfJjDCT2/1SP68d/H3veypbAOxZkdjrs0y1VJuE=");
        pin.add("sha256/jKs/QYukc3zIHj0odS/N3YUIB8+oJriNpyv0ve4M18A=");
        put("serviceapp.brokerage.example", pin);
    }};
}
