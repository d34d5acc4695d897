/*
 * Gson-mapped holder for an object with keys "ix", "a" and "k"; "k" is read as a Float so
 * fractional values survive, and fields whose keys are absent stay null.
 */
package ellario.photovideomaker.statusmaker.JsonObjectModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class O {

    @SerializedName("ix")
    @Expose
    private Integer ix;

    @SerializedName("a")
    @Expose
    private Integer a;

    @SerializedName("k")
    @Expose
    private Float k;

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

    public Float getK() {
        return k;
    }

    public void setK(Float k) {
        this.k = k;
    }

}
