/*
 * Base screen with a collapsing toolbar, tab bar and view pager that swaps fragments into one
 * container. onCreate sets up the language, inflates the layout and installs the toolbar as the
 * action bar. tabLayout and tabsAdapter are never assigned here, so onResume titles the collapsing
 * bar after the selected tab only once they exist. Both switch methods replace the container's
 * fragment and record it in fragmentforResumeActivity. getCurrentFragment returns that record, so
 * the next shared-element switch can give the outgoing fragment an exit fade.
 */
package base.activity;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.adapter.TabFragment;
import com.lenovo.newsapp.adapter.TabsPageAdapter;
import com.lenovo.newsapp.application.ApplicationConfig;

@SuppressWarnings("ResourceType")
public abstract class BaseActivityWithTabs extends MustBeConnectedActivity {

    /**
     * Prefix of the shared-element name; switchToFragmentWithSharedElementTransition appends the
     * index, so index 3 maps the view to SHARED_IMAGE + 3.
     */
    public final static String SHARED_IMAGE = "sharedImage";


    public TabLayout tabLayout;
    public ViewPager viewPager;
    Toolbar toolbar;

    public CollapsingToolbarLayout collapsingBarLayout;
    /**
     * In this class it is only set by the two switch methods, so popping the back stack does not
     * change it.
     */
    protected Fragment fragmentforResumeActivity;

    public TabsPageAdapter tabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Runs before setContentView, so whatever it changes is already in place when the layout
        // inflates.
        ApplicationConfig.getAppConfig().getLanguageSettings().enforceLanguage(this);

        setContentView(R.layout.activity_base_with_tabs);

        collapsingBarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingBarLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_include);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        // getSupportActionBar in showUpButton depends on this call having run.
        setSupportActionBar(toolbar);

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Titling is skipped until tabLayout, toolbar and tabsAdapter all exist. The adapter item
        // at the selected position is cast to TabFragment, so every page it returns must be one.
        if (tabLayout != null) {

            if (toolbar != null) {
                if (tabsAdapter != null) {
                    int position = tabLayout.getSelectedTabPosition();
                    TabFragment fragment = (TabFragment) tabsAdapter.getItem(position);

                    int idTitle = fragment.getTitleRes();

                    collapsingBarLayout.setTitle(getString(idTitle));
                }
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Shows the up arrow and home on the action bar and rebuilds the options menu. The animator
     * runs 400 ms when expand is true and 5 ms otherwise.
     */
    public void showUpButton(boolean expand) {
        final ActionBar actionBar = getSupportActionBar();

        ValueAnimator a = ValueAnimator.ofFloat(0, 1);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) (Float) animation.getAnimatedValue();
            }
        });

        a.setInterpolator(new DecelerateInterpolator());
        a.setDuration(expand ? 400 : 5);
        a.start();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        invalidateOptionsMenu();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * return the currently fragment
     */
    protected Fragment getCurrentFragment() {
        return fragmentforResumeActivity;
    }

    public Fragment getFragmentforResumeActivity() {
        return fragmentforResumeActivity;
    }


    /**
     * Moves bounds and transforms together over 200 ms; below Lollipop the constructor leaves the
     * set empty.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class DetailsTransition extends TransitionSet {

        public DetailsTransition() {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                setOrdering(ORDERING_TOGETHER);
                addTransition(new ChangeBounds()).addTransition(new ChangeTransform());
                setDuration(200);
            }
        }
    }

    /**
     * Animates view as the shared element while newFragment replaces the container. The change is
     * pushed onto the back stack under the fragment's simple class name.
     */
    public void switchToFragmentWithSharedElementTransition(Fragment newFragment, View view, int indexView) {

        // Transitions are set only on Lollipop and later. The outgoing fragment fades only if a
        // previous switch recorded one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            newFragment.setSharedElementEnterTransition(new DetailsTransition());
            newFragment.setEnterTransition(new Fade());
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.setExitTransition(new Fade());
            }
        }
        String fragmentName = newFragment.getClass().getSimpleName();


        // commitAllowingStateLoss lets the commit proceed even after the activity state was saved,
        // though such a change is not restored.
        getSupportFragmentManager().beginTransaction()
                .addSharedElement(view, SHARED_IMAGE + indexView)
                .replace(R.id.container_fragment, newFragment, fragmentName)
                .addToBackStack(fragmentName)
                .commitAllowingStateLoss();

        // Runs the commit at once, so the new fragment is attached before it is recorded as
        // current.
        getSupportFragmentManager().executePendingTransactions();
        fragmentforResumeActivity = newFragment;

    }

    /**
     * Fades newFragment into the container under its simple class name, adding it to the back
     * stack only if addBackStack is true. Unlike the shared-element variant, the commit stays
     * pending.
     */
    public void switchToFragment(Fragment newFragment, boolean addBackStack) {

        try {
            String fragmentName = newFragment.getClass().getSimpleName();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.replace(R.id.container_fragment, newFragment, fragmentName);
            if (addBackStack) {
                transaction.addToBackStack(fragmentName);
            }
            transaction.commitAllowingStateLoss();

            fragmentforResumeActivity = newFragment;
        } catch (IllegalStateException e) {
            Log.d("BaseActivity", "not is possible commit-> " + newFragment.getClass().getName());
        }
    }

    /**
     * tabsAdapter must already be set, since this class never assigns it.
     */
    public void setFragmentAsDirty(int position) {
        tabsAdapter.setFragmentAsDirty(position);
    }
}
