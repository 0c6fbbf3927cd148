/*
 * Maps one media entry of the JSON data array onto public fields, linking nested objects such as
 * the caption, author, likes, comments, images and videos. Jackson fills fields by their
 * JsonProperty keys, skips unknown keys and omits null fields when writing.
 */
package com.lenovo.newsapp.model.instagram;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The property order fixes only the order of keys written out, so videos comes second in output
 * even though its field is declared last.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "attribution",
    "videos",
    "tags",
    "type",
    "location",
    "comments",
    "filter",
    "created_time",
    "link",
    "likes",
    "images",
    "users_in_photo",
    "caption",
    "user_has_liked",
    "id",
    "user"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class Datum {

    @JsonProperty("attribution")
    public Object attribution;
    // Starts as an empty list so a response without tags leaves it empty rather than null.
    @JsonProperty("tags")
    public List<String> tags = new ArrayList<String>();
    @JsonProperty("type")
    public String type;
    @JsonProperty("location")
    public Object location;
    @JsonProperty("comments")
    public Comments comments;
    @JsonProperty("filter")
    public String filter;
    @JsonProperty("created_time")
    public String createdTime;
    @JsonProperty("link")
    public String link;
    @JsonProperty("likes")
    public Likes likes;
    @JsonProperty("images")
    public Images images;
    @JsonProperty("users_in_photo")
    public List<Object> usersInPhoto = new ArrayList<Object>();
    @JsonProperty("caption")
    public Caption caption;
    @JsonProperty("user_has_liked")
    public Boolean userHasLiked;
    @JsonProperty("id")
    public String id;
    @JsonProperty("user")
    public User user;
    @JsonProperty("videos")
    public Videos videos;

}
