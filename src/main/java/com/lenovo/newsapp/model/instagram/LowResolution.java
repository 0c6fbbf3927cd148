package com.lenovo.newsapp.model.instagram;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * No field of the object is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class LowResolution {
}
