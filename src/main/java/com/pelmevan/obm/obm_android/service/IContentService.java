/*
 * Declares the Retrofit endpoints for content, documents and configuration. List, feature and
 * config calls return a Response wrapping parsed models. The PDF and terms downloads return a raw
 * OkHttp ResponseBody, which the caller reads as a stream and must close.
 */
package com.pelmevan.obm.obm_android.service;

import com.pelmevan.obm.obm_android.models.Configurables;
import com.pelmevan.obm.obm_android.models.Feature;
import com.pelmevan.obm.obm_android.models.user.Content;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Content service interface
 */
public interface IContentService {

    /**
     * The type argument fills the {type} segment, so "news" requests
     * /api/mobile/contents/getcontents/news.
     */
    @GET("/api/mobile/contents/getcontents/{type}")
    Observable<Response<List<Content>>> getContents(@Path("type") String type);

    @GET ("/api/mobile/users/pdflink")
    Observable<ResponseBody> viewScPdf();

    @GET("/api/mobile/tnc")
    Observable<ResponseBody> downloadTnc();

    @GET("/api/web/signurl/redirect/documents/ks3.pdf")
    Observable<ResponseBody> downloadKs3Notes();

    /**
     * With no leading slash, Retrofit resolves this path against the base URL's own path rather
     * than the host root.
     */
    @GET("api/web/signurl/redirect/documents/ir330.PDF")
    Observable<ResponseBody> downloadIrdNotes();

    @POST("/getconfig")
    Observable<Response<List<Configurables>>> getSystemConfiguration(@Body Configurables sysConfigElemntName);

    @POST("/api/mobile/features/getnewfeatures")
    Observable<Response<Feature>> getNewFeatures(@Body Feature validFeature);

    @GET("/api/deviceinformation/getlatestappversion/{platform}")
    Observable<Response<Feature>> getLatestVersion(@Path("platform") String platform);

    /**
     * Posts the same Configurables body type as getSystemConfiguration but to a different path.
     */
    @POST("/api/mobile/getconfig")
    Observable<Response<List<Configurables>>> getSystemSupportConfiguration(@Body Configurables sysConfigElemntName);


}
