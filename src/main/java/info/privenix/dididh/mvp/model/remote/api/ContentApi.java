/*
 * Retrofit GET calls for recommendation plates, anime detail, actor search results and rankings;
 * each returns a cold RxJava Observable, so the request is sent only when it is subscribed.
 */
package info.privenix.dididh.mvp.model.remote.api;

import info.privenix.dididh.mvp.model.entity.AnimeDetail;
import info.privenix.dididh.mvp.model.entity.RankingItem;
import info.privenix.dididh.mvp.model.entity.RecommendPlate;
import info.privenix.dididh.mvp.model.entity.SearchResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ContentApi {
	@GET("recommend")
	Observable<List<RecommendPlate>> getRecommend();

	/**
	 * The page link travels as a query value, which Retrofit URL-encodes; a null link leaves the
	 * parameter out.
	 */
	@GET("mobile/animeDetail")
	Observable<AnimeDetail> getAnimeDetail(@Query("link") String link);

	@GET("actor")
	Observable<List<SearchResult>> getActors(@Query("link") String link);

	@GET("ranking")
	Observable<List<RankingItem>> getRanking(@Query("type") String type);
}
