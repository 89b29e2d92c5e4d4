/*
 * Read-only push announcement; Gson's SerializedName binds its title and content fields to the
 * JSON keys of the same names, and only getters expose them.
 */
package app.push;

import com.google.gson.annotations.SerializedName;

public final class Announcement {
    @SerializedName("content")
    private final String content;
    @SerializedName("title")
    private final String title;

    /**
     * Both fields always start as empty strings.
     */
    public Announcement() {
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
