/*
 * Describes the account that posted a media entry: username, profile picture, id and full name.
 * Keys match From, and null fields are omitted when the object is written back to JSON.
 */
package com.lenovo.newsapp.model.instagram;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "username",
    "profile_picture",
    "id",
    "full_name"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class User {

    @JsonProperty("username")
    public String username;
    @JsonProperty("profile_picture")
    public String profilePicture;
    @JsonProperty("id")
    public String id;
    @JsonProperty("full_name")
    public String fullName;

}
