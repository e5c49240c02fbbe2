/*
 * Retrofit interface that fetches ad unit IDs for an app name as Ads_Result.
 */
package pellarex.com.mcqsnts;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIServices_interface {
    @GET("get_ads_id.php")
    Call<Ads_Result> getAdsID(@Query("app_name")String ID);
}
