/*
 * Runs a three-page tutorial in a ViewPager with one button. The button moves forward a page, or
 * on the last page records that the tutorial was shown and restarts the app at RootActivity in a
 * fresh task. The pager adapter keeps each page fragment it builds or restores. When the user
 * reaches page 1, the activity fetches page 0 from that store and has its category list commit the
 * selection. The button label follows the current page through the page-change listener, starting
 * from page 0 in onCreate.
 */
package com.lenovo.newsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.model.category.CategoriesListController;
import com.lenovo.newsapp.persistence.TutorialHasBeenShownStorage;
import com.lenovo.newsapp.utils.AnalyticsUtils;

public class TutorialActivity extends AppCompatActivity {

    /**
     * Builds the three page fragments and records each one in cache as the pager creates or
     * restores it, so getCachedFragment can hand them back by index.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the fragment the pager shows for each page, built or restored, so the activity can
         * reach page 0 later. An entry stays null until the pager has instantiated that position.
         */
        private Fragment[] cache = new Fragment[NUMBER_OF_PAGES];

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The entry written here is overwritten straight away by instantiateItem below, which
            // stores whatever the superclass returns for this position.
            cache[position] = TutorialPageFragment.newInstance(position);
            return cache[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fragment restored after recreation bypasses getItem, so it is cached here too.
            cache[position] = (Fragment) super.instantiateItem(container, position);
            return cache[position];
        }

        /**
         * Gives null for a position the pager has not yet instantiated; an index outside 0..2
         * throws from the array access.
         */
        public Fragment getCachedFragment(int position) {
            return cache[position];
        }

        @Override
        public int getCount() {
            return NUMBER_OF_PAGES;
        }
    }

    /**
     * Sizes the adapter's cache and page count, and fixes the last index, 2, where the button
     * reads Done and ends the tutorial.
     */
    public static final int NUMBER_OF_PAGES = 3;

    /**
     * The {@link FragmentPagerAdapter} that provides a fragment for each
     * tutorial page.
     */
    private SectionsPagerAdapter sectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;

    private TextView nextBtnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(sectionsPagerAdapter);
        viewPager.addOnPageChangeListener(onTutorialPageChangeListener);

        nextBtnView = findViewById(R.id.nextBtnView);

        // ViewPager does not call onPageSelected for the page it starts on, so the label for page
        // 0 is set here once.
        setButtonsVisibilityAndText(0);
        nextBtnView.setOnClickListener(view -> {
            int currentPosition = viewPager.getCurrentItem();
            // On index 2 the click finishes the tutorial. On 0 or 1 it advances one page, e.g.
            // from 1 to 2, which fires onPageSelected and switches the label to Done.
            if (currentPosition == NUMBER_OF_PAGES - 1) {
                registerTutorialCompletionAndGoToRootActivity();
            } else {
                viewPager.setCurrentItem(++currentPosition);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.collectLifecycleData(getApplication());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.pauseCollectingLifecycleData();
    }

    private void registerTutorialCompletionAndGoToRootActivity() {
        // The flag is stored before RootActivity starts, while this activity is still in the task.
        new TutorialHasBeenShownStorage().registerThatTheTutorialHasBeenShown();

        Intent intent = new Intent(TutorialActivity.this, RootActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task first, so Back from
        // RootActivity cannot return to the tutorial.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private ViewPager.OnPageChangeListener onTutorialPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setButtonsVisibilityAndText(position);

            // Arriving at page 1 by button or swipe commits the categories chosen on page 0, and
            // so does coming back to it from page 2. The instanceof test also passes over a null
            // entry when page 0 was never cached.
            if (position == 1) {
                Fragment fragment = sectionsPagerAdapter.getCachedFragment(0);
                if (fragment instanceof TutorialPageFragment) {
                    ((TutorialPageFragment) fragment).confirmCategories();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Changes only the button's text: "done" on the last page, "next" on every other page.
     */
    private void setButtonsVisibilityAndText(int position) {
        if (position == NUMBER_OF_PAGES - 1) {
            nextBtnView.setText(getString(R.string.done));
        } else {
            nextBtnView.setText(getString(R.string.next));
        }
    }

    /**
     * A single tutorial page; the first page hosts the category selection list.
     */
    public static class TutorialPageFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Not referenced.
         */
        private FragmentManager supportFragmentManager;
        /**
         * Set only on page 0 in onCreateView; on pages 1 and 2 it stays null, so confirmCategories
         * does nothing there.
         */
        private CategoriesListController categoriesListController;

        public TutorialPageFragment() {
        }

        /**
         * The page index travels in the arguments bundle, which the framework keeps when it
         * recreates the fragment, so onCreateView can still read it after a restore.
         */
        public static TutorialPageFragment newInstance(int sectionNumber) {
            TutorialPageFragment fragment = new TutorialPageFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int fragmentNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            ViewGroup rootView = (ViewGroup) inflater.inflate(getFragmentLayoutId(fragmentNumber), container, false);

            // The controller's list is sized to full width and content height, and is appended
            // after the children of the inflated page layout.
            if (fragmentNumber == 0) {
                categoriesListController = new CategoriesListController(getContext());
                ListView listView = categoriesListController.createReadyToUsePreferencesListView(getActivity(), rootView);
                listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rootView.addView(listView);
            }

            return rootView;
        }

        public void confirmCategories() {
            if (categoriesListController != null) {
                categoriesListController.onConfirmSelection();
            }
        }

        private int getFragmentLayoutId(int fragmentNumber) {
            switch (fragmentNumber) {
                case 0:
                    return R.layout.fragment_tutorial_page_1;
                case 1:
                    return R.layout.fragment_tutorial_page_2;
                case 2:
                    return R.layout.fragment_tutorial_page_3;
            }
            // Any index outside 0..2 falls back to the first page's layout.
            return R.layout.fragment_tutorial_page_1;
        }
    }
}
