/*
 * Declares the single Retrofit GET call that fetches the app configuration as an RxJava
 * Observable.
 */
package info.privenix.dididh.mvp.model.remote.api;

import info.privenix.dididh.mvp.model.entity.AppConfig;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ConfigApi {
	@GET("mobile/config")
	Observable<AppConfig> getConfig();
}
