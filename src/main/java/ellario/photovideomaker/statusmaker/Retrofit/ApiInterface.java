/*
 * Retrofit endpoint definitions: one call fetches the template catalogue, the other fetches the
 * templates for one category id.
 */
package ellario.photovideomaker.statusmaker.Retrofit;

import ellario.photovideomaker.statusmaker.Retrofit.Models.DataModelCatAT;
import ellario.photovideomaker.statusmaker.Retrofit.Models.DataModelTempCatAO;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/api/v3/get-templates")
    Call<DataModelTempCatAO> getTempCat();
    /**
     * cat_id is sent as a URL query parameter despite the form-encoded header, and the leading
     * slash resolves the path from the host root.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/api/v3/get-cat-templates")
    Call<DataModelCatAT> getCat(@Query("cat_id") String id);
}
