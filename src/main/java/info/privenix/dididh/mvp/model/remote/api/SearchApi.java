/*
 * Retrofit calls for paged search, logging a search keyword, and fetching search rules and hot
 * search terms. Each returns an RxJava Observable that sends its request on subscription.
 */
package info.privenix.dididh.mvp.model.remote.api;

import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.PageResult;
import info.privenix.dididh.mvp.model.entity.SearchResult;
import info.privenix.dididh.mvp.model.entity.SearchRule;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchApi {
	/**
	 * page is a primitive int, so it is always sent; a null origin or key drops that query
	 * parameter.
	 */
	@GET("search")
	Observable<PageResult<SearchResult>> search(@Query("origin") String origin, @Query("key") String key, @Query("page") int page);

	/**
	 * The keyword goes in a form-encoded POST body rather than the query string.
	 */
	@FormUrlEncoded
	@POST("search/log")
	Observable<ApiResult> postSearchLog(@Field("keyword") String keyword);

	@GET("search/rule")
	Observable<List<SearchRule>> getSearchRule();

	/**
	 * Hot terms arrive as plain strings.
	 */
	@GET("search/hot")
	Observable<List<String>> getHotSearch();
}
