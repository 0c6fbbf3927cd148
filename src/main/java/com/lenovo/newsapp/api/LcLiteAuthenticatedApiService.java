/*
 * Retrofit calls for an entry's comments and likes, plus logout. Every path starts with a slash,
 * so each resolves against the host root rather than the base URL's path. Comment calls take the
 * entry id in the path, and the calls for a single comment take its id as well.
 */
package com.lenovo.newsapp.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface LcLiteAuthenticatedApiService {

    String TAG = LcLiteAuthenticatedApiService.class.getSimpleName();

    /**
     * The same path without stats=true is mapped below to a comment list, so the query string
     * alone decides the response type here.
     */
    @GET("/entry/{entryId}/comment/?stats=true")
    Call<Statistics> getCommentsStatsFromEntry(@Path("entryId") String entryId);

    @GET("/entry/{entryId}/comment/")
    Call<List<Comment>> listAllCommentsFromEntry(@Path("entryId") String entryId);

    @POST("/entry/{entryId}/comment/")
    Call<Comment> postNewComment(@Path("entryId") String entryId, @Body Comment comment);

    @DELETE("/entry/{entryId}/comment/{commentId}")
    Call<Void> deleteComment(@Path("entryId") String entryId, @Path("commentId") long id);

    @PUT("/entry/{entryId}/comment/{commentId}")
    Call<Void> editComment(@Path("entryId") String entryId, @Path("commentId") long commentId, @Body Comment comment);

    /**
     * Returns a list even though it addresses a single comment id.
     */
    @GET("/entry/{entryId}/comment/{commentId}")
    Call<List<Comment>> getCommentById(@Path("entryId") String entryId, @Path("commentId") long commentId);

    @GET("/entry/{entryId}/feedback/?stats=true")
    Call<Statistics> getLikeStatsFromEntry(@Path("entryId") String entryId);

    @GET("/entry/{entryId}/comment/secure")
    Call<String> testSecurity(@Path("entryId") String entryId);

    @POST("/user/logout")
    Call<LoginResponse> logout();

    /**
     * Like and unlike use the same PUT path. Like sends a FeedbackRequest body and gets a Feedback
     * back, while unlike sends no body and gets nothing back.
     */
    @PUT("/entry/{entryId}/feedback")
    Call<Feedback> likeAEntry(@Path("entryId") String entryId , @Body FeedbackRequest feedbackRequest);

    @PUT("/entry/{entryId}/feedback")
    Call<Void> unlikeAEntry(@Path("entryId") String entryId);
}
