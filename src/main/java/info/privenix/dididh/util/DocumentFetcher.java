/*
 * Downloads web pages through the app's Retrofit web service and turns each response into a Jsoup
 * document emitted as an Observable. GET requests choose the text encoding from the final request
 * URL, while POST requests always decode with the body's own charset. The body is read only once,
 * inside parse, so it must not be consumed earlier in the chain.
 */
package info.privenix.dididh.util;

import info.privenix.dididh.mvp.model.remote.api.WebApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Response;

public class DocumentFetcher {
    public DocumentFetcher() {
    }

    public static Observable<Document> fetch(String url) {
        return ImageLoader.getRepositoryManager().obtainRetrofitService(WebApi.class).get(url).flatMap((response) -> {
            //response publisher 此处使用自定义的 response 获取方式
            return parseByUrl(response);
        });
    }

    private static ObservableSource parseByUrl(Response response) throws Exception {
        // The raw response's request is the one that finally produced the body, so after a
        // redirect the charset choice follows the landing URL rather than the one passed to fetch.
        return parse(response, response.raw().request().url().toString());
    }

    private static Observable<Document> parse(Response response, String url) throws IOException {
        String bodyString;
        // Pages whose URL contains either of these substrings are decoded as gb2312 whatever the
        // header says; all others go through string(), which uses the Content-Type charset and
        // falls back to UTF-8.
        if (url.contains("imomoe")) {
            bodyString = new String(((ResponseBody) response.body()).bytes(), "gb2312");
        } else if (url.contains("dm190")) {
            bodyString = new String(((ResponseBody) response.body()).bytes(), "gb2312");
        } else {
            bodyString = ((ResponseBody) response.body()).string();
        }

        // No base URI is given, so relative links in the document stay relative.
        Document document = Jsoup.parse(bodyString);
        return Observable.just(document);
    }

    public static Observable<Document> fetch(String url, Map<String, ?> params) {
        // The unchecked cast lets any value type through; Retrofit then sends each entry as a form
        // or query value.
        return ImageLoader.getRepositoryManager().obtainRetrofitService(WebApi.class).post(url, (Map<String, Object>) params).flatMap((response) -> {
            //response publisher 此处使用自定义的 response 获取方式
            return parseResponse(response);
        });
    }

    private static ObservableSource parseResponse(Response response) throws Exception {
        return parse(response);
    }

    private static Observable<Document> parse(Response response) throws IOException {
        Document document = Jsoup.parse(((ResponseBody) response.body()).string());
        return Observable.just(document);
    }
}
