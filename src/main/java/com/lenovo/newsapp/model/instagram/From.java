/*
 * Describes who wrote a caption: username, profile picture, id and full name. It has the same keys
 * as User but is a separate type, so the two are not interchangeable in code.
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
public class From {

    @JsonProperty("username")
    public String username;
    @JsonProperty("profile_picture")
    public String profilePicture;
    @JsonProperty("id")
    public String id;
    @JsonProperty("full_name")
    public String fullName;

}
