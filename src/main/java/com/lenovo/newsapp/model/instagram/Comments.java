/*
 * Carries only the comment count of a media item; since count is an Integer, it stays null rather
 * than 0 when the key is absent.
 */
package com.lenovo.newsapp.model.instagram;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "count"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class Comments {

    @JsonProperty("count")
    public Integer count;
}
