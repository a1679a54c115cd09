/*
 * Retrofit GET calls that load the mobile home page data and the schedule.
 */
package info.privenix.dididh.mvp.model.remote.api;

import info.privenix.dididh.mvp.model.entity.HomeData;
import info.privenix.dididh.mvp.model.entity.WeekUpdate;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface HomeApi {
	@GET("mobile/home")
	Observable<HomeData> getHome();

	/**
	 * The JSON is read as a list of lists of WeekUpdate.
	 */
	@GET("mobile/schedule")
	Observable<List<List<WeekUpdate>>> getSchedule();
}
