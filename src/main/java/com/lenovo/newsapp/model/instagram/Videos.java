/*
 * Groups a media entry's video variants under three keys, one per bandwidth or resolution, each
 * mapped to its own type. Missing variants stay null and are dropped on output.
 */
package com.lenovo.newsapp.model.instagram;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "low_bandwidth",
    "standard_resolution",
    "low_resolution"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class Videos {

    @JsonProperty("low_bandwidth")
    public LowBandwidth lowBandwidth;
    @JsonProperty("standard_resolution")
    public StandardResolution standardResolution;
    @JsonProperty("low_resolution")
    public LowResolution lowResolution;

}
