/*
 * One Retrofit GET call that loads HomeData from the jp/home path.
 */
package info.privenix.dididh.mvp.model.remote.api;

import info.privenix.dididh.mvp.model.entity.HomeData;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface JpHomeApi {
	@GET("jp/home")
	Observable<HomeData> getJpHome();
}
