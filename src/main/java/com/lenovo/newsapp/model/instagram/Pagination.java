/*
 * Collects paging cursor ids and any deprecation warning from a response as strings. With no
 * property order annotation, written key order is not fixed here; unknown keys are skipped when
 * reading.
 */
package com.lenovo.newsapp.model.instagram;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
public class Pagination {

    @JsonProperty("next_min_id")
    public String nextMinId;

    @JsonProperty("min_tag_id")
    public String minTagId;

    @JsonProperty("deprecation_warning")
    public String deprecationWarning;

    @JsonProperty("next_max_tag_id")
    public String nextMaxTagId;

    @JsonProperty("max_tag_id")
    public String maxTagId;
}
