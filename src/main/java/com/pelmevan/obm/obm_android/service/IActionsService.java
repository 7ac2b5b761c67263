/*
 * Declares the Retrofit endpoints for actions. The GET lists actions using a token the caller
 * passes as the Authorization header. Each POST sends a JSON body and returns the full Response
 * around a UserStatus, so callers can check the HTTP status before reading the body.
 */
package com.pelmevan.obm.obm_android.service;

import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.models.MessageBody;
import com.pelmevan.obm.obm_android.models.UserStatus;
import com.pelmevan.obm.obm_android.network.UserActions;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * IActions service interface
 */
public interface IActionsService {

    @GET("/api/mobile/actions")
    Observable<List<Action>> getActions(@Header("Authorization") String authToken);

    @Headers("Content-Type: application/json")
    @POST("/api/mobile/actions/confirm")
    Observable<Response<UserStatus>> completeUserAction(@Body UserActions userActions);

    /**
     * The same UserActions body type serves both confirming an action and querying the user's
     * status.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/mobile/actions/getuserstatus")
    Observable<Response<UserStatus>> getUserStatus(@Body UserActions action);

    @Headers("Content-Type: application/json")
    @POST("/api/mobile/actions/userdetailschangerequest")
    Observable<Response<UserStatus>> requestDetailsChange(@Body MessageBody messageBody);
}
