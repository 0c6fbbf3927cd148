/*
 * Holds the response's status code from the meta block; it is an Integer, so a missing code leaves
 * it null rather than 0.
 */
package com.lenovo.newsapp.model.instagram;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "code"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class Meta {

    @JsonProperty("code")
    public Integer code;

}
