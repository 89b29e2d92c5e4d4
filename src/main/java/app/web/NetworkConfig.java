package app.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkConfig {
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
