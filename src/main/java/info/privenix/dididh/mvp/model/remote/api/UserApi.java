/*
 * Account, collection, history, score, comment and ban-list endpoints of the app API, declared as
 * Retrofit calls that each return an RxJava Observable. Nothing is sent until a caller subscribes,
 * and the interface keeps no state between calls. Calls that declare a uid take it as an explicit
 * int argument; updatePassword, login, register and the comment management calls carry none.
 */
package info.privenix.dididh.mvp.model.remote.api;

import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.CollectInfo;
import info.privenix.dididh.mvp.model.entity.CollectionItem;
import info.privenix.dididh.mvp.model.entity.Comment;
import info.privenix.dididh.mvp.model.entity.PageResult;
import info.privenix.dididh.mvp.model.entity.TokenInfo;
import info.privenix.dididh.mvp.model.entity.UserInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
	@GET("account/vip")
	Observable<UserInfo> getVip(@Query("uid") int uid);

	/**
	 * lastUpdateTime is a String; passing null leaves it out of the URL. The page comes back
	 * wrapped in a PageResult.
	 */
	@GET("account/collect")
	Observable<PageResult<CollectionItem>> getCollect(@Query("uid") int uid, @Query("lastUpdateTime") String lastUpdateTime);

	/**
	 * Same paging shape as getCollect, but keyed by lastCreateTime.
	 */
	@GET("account/history")
	Observable<PageResult<CollectionItem>> getHistory(@Query("uid") int uid, @Query("lastCreateTime") String lastCreateTime);

	/**
	 * uid is always sent; any null String argument omits its form field.
	 */
	@FormUrlEncoded
	@POST("account/history")
	Observable<ApiResult> addHistory(@Field("uid") int uid, @Field("title") String title, @Field("cover") String cover, @Field("url") String url, @Field("playTitle") String playTitle, @Field("playUrl") String playUrl);

	/**
	 * DELETE carries its arguments in the query string, so the entry is picked by uid and playUrl.
	 */
	@DELETE("account/history")
	Observable<ApiResult> deleteHistory(@Query("uid") int uid, @Query("playUrl") String playUrl);

	/**
	 * Picks the collection entry by uid and url in the query string.
	 */
	@DELETE("account/collect")
	Observable<ApiResult> deleteCollect(@Query("uid") int uid, @Query("url") String url);

	@FormUrlEncoded
	@POST("account/collect")
	Observable<ApiResult> addCollect(@Field("uid") int uid, @Field("title") String title, @Field("cover") String cover, @Field("url") String url);

	/**
	 * Response<Void> discards the body, and a non-2xx status does not fail the stream, so the
	 * caller must check the status code itself.
	 */
	@FormUrlEncoded
	@POST("account/updatePassword")
	Observable<Response<Void>> updatePassword(@Field("oldPw") String oldPw, @Field("newPw") String newPw);

	@FormUrlEncoded
	@POST("account/nickname")
	Observable<ApiResult> updateNickname(@Field("uid") int uid, @Field("nickname") String nickname);

	@FormUrlEncoded
	@POST("account/avatar")
	Observable<ApiResult> updateAvatar(@Field("uid") int uid, @Field("url") String url);

	@GET("account/getToken")
	Observable<TokenInfo> getToken(@Query("key") String key);

	@GET("account/addScore")
	Observable<ApiResult> addScore(@Query("type") String type);

	/**
	 * Unlike the other account changes, this is a GET with both values in the query string.
	 */
	@GET("account/useCode")
	Observable<UserInfo> useCode(@Query("code") String code, @Query("uid") int uid);

	@GET("account/scoreExchange")
	Observable<ApiResult> exchangeScore(@Query("type") String type);

	@FormUrlEncoded
	@POST("account/login")
	Observable<UserInfo> login(@Field("email") String email, @Field("password") String password);

	@FormUrlEncoded
	@POST("account/register")
	Observable<UserInfo> register(@Field("nickname") String nickname, @Field("email") String email, @Field("password") String password, @Field("inviteCode") String inviteCode);

	@FormUrlEncoded
	@POST("account/retrievePassword")
	Observable<ApiResult> retrievePassword(@Field("email") String email);

	@GET("checkTask")
	Observable<ApiResult> checkTask(@Query("type") String type);

	@GET("account/isCollect")
	Observable<CollectInfo> isCollect(@Query("uid") int uid, @Query("url") String url);

	/**
	 * Like updatePassword, only the response status and headers are usable.
	 */
	@FormUrlEncoded
	@POST("account/sign")
	Observable<Response<Void>> updateSign(@Field("uid") int uid, @Field("sign") String sign);

	@GET("comment")
	Observable<List<Comment>> getComments(@Query("link") String link, @Query("bbsId") String bbsId);

	/**
	 * replyId and replyUid are boxed types, so null drops them from the form; isDetail is a
	 * primitive and is always sent as true or false.
	 */
	@FormUrlEncoded
	@POST("comment")
	Observable<ApiResult> postComment(@Field("uid") int uid, @Field("link") String link, @Field("content") String content, @Field("replyId") Long replyId, @Field("replyUid") Integer replyUid, @Field("isDetail") boolean isDetail, @Field("title") String title);

	/**
	 * Takes a primitive long, so the id is always sent, unlike deleteComment's Long.
	 */
	@GET("account/reportComment")
	Observable<ApiResult> reportComment(@Query("commentId") long id);

	@GET("comment/manage")
	Observable<List<Comment>> getManagedComments(@Query("type") String type);

	/**
	 * A null id omits the field entirely.
	 */
	@FormUrlEncoded
	@POST("comment/delete")
	Observable<ApiResult> deleteComment(@Field("id") Long id);

	@GET("banList")
	Observable<List<String>> getBanList();
}
