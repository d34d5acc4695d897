/*
 * Gson-mapped holder for one layer object: each field binds to the JSON key in its
 * @SerializedName, and @Expose keeps it visible when Gson is set to skip unexposed fields. The
 * "ks" key is parsed as a nested Ks object, and the getters and setters only read and write the
 * fields.
 */
package ellario.photovideomaker.statusmaker.JsonObjectModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Layer {

    /**
     * Every numeric field is a boxed Integer, so a key absent from the JSON leaves null rather
     * than 0, and callers that unbox these getters must check for null first.
     */
    @SerializedName("ddd")
    @Expose
    private Integer ddd;
    @SerializedName("ind")
    @Expose
    private Integer ind;
    @SerializedName("ty")
    @Expose
    private Integer ty;
    @SerializedName("nm")
    @Expose
    private String nm;
    @SerializedName("sr")
    @Expose
    private Integer sr;
    @SerializedName("ks")
    @Expose
    private Ks ks;
    @SerializedName("ao")
    @Expose
    private Integer ao;
    @SerializedName("refId")
    @Expose
    private String refId;
    @SerializedName("ip")
    @Expose
    private Integer ip;
    @SerializedName("op")
    @Expose
    private Integer op;
    @SerializedName("st")
    @Expose
    private Integer st;
    @SerializedName("bm")
    @Expose
    private Integer bm;

    public Integer getAo() {
        return ao;
    }

    public void setAo(Integer ao) {
        this.ao = ao;
    }

    public Integer getBm() {
        return bm;
    }

    public void setBm(Integer bm) {
        this.bm = bm;
    }

    public Integer getDdd() {
        return ddd;
    }

    public void setDdd(Integer ddd) {
        this.ddd = ddd;
    }

    public Integer getInd() {
        return ind;
    }

    public void setInd(Integer ind) {
        this.ind = ind;
    }

    public Integer getIp() {
        return ip;
    }

    public void setIp(Integer ip) {
        this.ip = ip;
    }

    public Ks getKs() {
        return ks;
    }

    public void setKs(Ks ks) {
        this.ks = ks;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public Integer getOp() {
        return op;
    }

    public void setOp(Integer op) {
        this.op = op;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public Integer getSr() {
        return sr;
    }

    public void setSr(Integer sr) {
        this.sr = sr;
    }

    public Integer getSt() {
        return st;
    }

    public void setSt(Integer st) {
        this.st = st;
    }

    public Integer getTy() {
        return ty;
    }

    public void setTy(Integer ty) {
        this.ty = ty;
    }

}
