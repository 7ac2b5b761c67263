/*
 * Declares the Retrofit endpoints for the user: login, headshot and ID uploads, notifications,
 * password reset, terms, telemetry, logout, full details and several signed forms. Some methods
 * take the token as an Authorization header argument and others take none. Observable methods
 * issue the request on subscription, while Call methods wait for execute or enqueue. Multipart
 * form methods are overloaded by part count, and parameter order sets the order of parts in the
 * body.
 */
package com.pelmevan.obm.obm_android.service;

import com.pelmevan.obm.obm_android.models.DeviceInformation;
import com.pelmevan.obm.obm_android.models.Feedback;
import com.pelmevan.obm.obm_android.models.FeedbackStatus;
import com.pelmevan.obm.obm_android.models.IdDocuments;
import com.pelmevan.obm.obm_android.models.Login;
import com.pelmevan.obm.obm_android.models.Notification;
import com.pelmevan.obm.obm_android.models.TaxFileNumber;
import com.pelmevan.obm.obm_android.models.User;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.network.UserCredentials;
import com.pelmevan.obm.obm_android.network.UserDetails;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * User service interface
 */
public interface IUserService {

    /**
     * Returns the whole Response so the caller sees the HTTP status and headers as well as the
     * parsed Login body.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/login/user")
    Observable<Response<Login>> login(@Body UserCredentials credentials);

    @Multipart
    @POST("/api/mobile/users/headshot")
    Observable<Response<User>> uploadHeadshot(@Part MultipartBody.Part image);

    /**
     * The token is sent verbatim as the header value; Retrofit leaves the header out when the
     * argument is null.
     */
    @GET("/api/mobile/users/notifications")
    Observable<Response <List<Notification>>> getNotifications(@Header("Authorization") String authToken);

    /**
     * notificationId is written into the path, so id 7 posts to /api/mobile/notifications/read/7;
     * the Void body is discarded.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/mobile/notifications/read/{notificationId}")
    Call<Void> markAsRead(@Path("notificationId") int notificationId, @Header("Authorization") String authToken);

    /**
     * The reply body is typed as Object, so its shape is left to whichever converter the Retrofit
     * instance uses.
     */
    @POST("/api/refresh")
    Call<Object> refresh(@Header("Authorization") String authToken);

    /**
     * Sends UserDetails, which holds only a user name, and ignores any reply body.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/resetpassword")
    Call<Void> resetpassword(@Body UserDetails username);

    /**
     * No leading slash, so this path is resolved relative to the base URL's path, unlike the
     * absolute paths nearby.
     */
    @Headers("Content-Type: application/json")
    @POST("api/mobile/users/termsaccepted")
    Call<Void> acceptTerms(@Body UserDetails userDetails);

    @Headers("Content-Type: application/json")
    @POST("/api/mobile/deviceinformation/savedevicetelemetry")
    Call<Void> saveDeviceInformation(@Body DeviceInformation deviceInformation);

    /**
     * Sends the token header and a single Feedback body together; only the status of the reply is
     * available.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/mobile/users/feedback")
    Call<Void> getInTouch(@Header("Authorization") String authToken, @Body Feedback feedback);

    /**
     * The GET reads the user's ID documents; uploadDocuments below posts to the same resource with
     * a relative path.
     */
    @GET("/api/mobile/users/provideid")
    Observable<Response<IdDocuments>> getDocuments(@Header("Authorization") String authToken);

    /**
     * Exactly three file parts plus the token; Retrofit omits a null part, so fewer files can be
     * sent by passing null.
     */
    @Multipart
    @POST("api/mobile/users/provideid")
    Observable<Response<UserStatus>> uploadDocuments (@Part MultipartBody.Part file1,
                                                      @Part MultipartBody.Part file2,
                                                      @Part MultipartBody.Part file3,
                                                      @Header("Authorization") String authToken);

    /**
     * Sends both the token header and the credentials body; the Void result carries only the
     * status.
     */
    @POST("/api/mobile/users/logout")
    Call<Void> logout(@Header("Authorization") String authToken, @Body UserCredentials credentials);

    /**
     * The username is URL-encoded into the final path segment before the GET is made.
     */
    @GET("/api/mobile/users/getfulldetails/{username}")
    Observable<Response<User>> getFullDetails(@Path("username") String username);

    /**
     * saveSc is overloaded by arity: this form sends 6 parts, the next 21 (p3 to p20) and the
     * third 22 (p3 to p21), and Java picks one by argument count.
     */
    @Multipart
    @POST("api/mobile/users/standardchoiceform")
    Observable<Response<FeedbackStatus>> saveSc(@Part MultipartBody.Part df, @Part MultipartBody.Part sc, @Part MultipartBody.Part base, @Part MultipartBody.Part p2, @Part MultipartBody.Part p3, @Part MultipartBody.Part p4);

    @Multipart
    @POST("api/mobile/users/standardchoiceform")
    Observable<Response<FeedbackStatus>> saveSc(@Part MultipartBody.Part df, @Part MultipartBody.Part sc, @Part MultipartBody.Part base, @Part MultipartBody.Part p3, @Part MultipartBody.Part p4, @Part MultipartBody.Part p5, @Part MultipartBody.Part p6, @Part MultipartBody.Part p7, @Part MultipartBody.Part p8,@Part MultipartBody.Part p9,  @Part MultipartBody.Part p10, @Part MultipartBody.Part p11, @Part MultipartBody.Part p12, @Part MultipartBody.Part p13,
                                              @Part MultipartBody.Part p14, @Part MultipartBody.Part p15, @Part MultipartBody.Part p16, @Part MultipartBody.Part p17, @Part MultipartBody.Part p18, @Part MultipartBody.Part p19, @Part MultipartBody.Part p20);

    @Multipart
    @POST("api/mobile/users/standardchoiceform")
    Observable<Response<FeedbackStatus>> saveSc(@Part MultipartBody.Part df, @Part MultipartBody.Part sc, @Part MultipartBody.Part base, @Part MultipartBody.Part p3, @Part MultipartBody.Part p4, @Part MultipartBody.Part p5, @Part MultipartBody.Part p6, @Part MultipartBody.Part p7, @Part MultipartBody.Part p8,@Part MultipartBody.Part p9,  @Part MultipartBody.Part p10, @Part MultipartBody.Part p11, @Part MultipartBody.Part p12, @Part MultipartBody.Part p13,
                                              @Part MultipartBody.Part p14, @Part MultipartBody.Part p15, @Part MultipartBody.Part p16, @Part MultipartBody.Part p17, @Part MultipartBody.Part p18, @Part MultipartBody.Part p19, @Part MultipartBody.Part p20, @Part MultipartBody.Part p21);

    // Calls of SC Form Web service
    @Multipart
    @POST("api/mobile/users/standardchoiceform")
    Call<FeedbackStatus> saveSc2(@Part MultipartBody.Part df, @Part MultipartBody.Part sc, @Part MultipartBody.Part base, @Part MultipartBody.Part p2, @Part MultipartBody.Part p3, @Part MultipartBody.Part p4);

    /**
     * saveSc2 mirrors the three saveSc overloads (6, 21 and 22 parts) on the same endpoint but
     * returns a Call, so the caller chooses blocking execute or asynchronous enqueue.
     */
    @Multipart
    @POST("api/mobile/users/standardchoiceform")
    Call<FeedbackStatus> saveSc2(@Part MultipartBody.Part df, @Part MultipartBody.Part sc, @Part MultipartBody.Part base, @Part MultipartBody.Part p3, @Part MultipartBody.Part p4, @Part MultipartBody.Part p5, @Part MultipartBody.Part p6, @Part MultipartBody.Part p7, @Part MultipartBody.Part p8,@Part MultipartBody.Part p9,  @Part MultipartBody.Part p10, @Part MultipartBody.Part p11, @Part MultipartBody.Part p12, @Part MultipartBody.Part p13,
                                              @Part MultipartBody.Part p14, @Part MultipartBody.Part p15, @Part MultipartBody.Part p16, @Part MultipartBody.Part p17, @Part MultipartBody.Part p18, @Part MultipartBody.Part p19, @Part MultipartBody.Part p20);

    @Multipart
    @POST("api/mobile/users/standardchoiceform")
    Call<FeedbackStatus> saveSc2(@Part MultipartBody.Part df, @Part MultipartBody.Part sc, @Part MultipartBody.Part base, @Part MultipartBody.Part p3, @Part MultipartBody.Part p4, @Part MultipartBody.Part p5, @Part MultipartBody.Part p6, @Part MultipartBody.Part p7, @Part MultipartBody.Part p8,@Part MultipartBody.Part p9,  @Part MultipartBody.Part p10, @Part MultipartBody.Part p11, @Part MultipartBody.Part p12, @Part MultipartBody.Part p13,
                                              @Part MultipartBody.Part p14, @Part MultipartBody.Part p15, @Part MultipartBody.Part p16, @Part MultipartBody.Part p17, @Part MultipartBody.Part p18, @Part MultipartBody.Part p19, @Part MultipartBody.Part p20, @Part MultipartBody.Part p21);

    /**
     * Same path as getNotifications but with no Authorization header parameter, so this call adds
     * no token of its own.
     */
    @GET("/api/mobile/users/notifications")
    Observable<Response <List<Notification>>> getNotificationList();

    /**
     * Sends 22 parts in the listed order, from obmNumber through dxcEmail, and returns a Response
     * wrapping TaxFileNumber.
     */
    @Multipart
    @POST("api/mobile/users/tfnform")
    Observable<Response<TaxFileNumber>> saveTfnFormSignature(@Part MultipartBody.Part obmNumber, @Part MultipartBody.Part firstName, @Part MultipartBody.Part lastName, @Part MultipartBody.Part middleName,
                                                             @Part MultipartBody.Part tfn, @Part MultipartBody.Part changeOfDetails, @Part MultipartBody.Part readTheNotesAndInform,
                                                             @Part MultipartBody.Part idNumber, @Part MultipartBody.Part idIssuedAust, @Part MultipartBody.Part idAustState, @Part MultipartBody.Part idIssuedOther, @Part MultipartBody.Part dlNumber, @Part MultipartBody.Part dlIssuedState,
                                                             @Part MultipartBody.Part ppNumber, @Part MultipartBody.Part ppDate, @Part MultipartBody.Part addressLine1, @Part MultipartBody.Part addressLine2, @Part MultipartBody.Part street,
                                                             @Part MultipartBody.Part postalCode, @Part MultipartBody.Part worker, @Part MultipartBody.Part declarationAccepted,
                                                             @Part MultipartBody.Part dxcEmail);

    /**
     * The Observable overload sends only the first 4 parts; the two Call overloads below send 21
     * parts, and the last adds iPage for 22.
     */
    @Multipart
    @POST("api/mobile/users/kiwiform")
    Observable<Response<FeedbackStatus>> submitKiwiSaver(@Part MultipartBody.Part emailaddress, @Part MultipartBody.Part mobile, @Part MultipartBody.Part selectProvider, @Part MultipartBody.Part accountuid);

    @Multipart
    @POST("api/mobile/users/kiwiform")
    Call<FeedbackStatus> submitKiwiSaver(@Part MultipartBody.Part emailaddress, @Part MultipartBody.Part mobile, @Part MultipartBody.Part selectProvider, @Part MultipartBody.Part accountuid, @Part MultipartBody.Part providerId, @Part MultipartBody.Part providerName,
                                                   @Part MultipartBody.Part kiwiSaving, @Part MultipartBody.Part kiwiSavingYear, @Part MultipartBody.Part kiwiSavingEmployee, @Part MultipartBody.Part contributionRates, @Part MultipartBody.Part hasCompleted,
                                                   @Part MultipartBody.Part startKiwiSaver, @Part MultipartBody.Part agreeWithTerms, @Part MultipartBody.Part onYouFund, @Part MultipartBody.Part deductionEmployer, @Part MultipartBody.Part mailingAddress,
                                                   @Part MultipartBody.Part workAddress, @Part MultipartBody.Part paymentDetails, @Part MultipartBody.Part joiningFee, @Part MultipartBody.Part hasDeclaredProtection, @Part MultipartBody.Part productKey);

    /**
     * Uses a leading slash while the overload above does not, so the two reach the same URL only
     * when the base URL has no path of its own.
     */
    @Multipart
    @POST("/api/mobile/users/kiwiform")
    Call<FeedbackStatus> submitKiwiSaver(@Part MultipartBody.Part emailaddress, @Part MultipartBody.Part mobile, @Part MultipartBody.Part selectProvider, @Part MultipartBody.Part accountuid, @Part MultipartBody.Part providerId, @Part MultipartBody.Part providerName,
                                                   @Part MultipartBody.Part kiwiSaving, @Part MultipartBody.Part kiwiSavingYear, @Part MultipartBody.Part kiwiSavingEmployee, @Part MultipartBody.Part contributionRates, @Part MultipartBody.Part hasCompleted,
                                                   @Part MultipartBody.Part startKiwiSaver, @Part MultipartBody.Part agreeWithTerms, @Part MultipartBody.Part onYouFund, @Part MultipartBody.Part deductionEmployer, @Part MultipartBody.Part mailingAddress,
                                                   @Part MultipartBody.Part workAddress, @Part MultipartBody.Part paymentDetails, @Part MultipartBody.Part joiningFee, @Part MultipartBody.Part hasDeclaredProtection, @Part MultipartBody.Part productKey, @Part MultipartBody.Part iPage );

    /**
     * A POST with no body; Retrofit sends an empty request body carrying just the token header.
     */
    @POST("/api/mobile/users/sendlist")
    Call<Void> sendEmailList(@Header("Authorization") String authToken);

    /**
     * Sends 8 parts in order, from emaillink through obmNumber, and returns the full Response so
     * callers can check the status.
     */
    @Multipart
    @POST("api/mobile/users/taxcodeform")
    Observable<Response<FeedbackStatus>> saveTaxCodeDeclaration(@Part MultipartBody.Part emaillink, @Part MultipartBody.Part firstName, @Part MultipartBody.Part lastName, @Part MultipartBody.Part middleName,
                                                                @Part MultipartBody.Part tfn, @Part MultipartBody.Part paye, @Part MultipartBody.Part dxcemail, @Part MultipartBody.Part obmNumber
    );
}
