package app.push;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Gson model. Fields are matched by the SerializedName keys, not by the Java names.
 */
public final class Announcement {
    @SerializedName("content")
    private final String content;
    @SerializedName("title")
    private final String title;

    /**
     * A string literal is never null, so neither check can throw. Both fields always start as
     * empty strings.
     */
    public Announcement() {
        if ("" == null) {
            Intrinsics.checkNotNullParameter("", "title");
            throw null;
        }
        if ("" == null) {
            Intrinsics.checkNotNullParameter("", "content");
            throw null;
        }
        this.title = "";
        this.content = "";
    }

    public final String getContent() {
        return this.content;
    }

    public final String getTitle() {
        return this.title;
    }
}
