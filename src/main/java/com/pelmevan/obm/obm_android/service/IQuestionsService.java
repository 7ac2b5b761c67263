/*
 * Declares the Retrofit endpoints for questions and feedback. The two fetches return Call objects,
 * which send nothing until the caller runs execute or enqueue. Sending answers returns an
 * Observable emitting the full Response.
 */
package com.pelmevan.obm.obm_android.service;

import com.pelmevan.obm.obm_android.models.Feedback;
import com.pelmevan.obm.obm_android.models.FeedbackStatus;
import com.pelmevan.obm.obm_android.models.Question;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Questions service interface
 */
public interface IQuestionsService {

    @GET("/api/mobile/questions")
    Call<List<Question>> getQuestions();

    @GET("/api/mobile/questions/feedback")
    Call<List<Feedback>> getFeedback();

    @POST("/api/mobile/questions/feedbackanswers")
    Observable<Response<FeedbackStatus>> sendFeedback(@Body List<Feedback> feedbacks);
}
