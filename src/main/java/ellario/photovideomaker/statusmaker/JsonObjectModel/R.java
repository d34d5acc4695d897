package ellario.photovideomaker.statusmaker.JsonObjectModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class R {

    @SerializedName("ix")
    @Expose
    private Integer ix;
    @SerializedName("a")
    @Expose
    private Integer a;
    @SerializedName("k")
    @Expose
    private Integer k;

    public Integer getA() {
        return a;
    }

    public void setA(Integer a) {
        this.a = a;
    }

    public Integer getIx() {
        return ix;
    }

    public void setIx(Integer ix) {
        this.ix = ix;
    }

    public Integer getK() {
        return k;
    }

    public void setK(Integer k) {
        this.k = k;
    }

}
