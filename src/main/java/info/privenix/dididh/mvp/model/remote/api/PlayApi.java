/*
 * Retrofit calls that load the play page for an anime link and post a play record as a form.
 */
package info.privenix.dididh.mvp.model.remote.api;

import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.PlayDetail;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PlayApi {
	@GET("mobile/animePlay")
	Observable<PlayDetail> getAnimePlay(@Query("link") String link);

	/**
	 * Sent as an application/x-www-form-urlencoded body; a null argument leaves its field out.
	 */
	@FormUrlEncoded
	@POST("play")
	Observable<ApiResult> postPlay(@Field("url") String url, @Field("name") String name, @Field("playLink") String playLink);
}
