/*
 * Checks HashtagsQueryBuilder.get, which joins hashtags with " OR " into a Twitter search query.
 */
package com.lenovo.newsapp.model.twitter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The Twitter search query for the hashtags of the app settings. */
@RunWith(RobolectricTestRunner.class)
public class HashtagsQueryBuilderTest {

    @Test
    public void anyOfTheHashtagsMatchesAndBlankOnesAreLeftOut() {
        // Surrounding spaces are trimmed, and null, empty and blank entries are dropped without
        // leaving an empty OR term.
        assertEquals("#CompanyNews OR #Innovation OR #TechWorld",
                HashtagsQueryBuilder.get(Arrays.asList("#CompanyNews", " #Innovation ", null, "", "  ", "#TechWorld")));
        assertEquals("#CompanyNews", HashtagsQueryBuilder.get(Collections.singletonList("#CompanyNews")));
        // An empty list and null both give an empty string, not null.
        assertEquals("", HashtagsQueryBuilder.get(Collections.<String>emptyList()));
        assertEquals("", HashtagsQueryBuilder.get(null));
    }
}
