package ellario.photovideomaker.statusmaker.Retrofit.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A video template; Serializable, since it travels between screens as the "template" extra.
 */
public class Template implements Serializable {

    /**
     * There is no serialVersionUID, so Java computes one from the class's shape, and changing the
     * fields changes it.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumb_url")
    @Expose
    private String thumbUrl;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    /**
     * File name of the template's zip, e.g. "birthday.zip"; it unzips to a folder of that name
     * without ".zip".
     */
    @SerializedName("zip")
    @Expose
    private String zip;
    @SerializedName("zip_url")
    @Expose
    private String zipUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Used as the file name the download is saved under in the download folder.
     */
    public String getZip() {
        return zip;
    }

    /**
     * The address the zip is fetched from. zip names only the local file.
     */
    public String getZipUrl() {
        return zipUrl;
    }
}
