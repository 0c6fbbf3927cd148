/*
 * Top-level shape of a media response: pagination cursors, a meta status block and the list of
 * media entries, each read into its matching nested type.
 */
package com.lenovo.newsapp.model.instagram;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "pagination",
    "meta",
    "data"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class InstagramMediaObject {

    @JsonProperty("pagination")
    public Pagination pagination;
    @JsonProperty("meta")
    public Meta meta;
    // Empty by default, so an absent data key yields an empty list, not null.
    @JsonProperty("data")
    public List<Datum> data = new ArrayList<Datum>();

}
