/*
 * Holds a media item's caption as read from JSON by Jackson: when, what text, by whom, and its id;
 * unknown keys are skipped and null fields are left out when written.
 */
package com.lenovo.newsapp.model.instagram;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "created_time",
    "text",
    "from",
    "id"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class Caption {

    @JsonProperty("created_time")
    public String createdTime;
    @JsonProperty("text")
    public String text;
    @JsonProperty("from")
    public From from;
    @JsonProperty("id")
    public String id;
}
