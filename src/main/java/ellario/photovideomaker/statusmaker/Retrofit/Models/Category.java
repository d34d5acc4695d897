/*
 * Gson model of one catalogue entry, filled from the JSON keys "id", "name" and "image_url", with
 * read-only getters.
 */
package ellario.photovideomaker.statusmaker.Retrofit.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A template category of the server's catalogue.
 */
public class Category {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The JSON key has an underscore, and SerializedName maps it to this field.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
