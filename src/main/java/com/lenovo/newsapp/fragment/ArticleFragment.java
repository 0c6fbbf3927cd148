/*
 * Shows one article, looked up by its remote id in a local Contentful Vault store, with a
 * swipeable cover-image gallery, a category line, title, author and date, share, comment and like
 * controls, and a body rendered from markdown. onCreateView reads the id and stack position from
 * the arguments built by newInstance, fetches the article synchronously, and then onBindViews
 * fills the bound views and starts a background task that converts the markdown to HTML and splits
 * it into typed pieces. When that task succeeds, one WebView per piece is configured, loaded with
 * a base URL suited to its type, and appended to mainContainer in order. Like and comment labels
 * are refreshed on every onResume through StatsController.
 */
package com.lenovo.newsapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import base.activity.BaseActivityWithTabs;
import base.fragment.MustBeConnectedFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.contentful.vault.Vault;
import com.github.rjeschke.txtmark.Processor;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.activity.CommentingActivity;
import com.lenovo.newsapp.activity.EntryDetailActivity;
import com.lenovo.newsapp.activity.ShowImage;
import com.lenovo.newsapp.adapter.ArticleImagesPagerAdapter;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.model.Article;
import com.lenovo.newsapp.model.Category;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.model.StatsController;
import com.lenovo.newsapp.utils.AnalyticsUtils;
import com.lenovo.newsapp.utils.AppInstalledUtils;
import com.lenovo.newsapp.utils.FormatterUtils;
import com.lenovo.newsapp.utils.ShareUtils;
import com.lenovo.newsapp.utils.TypedHtml;
import com.lenovo.newsapp.utils.TypedHtmlSplitter;
import com.nanotasks.BackgroundWork;
import com.nanotasks.Completion;
import com.nanotasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ArticleFragment extends MustBeConnectedFragment {

    /**
     * Bundle key for the remote id; fetchArticle matches this value against the remote_id column.
     */
    public static final String ARTICLE_ID = "ARTICLE_ID";
    private String articleId;
    private Article article;

    /**
     * view used with systemtransitions to animate from list view entry to article when the user
     * clicks on a entry and opens the article screen
     */
    private ImageView firstImageView;
    /**
     * Bundle key for the fragment's position on the article stack; the value becomes part of the
     * first gallery image's transition name, so each stacked fragment gives its image a distinct
     * name.
     */
    private static final String POSITION = "POSITION";
    private int firstImagePositionInArticleList;

    /**
     * Taken from the hosting EntryDetailActivity when there is one; it stays null under any other
     * host, and then the share button does nothing.
     */
    private ShareUtils share;
    private static final String TAG = "ArticleFragment";

    /**
     * opens the clicked gallery image in full screen
     */
    View.OnClickListener goToFullImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag must hold the image's Integer page index set on the view by the gallery
            // adapter; ShowImage receives it together with the article id as extras.
            int position = (int) v.getTag();

            Intent intent = new Intent(getActivity(), ShowImage.class);
            intent.putExtra("articleId", articleId);
            intent.putExtra("position", position);
            getActivity().startActivity(intent);
        }
    };
    @BindView(R.id.imageGalleryContainer)
    View imageGalleryContainer;
    @BindView(R.id.imageGallery)
    ViewPager imageGallery;
    @BindView(R.id.imageGradient)
    ImageView imageGradient;
    @BindView(R.id.indicatorContainer)
    LinearLayout indicatorContainer;
    /**
     * Maps page index to its indicator dot; it is filled only when the article has more than one
     * cover image, and the page-change listener reads it to recolor the dots.
     */
    private Map<Integer, View> imageIndicatorMap;
    /**
     * Both indicator backgrounds are loaded in initImageIndicator before any dot is made; white
     * marks the current page and grey marks the others.
     */
    private Drawable greyDrawable;
    private Drawable whiteDrawable;
    private ArticleImagesPagerAdapter imageGalleryAdapter;
    @BindView(R.id.categories)
    TextView categories;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.userNameAndDate)
    HtmlTextView userNameAndDate;
    @BindView(R.id.shareBtn)
    View shareBtn;
    @BindView(R.id.commentsTextLabelBtn)
    TextView commentingTextLabelBtn;
    @BindView(R.id.commentBt)
    ImageView commentBt;
    @BindView(R.id.comment_container)
    LinearLayout commentContainer;
    @BindView(R.id.likesTextLabelBtn)
    TextView likesTextLabelBtn;
    @BindView(R.id.likeBt)
    ImageView likeBt;
    @BindView(R.id.like_container)
    LinearLayout likeContainer;
    @BindView(R.id.mainContainer)
    LinearLayout mainContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    /**
     * every article fragment needs to know the unique ID of the entry and
     * the position of the article fragment on the articles stack
     *
     * @param articleId
     * @param positionOnArticleStack
     */
    public static Fragment newInstance(String articleId, int positionOnArticleStack) {

        // The arguments bundle survives fragment re-creation, so onCreateView rereads both values
        // from it rather than relying on fields.
        Bundle args = new Bundle();
        args.putString(ARTICLE_ID, articleId);
        args.putInt(POSITION, positionOnArticleStack);

        ArticleFragment articleFragment = new ArticleFragment();
        articleFragment.setArguments(args);
        return articleFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title and up-button reset happen only when the fragment is restored from saved
        // state; on a first creation this method does nothing beyond the super call.
        if (savedInstanceState == null) return;

        // The cast to BaseActivityWithTabs throws under any other host; the catch logs it, and by
        // then the title is already set.
        try {
            setTitle();
            ((BaseActivityWithTabs) getActivity()).showUpButton(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        getActivity().setTitle(R.string.drawer_item_my_news);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ApplicationConfig.getAppConfig().getLanguageSettings().enforceLanguage(getActivity());

        View view = inflater.inflate(R.layout.fragment_article, container, false);
        // Binding must come before onBindViews, which writes to the bound fields; ButterKnife
        // fills them through ArticleFragment_ViewBinding.
        ButterKnife.bind(this, view);
        // This runs before the share listener exists, and the listener repeats the lookup on click
        // if it finds nothing here.
        tryToRecoverShareObject();

        articleId = getArguments().getString(ARTICLE_ID);
        firstImagePositionInArticleList = getArguments().getInt(POSITION);
        // fetchArticle runs on the UI thread and must finish before onBindViews, which returns
        // early and leaves the layout unfilled when no article matched.
        fetchArticle();
        onBindViews();

        //Analytics data
        if (AnalyticsUtils.shouldGatherData()) {
            // Any failure while reading the article's fields, including a null article or author,
            // is caught and printed, so analytics cannot stop the view from being returned.
            try {
                HashMap<String, String> data = new HashMap<>();
                data.put("com.lenovo.newsapp.section", "NewsDetail");
                data.put("com.lenovo.newsapp.articleView", "1");
                data.put("com.lenovo.newsapp.article.headline", article.title);
                data.put("com.lenovo.newsapp.article.author", article.author.name);
                data.put("com.lenovo.newsapp.article.publishDate", article.date);
                // Category names in article order, each followed by a space, duplicates kept; for
                // example, categories Tech and Apps give "Tech Apps ".
                data.put("com.lenovo.newsapp.article.categories", buildArticlesStringForAnalytics());
                AnalyticsUtils.trackState("Article", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The comments label is set back to its plain text before StatsController fetches the
        // counts and updates the comment label, like icon and like count.
        resetCommentingUi();

        StatsController.fetchStatsAndUpdate(getActivity(), articleId, commentingTextLabelBtn, likeBt, likesTextLabelBtn);
    }

    private void resetCommentingUi() {
            commentingTextLabelBtn.setText(getString(R.string.comments));
    }

    /**
     * Returns without change when the host is not an EntryDetailActivity, leaving share null.
     */
    private void tryToRecoverShareObject() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof EntryDetailActivity) {
            EntryDetailActivity entryDetailActivity = (EntryDetailActivity) activity;
            share = entryDetailActivity.getShare();
        }
    }

    /**
     * Unlike buildCategoriesLabel, this keeps the article's order and any duplicate names.
     */
    private String buildArticlesStringForAnalytics() {
        StringBuilder builder = new StringBuilder();
        for (Category cat : article.categories) {
            builder.append(cat.name).append(" ");
        }

        return builder.toString();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppInstalledUtils.buildCache(getActivity());
        resetCommentingUi();
    }

    /**
     * getting values from entry to populate the UI
     */
    private void onBindViews() {
        // Without an article nothing is bound: the gallery, labels and click handlers keep their
        // layout defaults.
        if (article == null) {
            return;
        }


        // Three cases: no images hides the gallery and gradient, one image hides only the dots and
        // gradient, and two or more build one dot per image and fade the gradient in.
        if (article.coverImages != null && article.coverImages.size() > 0) {
            imageGalleryAdapter =
                    new ArticleImagesPagerAdapter(
                            getActivity(),
                            article.coverImages,
                            new ArticleImagesPagerAdapter.OnFirstImageInstantiatedListener() {
                                @Override
                                public void onFirstImageInstantiated(ImageView imageView) {
                                    // Keeps the first page's view and names it "sharedImage" plus
                                    // the stack position, for example sharedImage3 for position 3,
                                    // so the list-to-article transition can target it.
                                    firstImageView = imageView;

                                    ViewCompat.setTransitionName(imageView, "sharedImage" + firstImagePositionInArticleList);
                                }
                            });
            imageGalleryAdapter.setOnClickListener(goToFullImage);
            imageGallery.setAdapter(imageGalleryAdapter);
            if (article.coverImages.size() > 1) {
                initImageIndicator(article.coverImages.size());
            }else {
                indicatorContainer.setVisibility(View.INVISIBLE);
                imageGradient.setVisibility(View.GONE);
            }
        }else {
            imageGalleryContainer.setVisibility(View.GONE);
            imageGradient.setVisibility(View.GONE);
        }

        /**
         * get the category labels for the second line, of the first row in the article
         */
        categories.setText(buildCategoriesLabel());

        /**
         * get title for article
         */
        title.setText(article.title);

        // A missing author hides the whole line, because the HTML builder reads the author's name.
        if (article.author != null) {
            userNameAndDate.setHtmlFromString(buildHtmlStringForUsernameAndDate(),
                                              new HtmlTextView.RemoteImageGetter());
        } else {
            userNameAndDate.setVisibility(View.GONE);
        }

        // Built once per bind and captured by the click listener below.
        final String shareUrl = ShareUtils.makeArticleShareUrl(articleId);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no share object was found at creation, one more lookup runs on click; when
                // that also fails, the click is ignored.
                if (share != null) {
                    share.shareEntry(article.title, shareUrl);
                }else {
                    tryToRecoverShareObject();
                    if (share != null) {
                        share.shareEntry(article.title, shareUrl);
                    }
                }
            }
        });

        commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the commenting screen for this entry; overridePendingTransition is called
                // right after startActivity so the slide animation applies to that transition.
                Intent intent = new Intent(getContext(), CommentingActivity.class);
                intent.putExtra("ENTRY_ID", articleId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // StatsController supplies the listener itself, bound to the same like icon and label that
        // onResume refreshes.
        likeContainer.setOnClickListener(StatsController.toggleLikeEntry(getActivity(), articleId, likeBt, likesTextLabelBtn));

        // Body rendering starts last, after every other view has been bound.
        convertMarkdownToHtmlAndRenderItInWebViews(article.text);
    }

    private void convertMarkdownToHtmlAndRenderItInWebViews(final String markdown) {
        // Markdown parsing and splitting run off the UI thread; the Completion receives either the
        // list or the exception, and an error is only logged, which leaves the body empty.
        Tasks.executeInBackground(getContext(), new BackgroundWork<List<TypedHtml>>() {

            @Override
            public List<TypedHtml> doInBackground() throws Exception {

                // txtmark turns the markdown into one HTML string; TypedHtmlSplitter then cuts it
                // into pieces tagged by kind, such as native content, tweet or YouTube video, and
                // each piece gets its own WebView.
                String rawHtml = Processor.process(markdown);
                return TypedHtmlSplitter.splitHtmlIntoTypedHtmlList(rawHtml);
            }
        }, new Completion<List<TypedHtml>>() {

            @Override
            public void onSuccess(Context context, List<TypedHtml> result) {
                createWebViewsAndLoadHtmlWithProperBaseUrl(result);
            }

            @Override
            public void onError(Context context, Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        });
    }

    private void createWebViewsAndLoadHtmlWithProperBaseUrl(List<TypedHtml> typedHtmlList) {
        FragmentActivity activity = getActivity();
        // The callback can arrive after the fragment has left its activity; with no activity there
        // is nothing to create the views with, so the result is dropped.
        if(activity == null) return;
        // All WebViews are created and configured before any content is loaded, and the list index
        // matches the piece index, so the body keeps its order.
        List<WebView> webViews = new ArrayList<>(typedHtmlList.size());
        for(int i = 0; i< typedHtmlList.size(); i++){
            webViews.add(new WebView(activity));
        }
        setDefaultConfigurationWebViews(webViews);

        for (int i = 0; i < typedHtmlList.size(); i++) {
            TypedHtml typedHtml = typedHtmlList.get(i);
            WebView w = webViews.get(i);
            switch (typedHtml.type) {
                case NativeResources: {
                    StringBuilder sb = new StringBuilder();
                    sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"css/reset.css\">").append("<body>");

                    ApplicationConfig appConfig = ApplicationConfig.getAppConfig();

                    for (String script : appConfig.getWebScripts()) {
                        sb.append("<script>").append(script).append("</script>");
                    }

                    String html = typedHtml.html;
                    // Image width in dp used when no screen measurement replaces it.
                    float maxImageWidthPoints = 300;
                    if (activity != null) {
                        WindowManager windowManager = activity.getWindowManager();
                        Display display = windowManager.getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

                        // getDimension returns pixels, so dividing by density gives dp, the same
                        // unit as maxWidthInDp; only one margin is subtracted.
                        float horizontalContentMargin = activity.getResources().getDimension(R.dimen.activity_horizontal_margin) / metrics.density;

                        float maxWidthInDp = size.x / metrics.density;

                        // Example: a 1080 px wide screen at density 3 is 360 dp, and with a 16 dp
                        // margin the images get 344 dp.
                        maxImageWidthPoints = maxWidthInDp - horizontalContentMargin;
                    }

                    String htmlWithFixedImages = html.replaceAll("img src=\"//", "img width=\"" + maxImageWidthPoints + "\" src=\"http://");

                    sb.append(htmlWithFixedImages).append("</body>");
                    String data = sb.toString();
                    String baseUrl = "file:///android_asset/";

                    w.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
                }
                break;
                case Tweet: {
                    // The Twitter origin as base URL makes relative and protocol-relative URLs in
                    // the embed resolve there instead of to local assets.
                    String baseUrl = "https://twitter.com";
                    w.loadDataWithBaseURL(baseUrl, typedHtml.html, "text/html", "UTF-8", null);
                }
                break;
                case YouTubeVideo: {
                    String baseUrl = "https://www.youtube.com";

                    StringBuilder sb = new StringBuilder();

                    // The wrapper keeps a 16:9 box: height 0 with bottom padding of 56.25% of the
                    // width, and the iframe fills it absolutely; a 360 dp wide view gives 202.5 dp
                    // of video area plus the 25px top padding.
                    sb.append("<style>")
                            .append(".wrapper {\n" +
                                            "\tposition: relative;\n" +
                                            "\tpadding-bottom: 56.25%; /* 16:9 */\n" +
                                            "\tpadding-top: 25px;\n" +
                                            "\theight: 0;\n" +
                                            "}\n" +
                                            ".wrapper iframe {\n" +
                                            "\tposition: absolute;\n" +
                                            "\ttop: 0;\n" +
                                            "\tleft: 0;\n" +
                                            "\twidth: 100%;\n" +
                                            "\theight: 100%;\n" +
                                            "}")
                            .append("</style>")
                            .append("<div class=\"wrapper\">").append(typedHtml.html).append("</div>");

                    w.loadDataWithBaseURL(baseUrl, sb.toString(), "text/html", "UTF-8", null);
                }
                // A piece of any other type gets a configured but blank WebView, which is still
                // added below.
                default:
                    //none
            }
        }

        // Full width, with the height following the loaded content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        //Now the web views are correctly loaded, can be safely added to UI
        for(WebView wv : webViews){
            // Added after any views already in mainContainer, in the same order as the pieces.
            mainContainer.addView(wv,layoutParams);
        }
    }

    /**
     * Need for a sensible default configuration since we will deal with markdown files that
     * can contain html, images and embeded iframes and javascript
     *
     * @param webViews
     */
    private void setDefaultConfigurationWebViews(List<WebView> webViews) {

        // JavaScript, automatic window opening and DOM storage are enabled for every piece because
        // the content can embed scripts and iframes; LOAD_NO_CACHE makes every load go to the
        // network.
        for(WebView w : webViews){
            WebSettings settings = w.getSettings();
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDefaultTextEncodingName("utf-8");
            // Routes each page's console output to logcat.
            w.setWebChromeClient(new MyWebChromeClient());

            // This is a process-wide static switch, so setting it again for each WebView has the
            // same effect each time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            w.setOnTouchListener(new View.OnTouchListener() {

                private float downX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes multi-touch events, so the WebView never receives
                    // pinch gestures.
                    if (event.getPointerCount() > 1) {
                        //Multi touch detected
                        return true;
                    }

                    // keep the x position fixed to prevent the viewpager from moving
                    // while using the web view to interact with some components
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            downX = event.getX();
                            break;
                        }

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE: {
                            // Each later event reports the x of the finger-down point, so the
                            // WebView sees only vertical movement.
                            event.setLocation(downX, event.getY());
                            break;
                        }
                    }

                    // Returning false lets the WebView still handle the event, with its x
                    // adjusted.
                    return false;
                }
            });
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Logs the message, its line number and its source at debug level; returning true
            // marks the message as handled.
            Log.d(TAG, String.format("%s @ %d: %s", consoleMessage.message(), consoleMessage.lineNumber(),
                                     consoleMessage.sourceId()));
            return true;
        }
    }

    /**
     * Shows one indicator per image so the user can see that he can flip
     * through different images of the article, and fades in the image gradient
     * on top.
     *
     * @param size
     */
    private void initImageIndicator(final int size) {

        // The gradient fades to full opacity over 700 ms; on API 16 and higher, withLayer draws
        // the fade on a hardware layer.
        ViewPropertyAnimator animate = imageGradient.animate();
        animate.alpha(1).setDuration(700);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            animate.withLayer();
        }

        animate.start();
        // Loaded before the loop below, because makeIndicator reads these fields.
        whiteDrawable = getResources().getDrawable(R.drawable.white_indicator_bg);
        greyDrawable = getResources().getDrawable(R.drawable.grey_indicator_bg);

        imageIndicatorMap = new HashMap<>();
        // Dot 0 starts white because the pager opens on page 0.
        for (int i = 0; i < size; i++) {
            View v = makeIndicator(i == 0, indicatorContainer);
            imageIndicatorMap.put(i, v);

            indicatorContainer.addView(v);
        }

        imageGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is visited on each page change: the selected one flashes in from 0.3
                // alpha over 200 ms and turns white, and all the others turn grey.
                for (int i = 0; i < size; i++) {
                    View view = imageIndicatorMap.get(i);
                    if (i == position) {
                        view.setAlpha(0.3f);
                        view.animate().alpha(1f).setDuration(200);
                        changeViewBackground(view, whiteDrawable);
                    }else {
                        changeViewBackground(view, greyDrawable);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View makeIndicator(boolean selected, ViewGroup viewGroup) {
        // Inflated with the container as parent only for its layout params and not attached; the
        // caller adds it.
        View indicator = LayoutInflater.from(getContext()).inflate(R.layout.image_indicator,
                                                               viewGroup, false);

        if (selected) {
            changeViewBackground(indicator, whiteDrawable);
        }else {
            changeViewBackground(indicator, greyDrawable);
        }

        return indicator;
    }

    private void changeViewBackground(View view, Drawable background) {
        // setBackground exists only from API 16; older versions use setBackgroundDrawable to the
        // same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        }else {
            view.setBackgroundDrawable(background);
        }
    }

    private void fetchArticle() {
        // A synchronous query on the calling thread for the first Article whose remote_id equals
        // articleId; the null check in onBindViews covers a missing result.
        article = Vault.with(getActivity(), LCLiteSpace.class)
                .fetch(Article.class)
                .where("remote_id = ?", articleId)
                .first();
    }

    private String buildCategoriesLabel() {

        // The set drops duplicate names, and sorting then gives alphabetical order; for example,
        // Tech, Apps, Tech becomes "Apps | Tech".
        final Set<String> categoriesNames = new HashSet<>(article.categories.size());

        for (Category category : article.categories) {
            categoriesNames.add(category.name);
        }

        final int categoriesCount = categoriesNames.size();
        // An article without categories gets an empty label.
        if (categoriesCount > 0) {

            String[] tempCategoriesNamesArray = new String[categoriesNames.size()];

            int i = 0;

            for (String name : categoriesNames) {
                tempCategoriesNamesArray[i++] = name;
            }

            Arrays.sort(tempCategoriesNamesArray);

            StringBuffer categoriesBuffer = new StringBuffer();

            for (i = 0; i < categoriesCount; i++) {

                String category = tempCategoriesNamesArray[i];

                categoriesBuffer.append(category);

                if (i < categoriesCount - 1) {
                    categoriesBuffer.append(" | ");
                }
            }

            return categoriesBuffer.toString();

        } else {
            return "";
        }
    }

    private String buildHtmlStringForUsernameAndDate() {

        // Masking with 0xffffff drops the alpha byte so that %06X prints exactly six hex digits;
        // for example, 0xFF1A2B3C becomes #1A2B3C.
        int h2Color = getContext().getResources().getColor(R.color.h2) & 0xffffff;
        String formattedString = "<font color=\"#%06X\">%s </font> &nbsp;<font>%s</font>";

        // The author name in the h2 color, a non-breaking space, then article.date parsed by
        // Joda-Time and formatted by FormatterUtils.
        return String.format(
                formattedString,
                h2Color,
                article.author.name,
                FormatterUtils.fullDateFormat(new DateTime(article.date)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
