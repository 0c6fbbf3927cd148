package com.lenovo.newsapp.model.category;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.adapter.SelectPreferenceAdapter;
import com.lenovo.newsapp.model.Category;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.utils.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Handles the "on subscription click" events for {@link Category Categories} and their initialization. */
public class CategoriesListController {

    // FIELDS
    private SelectPreferenceAdapter adapter;
    /**
     * Kept for the controller's lifetime; the Vault lookup and string resources both read through
     * it.
     */
    private final Context ctx;

    /**
     * Index 0 is always the "select all" label, so entry i + 1 names categories.get(i).
     */
    private List<String> categoriesNames;
    private List<Category> categories;
    private List<Category> companyNewsCategories;
    /**
     * Same indexing as categoriesNames: slot 0 is "All", slot i + 1 belongs to categories.get(i).
     */
    private boolean[] categoriesToggle;


    /** Constructor */
    public CategoriesListController(Context ctx) {
        this.ctx = ctx;
        loadAndOrganizeData();
    }


    /**
     * The on click listener for the {@link SelectPreferenceAdapter} ListView.
     */
    AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions match categoriesNames, so position 0 is "All" and position p maps to
            // categories.get(p - 1).
            boolean isCategorySelected = adapter.getItemState(position), areAllItemsSelected;

            // Toggle the clicked item
            isCategorySelected = !isCategorySelected;
            adapter.setItemState(position, isCategorySelected);

            // Clicking "All" copies its new state to every row; the loop also rewrites row 0 with
            // the same value.
            if (position == 0) {
                // "All" was clicked
                for (int i = 0; i < categoriesNames.size(); i++) {
                    adapter.setItemState(i, isCategorySelected);
                }

            } else {
                // other than "all" was clicked
                if (isCategorySelected) {
                    areAllItemsSelected = true;

                    // Starts at 1 so the "All" row does not count toward whether every real
                    // category is selected.
                    for (int i = 1; i < categoriesNames.size(); i++) {
                        if (!adapter.getItemState(i)) {
                            areAllItemsSelected = false;
                            break;
                        }
                    }
                    adapter.setItemState(0, areAllItemsSelected);

                } else {
                    // Unchecking any single category must clear "All", since not every category
                    // stays selected.
                    adapter.setItemState(0, false);
                }
            }

            // State changes are only drawn after this call; without it the rows keep their old
            // checkmarks.
            adapter.notifyDataSetChanged();
        }
    };


    /** Gets all {@link Category Categories} from contentful. */
    private void fetchAllCategories() {
        // Usually empty or small; the capacity is only a size hint.
        companyNewsCategories = new ArrayList<>(2);
        Vault vault = Vault.with(ctx, LCLiteSpace.class);

        // Get all categories and sort them
        categories = vault.fetch(Category.class).all();
        // Sort before building names and toggles, since both rely on this order for their index
        // mapping.
        Collections.sort(categories, Category::compare);

        // No need to show that category in Settings
        for (Category c : vault.fetch(Category.class).all("en-US")) { // company news is looked up by its English name
            // Matching is case-insensitive and ignores surrounding whitespace, so " Company News "
            // also matches.
            if (c.name.toLowerCase().trim().contentEquals("company news"))
                companyNewsCategories.add(c);
        }

        // Removal goes by equality with objects from a second, English-locale fetch; company news
        // stays out of the list but is still subscribed later.
        if (companyNewsCategories.size() > 0)
            categories.removeAll(companyNewsCategories);
    }

    /** Adds all {@link Category Categories} names from our category list to a new list that contains only the names. */
    private void createCategoriesNamesList() {
        // One name per category, plus an extra one for "selectAll"
        categoriesNames = new ArrayList<>(categories.size() + 1);

        // Inserted first so that every category name ends up shifted by one.
        categoriesNames.add(0, ctx.getResources().getString(R.string.selectAll));

        // Add all the category names to our ListView adapter
        for (Category c : categories)
            categoriesNames.add(c.name);
    }

    /** Loads the {@link Category Categories} we already have in Prefs and creates an array of toggle states. */
    private void createCategoriesToggleArray() {
        // Subscriptions are stored as "c_" plus the remote id; a missing set counts as no
        // subscriptions.
        Set<String> subscribers = Prefs.getInstance().getStringSet(
                "channelsSubscribers", new HashSet<>());
        boolean allCategoriesSelected = true;
        // One slot more than categories, for "All"; with no categories only slot 0 exists and it
        // becomes true.
        categoriesToggle = new boolean[categoriesNames.size()];

        // Load and map subscriptions from prefs
        for (int i = 0; i < categories.size(); i++)
            if (subscribers.contains("c_" + categories.get(i).remoteId())) {
                categoriesToggle[i + 1] = true;
            } else {
                categoriesToggle[i + 1] = false;
                allCategoriesSelected = false;
            }

        // If all existing categories are selected, make the first element selected (that's its index)
        categoriesToggle[0] = allCategoriesSelected;
    }

    /** Fetches {@link Category Categories} from Contentful, creates their names array and toggle states array. */
    private void loadAndOrganizeData() {
        // Order matters: names need the filtered, sorted categories, and toggles need the names'
        // size.
        fetchAllCategories();
        createCategoriesNamesList();
        createCategoriesToggleArray();
    }

    /**
     * Creates the ListView and populates it with Contentful Categories.
     * @return The ListView containing the categories.
     */
    public ListView createReadyToUsePreferencesListView(Activity owner, ViewGroup root) {
        // Inflated with attachToRoot false so the caller decides where the list goes.
        ListView list = (ListView) owner.getLayoutInflater().inflate(
                R.layout.listview_select_preferences, root, false);

        // Must run before getSubscribedCategories or onConfirmSelection, which read adapter and
        // would otherwise hit null.
        adapter = createSelectCategoriesAdapter(owner);
        list.setAdapter(adapter);
        list.setOnItemClickListener(onClickListener);
        return list;
    }

    /**
     * Searches the ListView items for toggled states and creates a Set
     * with the string id of the toggled items and all company news (since it's always included).
     *
     * @return The Set<String> with the saved subscribed categories.
     */
    public Set<String> getSubscribedCategories () {
        // Iterate through the whole listView and see which ones are still selected
        // Start from 1 because index 0 is "All"
        Set<String> channels = new HashSet<>();

        // Index i - 1 undoes the one-row offset added by the "All" entry.
        for (int i = 1; i < categoriesNames.size(); i++) {
            if (adapter.getItemState(i))
                channels.add("c_" + categories.get(i - 1).remoteId());
        }

        // Add the company news to the Set (always on)
        if (companyNewsCategories.size() > 0)
            for (Category category : companyNewsCategories)
                channels.add("c_" + category.remoteId());

        return channels;
    }

    /**
     * Initializes the list of categories and their toggled states.
     * @return The list as a SelectPreferenceAdapter.
     */
    private SelectPreferenceAdapter createSelectCategoriesAdapter(Activity owner) {
        SelectPreferenceAdapter adapter = new SelectPreferenceAdapter(owner, R.layout.row_select_preference);

        // Load categories names into list
        adapter.setCategories(categoriesNames);
        // Shares the toggle array built at load time as the initial states.
        adapter.setItemsState(categoriesToggle);

        return adapter;
    }


    // Saves the categories selected in the list to Prefs
    public void onConfirmSelection () {
        // Company news ids are always part of this set, even when the user picked nothing.
        Set<String> selectedCategories = getSubscribedCategories();

        // Save the "ALL" pref and the actual categories chosen by user
        Prefs.getInstance().edit().putBoolean("allCategoriesSelected", adapter.getItemState(0)).apply();
        // The stored set replaces the previous subscriptions entirely and uses the same "c_"
        // format read in createCategoriesToggleArray.
        Prefs.getInstance().edit().putStringSet("channelsSubscribers", selectedCategories).apply();
        // Let the app know that the selection was already done
        Prefs.getInstance().edit().putBoolean("hasPickedCategories", true).apply();
    }

    /**
     * Marks the picking step as done without saving any categories, for flows that skip the list.
     */
    public static void registerSelectionHasBeenDone () {
        // Let the app know that the selection was already done
        Prefs.getInstance().edit().putBoolean("hasPickedCategories", true).apply();
    }
}
