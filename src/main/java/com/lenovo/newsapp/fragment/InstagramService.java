/*
 * Retrofit interface for the tag media endpoint. Both calls fetch up to ten recent media for one
 * tag into an InstagramMediaObject.
 */
package com.lenovo.newsapp.fragment;

import com.lenovo.newsapp.model.instagram.InstagramMediaObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InstagramService {
  String CLIENT_ID = "YOUR_INSTAGRAM_CLIENT_ID";

  @GET("tags/{tag-name}/media/recent?count=10")
  Call<InstagramMediaObject> getRecentMedia(@Path("tag-name") String tag);

  /**
   * The path is the same as above; max_tag_id is added as a query parameter so the caller can ask
   * for the page after a given tag id.
   */
  @GET("tags/{tag-name}/media/recent?count=10")
  Call<InstagramMediaObject> getRecentMediaPaging(@Path("tag-name") String tag, @Query("max_tag_id") String maxId);
}
