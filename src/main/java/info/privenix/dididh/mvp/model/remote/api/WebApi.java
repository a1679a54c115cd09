/*
 * Generic Retrofit calls that take the target URL on each call and return the raw HTTP response,
 * so callers read status and body themselves.
 */
package info.privenix.dididh.mvp.model.remote.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WebApi {
	@GET
	Observable<Response<ResponseBody>> get(@Url String url);

	@FormUrlEncoded
	@POST
	Observable<Response<ResponseBody>> post(@Url String url, @FieldMap Map<String, Object> params);
}
