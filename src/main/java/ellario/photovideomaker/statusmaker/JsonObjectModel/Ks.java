package ellario.photovideomaker.statusmaker.JsonObjectModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a layer's "ks" object, with its keys "o" and "r".
 */
public class Ks {

    /**
     * A missing "o" or "r" key leaves its field null.
     */
    @SerializedName("o")
    @Expose
    private O o;
    @SerializedName("r")
    @Expose
    private R r;

    public O getO() {
        return o;
    }

    public void setO(O o) {
        this.o = o;
    }

    public R getR() {
        return r;
    }

    public void setR(R r) {
        this.r = r;
    }

}
