/*
 * Retrofit GET calls for the user contribution banner modules and for a list of further anime
 * items chosen by a link.
 */
package info.privenix.dididh.mvp.model.remote.api;

import info.privenix.dididh.mvp.model.entity.AnimeItem;
import info.privenix.dididh.mvp.model.entity.BannerModules;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ContributionApi {
	@GET("mobile/userContribution")
	Observable<BannerModules> getUserContribution();

	/**
	 * A null link omits the query parameter.
	 */
	@GET("mobile/userContributionMore")
	Observable<List<AnimeItem>> getUserContributionMore(@Query("link") String link);
}
