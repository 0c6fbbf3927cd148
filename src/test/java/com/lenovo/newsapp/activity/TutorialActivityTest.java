/*
 * Tests the first-run tutorial with its category list. setUp builds TutorialActivity, finds the
 * first ListView in its window and keeps that list's SelectPreferenceAdapter; tests click rows by
 * position, where 0 is "Select all" and 4 is Products. Pressing Next on the category page saves
 * the subscriptions, the third press reads Done, marks the tutorial shown and starts RootActivity.
 * Another test checks that a choice made after the activity is recreated is still saved. The
 * "Select all" test checks how row 0 and the other rows keep each other's checks in step.
 */
package com.lenovo.newsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.adapter.SelectPreferenceAdapter;
import com.lenovo.newsapp.persistence.TutorialHasBeenShownStorage;
import com.lenovo.newsapp.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * Replaced by the recreate test with a rebuilt activity, so the fields below refer to the
     * activity setUp built.
     */
    private TutorialActivity activity;
    /**
     * Found by a search of the decor view, not by id.
     */
    private ListView categories;
    private SelectPreferenceAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        categories = find(activity.getWindow().getDecorView(), ListView.class);
        adapter = (SelectPreferenceAdapter) categories.getAdapter();
    }

    @Test
    public void threePagesSaveTheCategoriesAndDoneOpensTheMainScreen() {
        // The seeded categories, sorted, with "select all" first and without Company News.
        assertEquals(Arrays.asList("Select all", "Events", "Innovation", "People", "Products"), names());
        // Position 4 is Products in the list asserted just above.
        categories.performItemClick(null, 4, 4);

        TextView next = activity.findViewById(R.id.nextBtnView);
        assertEquals("Next", next.getText().toString());
        next.performClick();
        TestHost.await(() -> true);
        // Company News is saved with the chosen Products even though the list never offers it.
        assertEquals(new HashSet<>(Arrays.asList("c_cat-products", "c_cat-company-news")),
                Prefs.getInstance().getStringSet("channelsSubscribers", null));
        // The second press reaches the last page, where the button reads Done.
        next.performClick();
        assertEquals("Done", next.getText().toString());
        // Only the Done press marks the tutorial as shown.
        assertFalse(new TutorialHasBeenShownStorage().hasShownTutorial());
        next.performClick();
        assertTrue(new TutorialHasBeenShownStorage().hasShownTutorial());
        assertEquals(RootActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoriesChosenAfterTheScreenWasRecreatedAreSaved() {
        // recreate() destroys and rebuilds the activity, so the list and button are looked up
        // again in the new one instead of using the fields from setUp.
        activity = Robolectric.buildActivity(TutorialActivity.class).setup().recreate().get();
        find(activity.getWindow().getDecorView(), ListView.class).performItemClick(null, 4, 4);
        activity.findViewById(R.id.nextBtnView).performClick();
        TestHost.await(() -> true);
        assertEquals(new HashSet<>(Arrays.asList("c_cat-products", "c_cat-company-news")),
                Prefs.getInstance().getStringSet("channelsSubscribers", null));
    }

    @Test
    public void selectAllChecksEveryCategoryAndFollowsThem() {
        // Checking "Select all" checks every row.
        categories.performItemClick(null, 0, 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            assertTrue(adapter.getItemState(i));
        }
        // Unchecking one category (row 2, Innovation) clears "Select all" but leaves the other
        // categories, such as row 1, checked.
        categories.performItemClick(null, 2, 2);
        assertFalse(adapter.getItemState(0));
        assertTrue(adapter.getItemState(1));
        // Re-checking that row makes all categories checked again, so "Select all" turns back on
        // by itself.
        categories.performItemClick(null, 2, 2);
        assertTrue(adapter.getItemState(0));
        categories.performItemClick(null, 0, 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            assertFalse(adapter.getItemState(i));
        }
    }


    /**
     * Adapter items in row order, compared with the expected labels.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i));
        }
        return names;
    }

    /**
     * Depth-first, in preorder: the view itself is checked before its children, and the first
     * match wins; null when no view of that type is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
