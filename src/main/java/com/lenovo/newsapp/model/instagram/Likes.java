/*
 * Carries only the like count of a media item; the Integer stays null, not 0, when count is
 * missing from the JSON.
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
public class Likes {

    @JsonProperty("count")
    public Integer count;
}
