/*
 * Builds SQLite query strings over the per-locale entry, asset and link tables for the main feed,
 * the future-entries feed, and standalone gallery, podcast and video lists. A factory fixes the
 * locale suffix once, either from a ContentLocale or from the stored language code. Every table
 * name is then a model helper's base name plus that suffix. The feed query joins one select per
 * content type with UNION, each limited to entries linked to the categories saved in preferences.
 * It then filters by date, optionally by title characters, and sorts by date. Readers address
 * result columns through the *_COLUMN_INDEX constants and decode the type column with
 * dbQueryEntryTypeToContentType.
 */
package com.lenovo.newsapp.model;

import com.lenovo.newsapp.persistence.LanguageSettings;
import com.lenovo.newsapp.utils.BuildUtils;
import com.lenovo.newsapp.utils.Prefs;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MyNewsQuery {

    /**
     * These are table-name suffixes, not locale codes. For example, "entry_cg9ky2fzda" + ZH gives
     * "entry_cg9ky2fzda$zh", the same name Podcast$$ModelHelper creates with "$" + locale for
     * locale "zh".
     */
    public static final String EN_US = "$en-US";
    public static final String ZH = "$zh";

    /**
     * Positions of the columns in the feed union, whose names come from the first (article)
     * select. Index 7 is shareUrl and has no constant. Because UNION matches columns by position,
     * a podcast row's audio URL lands at LINK_URL_COLUMN_INDEX and its durationLabel at
     * DURATION_COLUMN_INDEX.
     */
    public static final int ID_COLUMN_INDEX = 0;
    public static final int TITLE_COLUMN_INDEX = 1;
    public static final int DATE_COLUMN_INDEX = 2;
    public static final int DESCRIPTION_COLUMN_INDEX = 3;
    public static final int FIRST_IMAGE_COLUMN_INDEX = 4;
    public static final int CATEGORIES_COLUMN_INDEX = 5;
    public static final int FEED_ENTRY_TYPE_COLUMN_INDEX = 6;
    public static final int LINK_URL_COLUMN_INDEX = 8;
    public static final int DURATION_COLUMN_INDEX = 9;

    /**
     * Values written into the `type` column through %d, one per select. CONTENTFUL_VIDEO_TYPE rows
     * come only from buildContentfulVideoFeedQuery.
     */
    public static final int ARTICLE_TYPE = 0;
    public static final int LINK_TYPE = 1;
    public static final int GALLERY_TYPE = 2;
    public static final int PODCAST_TYPE = 3;
    public static final int CONTENTFUL_VIDEO_TYPE = 4;

    /**
     * Suffix such as "$en-US", appended to every table name, including the shared `assets` and
     * `links` tables.
     */
    private final String contentLocale;

    /**
     * Private, so instances come only from the makeQueryBuilder factories, which always pass one
     * of the two suffix constants.
     */
    private MyNewsQuery(String contentLocale) {
        this.contentLocale = contentLocale;
    }

    /**
     * In the case labels, EN_US and ZH are the enum constants; in the constructor calls they
     * resolve to this class's String suffixes. Any value without a case falls back to "$en-US",
     * and a null argument makes the switch throw NullPointerException.
     */
    public static MyNewsQuery makeQueryBuilder(ContentLocale language) {
        switch (language) {
            case EN_US:
                return new MyNewsQuery(EN_US);
            case ZH:
                return new MyNewsQuery(ZH);
        }

        return new MyNewsQuery(EN_US);
    }

    /**
     * Maps the stored language code: "en" and "zh" pick their locale, and any other code falls
     * back to English (US). A null code makes the string switch throw NullPointerException.
     */
    public static MyNewsQuery makeQueryBuilder(LanguageSettings languageSettings) {
        switch (languageSettings.retrieveLanguage()) {
            case "en":
                return makeQueryBuilder(ContentLocale.EN_US);
            case "zh":
                return makeQueryBuilder(ContentLocale.ZH);
        }
        return makeQueryBuilder(ContentLocale.EN_US);
    }

    public static MyNewsQuery makeQueryBuilder() {
        return makeQueryBuilder(new LanguageSettings());
    }

    /**
     * UNION also drops rows that are identical in every column. Wrapping the union as a subquery
     * lets the caller append one WHERE and one ORDER BY over the whole set. Every select passed
     * here must yield the same number of columns.
     */
    private String selectAllUnion(String... queries) {
        return "SELECT * FROM (" + StringUtils.join(queries, " UNION ") + ")";
    }

    /**
     * Keeps a row when displayOnLcLite is NULL or anything other than 'No'. The IS NULL test is
     * needed because NULL != 'No' yields NULL, which would drop the row. Pass "AND" after an
     * existing WHERE, or "WHERE" when none comes before.
     */
    private String filterDisplayOnLcLite(String whereOrAnd) {
        return " "  + whereOrAnd + " (displayOnLcLite IS NULL OR displayOnLcLite != \'No\')";
    }

    /**
     * true keeps entries dated after now, false keeps entries dated now or earlier.
     * DATETIME('now') is UTC. A date that DATETIME cannot parse gives NULL, so such a row fails
     * both filters.
     */
    private String andDate(boolean futureEntriesIncluded) {
        return futureEntriesIncluded ? andDateAfterNow() : andDateNotAfterNow();
    }


    /**
     * Main feed: entries dated up to now.
     */
    public String buildFeedQuery() {
        return buildFeedQuery(false);
    }

    /**
     * Same union, limited to entries dated after now.
     */
    public String buildFutureEntriesQuery() {
        return buildFeedQuery(true);
    }

    /**
     * Formats the ten-column article select in the union's column order. Placeholders fill in this
     * sequence: assets suffix, links suffix, category table, links suffix, type, article table,
     * links suffix, category id list. A new %s needs its argument inserted at the matching place.
     * firstImage is the asset linked at position 0 from any field. categories joins the linked
     * category names with '^', for example "Tech^Mobile", or is NULL when there are none. Note
     * that this method takes the category table first, unlike podcastsQuery and galleryQuery.
     */
    private String articlesQuery(String tableNameCategory, String tableNameArticle, String categoryIds, boolean isFutureEntriesQuery) {
        return String.format(Locale.US,
                "SELECT outer_article.remote_id as `_id`, " +
                        "`title`, " +
                        "`date`, " +
                        "`description`, " +
                        "(SELECT url " +
                        "FROM `assets%s` " +
                        "WHERE `remote_id` IN " +
                        "(SELECT child " +
                        "FROM `links%s` " +
                        "WHERE parent=outer_article.remote_id AND position=0) " +
                        "LIMIT 1)" +
                        " as `firstImage`, " +
                        "(SELECT GROUP_CONCAT(category.name, \'^\') " +
                        "from `%s` category " +
                        "WHERE category.remote_id IN " +
                        "(SELECT asset_link.child " +
                        "FROM `links%s` asset_link " +
                        "WHERE asset_link.parent=outer_article.remote_id)) as `categories`, " +
                        "%d as `type`, " +
                        "`shareUrl`, " +
                        "'' as `linkUrl`, " +
                        "0 as `duration` " +
                        "FROM `%s` AS outer_article " +
                        "WHERE outer_article.remote_id IN " +
                        "(SELECT asset_link.parent " +
                        "FROM `links%s` asset_link " +
                        "WHERE asset_link.child IN (%s))" + filterDisplayOnLcLite("AND") + andDate(isFutureEntriesQuery),
                contentLocale, contentLocale,
                tableNameCategory,
                contentLocale,
                ARTICLE_TYPE,
                tableNameArticle,
                contentLocale,
                categoryIds);
    }

    /**
     * Same shape as articlesQuery, for link entries. shareUrl is an empty string and the entry's
     * own url becomes linkUrl, so readers find it at LINK_URL_COLUMN_INDEX.
     */
    private String linksQuery(String tableNameCategory, String tableNameLink, String categoryIds, boolean isFutureEntriesQuery) {
        return String.format(Locale.US,
                "SELECT `remote_id` as `_id`, " +
                        "`title`, " +
                        "`date`, " +
                        "`description`, " +
                        "(SELECT url " +
                        "FROM `assets%s` " +
                        "WHERE `remote_id` IN " +
                        "(SELECT child " +
                        "FROM `links%s` " +
                        "WHERE parent=outer_link.remote_id AND position=0) " +
                        "LIMIT 1)" +
                        " as `firstImage`, " +
                        "(SELECT GROUP_CONCAT(category.name, \'^\') " +
                        "from `%s` category " +
                        "WHERE category.remote_id IN " +
                        "(SELECT asset_link.child " +
                        "FROM `links%s` asset_link " +
                        "WHERE asset_link.parent=outer_link.remote_id )) as `categories`, " +
                        "%d as `type`, " +
                        "'' as `shareUrl`, " +
                        "`url` as `linkUrl`, " +
                        "0 as `duration` " +
                        "FROM `%s` AS outer_link " +
                        "WHERE outer_link.remote_id IN " +
                        "(SELECT asset_link.parent " +
                        "FROM `links%s` asset_link " +
                        "WHERE asset_link.child IN (%s))" + filterDisplayOnLcLite("AND") + andDate(isFutureEntriesQuery),
                contentLocale, contentLocale,
                tableNameCategory,
                contentLocale,
                LINK_TYPE,
                tableNameLink,
                contentLocale,
                categoryIds);
    }

    /**
     * Podcast select. firstImage is limited to the coverImages field, and the ninth column is the
     * URL of a linked asset whose mime_type matches 'audio/%', followed by durationLabel. The
     * 'audio/%' pattern is passed as an argument because a literal % in the format string would be
     * parsed as a format specifier. No displayOnLcLite filter applies here, and the podcast table
     * comes before the category table in the parameters.
     */
    private String podcastsQuery(String tableNamePodcast, String tableNameCategory, String categoryIds, boolean isFutureEntriesQuery) {
        return String.format(Locale.US,
                "SELECT `remote_id` as `_id`, " +
                        "`title`, " +
                        "`date`, " +
                        "`description`, " +
                        "(SELECT url " +
                        "FROM `assets%s` " +
                        "WHERE `remote_id` IN " +
                        "(SELECT child " +
                        "FROM `links%s` " +
                        "WHERE parent=outer_link.remote_id AND position=0 AND `field`=\'coverImages\') " +
                        "LIMIT 1)" +
                        " as `firstImage`, " +
                        "(SELECT GROUP_CONCAT(category.name, \'^\') " +
                        "from `%s` category " +
                        "WHERE category.remote_id IN " +
                        "(SELECT asset_link.child " +
                        "FROM `links%s` asset_link " +
                        "WHERE asset_link.parent=outer_link.remote_id )) as `categories`, " +
                        "%d as `type`, " +
                        "'' as `shareUrl`, " +
                        "( SELECT url " +
                        "FROM `assets%s` " +
                        "WHERE `remote_id` IN " +
                        "(SELECT child " +
                        "FROM `links%s` " +
                        "WHERE parent=outer_link.remote_id " +
                        "AND `mime_type` LIKE %s) LIMIT 1) as `audioUrl`, " +
                        "`durationLabel` " +
                        "FROM `%s` AS outer_link " +
                        "WHERE outer_link.remote_id IN " +
                        "(SELECT asset_link.parent " +
                        "FROM `links%s` asset_link " +
                        "WHERE asset_link.child IN (%s))" + andDate(isFutureEntriesQuery),
                contentLocale, contentLocale,
                tableNameCategory,
                contentLocale,
                PODCAST_TYPE,
                contentLocale, contentLocale,
                "\'audio/%\'",
                tableNamePodcast,
                contentLocale,
                categoryIds);
    }

    /**
     * Video select shaped like podcastsQuery, except the media URL comes from the asset linked
     * through the field 'video'. It is only run on its own, so its last two columns keep the names
     * videoUrl and durationLabel, still at indexes 8 and 9.
     */
    private String contentfulVideosQuery(String tableNameVideo, String tableNameCategory, String categoryIds, boolean isFutureEntriesQuery) {
        return String.format(Locale.US,
                "SELECT `remote_id` as `_id`, " +
                        "`title`, " +
                        "`date`, " +
                        "`description`, " +
                        "(SELECT url " +
                        "FROM `assets%s` " +
                        "WHERE `remote_id` IN " +
                        "(SELECT child " +
                        "FROM `links%s` " +
                        "WHERE parent=outer_link.remote_id AND position=0 AND `field`=\'coverImages\') " +
                        "LIMIT 1)" +
                        " as `firstImage`, " +
                        "(SELECT GROUP_CONCAT(category.name, \'^\') " +
                        "from `%s` category " +
                        "WHERE category.remote_id IN " +
                        "(SELECT asset_link.child " +
                        "FROM `links%s` asset_link " +
                        "WHERE asset_link.parent=outer_link.remote_id )) as `categories`, " +
                        "%d as `type`, " +
                        "'' as `shareUrl`, " +
                        "( SELECT url " +
                        "FROM `assets%s` " +
                        "WHERE `remote_id` IN " +
                        "(SELECT child " +
                        "FROM `links%s` " +
                        "WHERE parent=outer_link.remote_id " +
                        "AND `field`=%s) LIMIT 1) as `videoUrl`, " +
                        "`durationLabel` " +
                        "FROM `%s` AS outer_link " +
                        "WHERE outer_link.remote_id IN " +
                        "(SELECT asset_link.parent " +
                        "FROM `links%s` asset_link " +
                        "WHERE asset_link.child IN (%s))" + andDate(isFutureEntriesQuery),
                contentLocale, contentLocale,
                tableNameCategory,
                contentLocale,
                CONTENTFUL_VIDEO_TYPE,
                contentLocale, contentLocale,
                "\'video\'",
                tableNameVideo,
                contentLocale,
                categoryIds);
    }


    /**
     * The model helpers are created only to read their base table names. The category id list is
     * built once and shared by all four selects, and videos are not part of this union. WHERE 1=1
     * lets every appended filter begin with AND. The date filter is applied again to the combined
     * rows, then the title filter on China builds, then descending date order.
     */
    private String buildFeedQuery(boolean isFutureEntriesQuery) {
        Article$$ModelHelper articleModelHelper = new Article$$ModelHelper();
        Link$$ModelHelper linkModelHelper = new Link$$ModelHelper();
        Category$$ModelHelper categoryModelHelper = new Category$$ModelHelper();
        Gallery$$ModelHelper galleryModelHelper = new Gallery$$ModelHelper();
        Podcast$$ModelHelper podcastModelHelper = new Podcast$$ModelHelper();

        String articleTableName = articleModelHelper.getTableName() + contentLocale;
        String linkTableName = linkModelHelper.getTableName() + contentLocale;
        String categoryTableName = categoryModelHelper.getTableName() + contentLocale;
        String galleryTableName = galleryModelHelper.getTableName() + contentLocale;
        String podcastTableName = podcastModelHelper.getTableName() + contentLocale;

        String categoryIds = buildCategoriesIdsSet();

        return selectAllUnion(
                articlesQuery(categoryTableName, articleTableName, categoryIds, isFutureEntriesQuery),
                linksQuery(categoryTableName, linkTableName, categoryIds, isFutureEntriesQuery),
                galleryQuery(galleryTableName, categoryTableName, categoryIds, isFutureEntriesQuery),
                podcastsQuery(podcastTableName, categoryTableName, categoryIds, isFutureEntriesQuery)
        ) + " WHERE 1=1 " + andDate(isFutureEntriesQuery) + (BuildUtils.isChinaBuild() ? filterContainsChineseCharacters() : "") + orderByDate();
    }


    /**
     * Galleries of every category dated up to now, with the China-build title filter and date
     * ordering. The result has nine columns and no duration column.
     */
    public String buildGalleriesQueryWithoutCategoryFilter() {

        Gallery$$ModelHelper galleryModelHelper = new Gallery$$ModelHelper();

        String galleryTableName = galleryModelHelper.getTableName() + contentLocale;
        String categoryTableName = new Category$$ModelHelper().getTableName() + contentLocale;

        return galleryQueryWithoutCategoryFilter(galleryTableName, categoryTableName, false) + (BuildUtils.isChinaBuild() ? filterContainsChineseCharacters() : "") + orderByDate();
    }

    /**
     * Podcasts in subscribed categories dated up to now. Because they do not pass through the
     * union, the column names audioUrl and durationLabel are kept.
     */
    public String buildPodcastFeedQuery() {
        Podcast$$ModelHelper podcastModelHelper = new Podcast$$ModelHelper();

        String podcastTableName = podcastModelHelper.getTableName() + contentLocale;
        String categoryTableName = new Category$$ModelHelper().getTableName() + contentLocale;
        String categoryIds = buildCategoriesIdsSet();

        return podcastsQuery(podcastTableName, categoryTableName, categoryIds, false) + (BuildUtils.isChinaBuild() ? filterContainsChineseCharacters() : "") + orderByDate();
    }

    /**
     * Videos in subscribed categories dated up to now. Unlike the other builders, this one adds no
     * title filter on China builds.
     */
    public String buildContentfulVideoFeedQuery() {
        Video$$ModelHelper videoModelHelper = new Video$$ModelHelper();

        String videoTableName = videoModelHelper.getTableName() + contentLocale;
        String categoryTableName = new Category$$ModelHelper().getTableName() + contentLocale;
        String categoryIds = buildCategoriesIdsSet();

        return contentfulVideosQuery(videoTableName, categoryTableName, categoryIds, false) + orderByDate();

    }

    /**
     * Gallery select for the union. shareUrl is returned both as shareUrl and as linkUrl, and
     * duration is fixed at 0. The firstImage subquery has no LIMIT; SQLite uses the first row a
     * scalar subquery returns.
     */
    private String galleryQuery(String galleryTableName, String categoryTableName, String categoryIds, boolean isFutureEntriesQuery) {
        return String.format(
                Locale.US,
                "SELECT `remote_id` as `_id`, " +
                        "`title`, " +
                        "`date`, " +
                        "`description`, " +
                        "(SELECT url FROM  `assets%s` " +
                        "WHERE remote_id IN " +
                        "(SELECT child FROM `links%s`" + //table gallery images
                        "WHERE position=0 " +
                        "AND parent=outer_gallery.remote_id" +
                        ")" +
                        ") as `firstImage` , " +
                        "(SELECT GROUP_CONCAT(category.name, \'^\') " +
                        "from `%s` category " + //table category
                        "WHERE category.remote_id IN " +
                        "(SELECT asset_link.child " +
                        "FROM `links%s` asset_link " + //table gallery categories
                        "WHERE asset_link.parent=outer_gallery.remote_id )) as `categories`, " +
                        "%d as `type` ," +
                        "`shareUrl`, " +
                        "`shareUrl` as `linkUrl`, " +
                        "0 as `duration` " +
                        "FROM `%s` AS outer_gallery " +//table gallery
                        "WHERE outer_gallery.remote_id IN " +
                        "(SELECT asset_link.parent FROM `links%s` asset_link " + //table gallery categories
                        "WHERE asset_link.child IN (%s))" + filterDisplayOnLcLite("AND") + andDate(isFutureEntriesQuery),
                contentLocale, contentLocale,
                categoryTableName,
                contentLocale,
                GALLERY_TYPE,
                galleryTableName,
                contentLocale,
                categoryIds);
    }

    /**
     * Same as galleryQuery without the category IN clause, so the displayOnLcLite filter opens the
     * WHERE itself. The select stops after linkUrl, giving nine columns. Its only caller passes
     * false, so only galleries dated up to now are returned.
     */
    private String galleryQueryWithoutCategoryFilter(String galleryTableName, String categoryTableName, boolean isFutureEntriesQuery) {
        return String.format(
                Locale.US,
                "SELECT `remote_id` as `_id`," +
                        "`title`," +
                        "`date`, " +
                        "`description`," +
                        "(SELECT url FROM  `assets%s` " +
                        "WHERE remote_id IN " +
                        "(SELECT child FROM `links%s`" + //table gallery images
                        "WHERE position=0 " +
                        "AND parent=outer_gallery.remote_id" +
                        ")" +
                        ") as `firstImage` , " +
                        "(SELECT GROUP_CONCAT(category.name, \'^\') " +
                        "from `%s` category " + //table category
                        "WHERE category.remote_id IN " +
                        "(SELECT asset_link.child " +
                        "FROM `links%s` asset_link " + //table gallery categories
                        "WHERE asset_link.parent=outer_gallery.remote_id )) as `categories`, " +
                        "%d as `type` ," +
                        "`shareUrl`, " +
                        "`shareUrl` as `linkUrl` " +

                        "FROM `%s` AS outer_gallery" + //table gallery
                        filterDisplayOnLcLite("WHERE") + andDate(isFutureEntriesQuery),
                contentLocale, contentLocale,
                categoryTableName,
                contentLocale,
                GALLERY_TYPE,
                galleryTableName);
    }

    /**
     * Builds the body of an SQL IN list from the subscribed channels. Every "c_" substring is
     * removed and each id is wrapped in double quotes. For example, {"c_ab", "c_cd"} gives "ab",
     * "cd", in the set's iteration order. With no subscriptions it returns "", so the selects read
     * IN (), which SQLite accepts and which matches no row, leaving the category-filtered feeds
     * empty.
     */
    private String buildCategoriesIdsSet() {
        Set<String> usersChannel = getUserSelectedCategories();

        if (usersChannel.size() == 0) {
            return "";
        }

        StringBuilder categoryIds = new StringBuilder();

        for (String channel : usersChannel) {
            categoryIds.append("\"").append(channel.replace("c_", "")).append("\", ");
        }
        // Cuts the ", " after the last id. The set is non-empty here, so those two characters
        // always exist.
        categoryIds.delete(categoryIds.length() - 2, categoryIds.length());
        return categoryIds.toString();
    }

    private Set<String> getUserSelectedCategories() {
        // Reads the string set stored under "channelsSubscribers", passing an empty HashSet as the
        // default.
        return Prefs.getInstance().getStringSet("channelsSubscribers", new HashSet<>());
    }

    /**
     * Maps the type column back to a content type id; the video type is not mapped and throws.
     */
    public String dbQueryEntryTypeToContentType(int entryType) {
        // LINK_TYPE and PODCAST_TYPE return the ids declared by @ContentType on Link and Podcast,
        // so these strings must change together with those annotations.
        switch (entryType) {
            case ARTICLE_TYPE:
                return "1PRg8kCx5GC26McWO8CkiO";
            case LINK_TYPE:
                return "4gIBHVtPtYQi2QUCGquq2I";
            case GALLERY_TYPE:
                return "gallery";
            case PODCAST_TYPE:
                return "podcast";
        }

        throw new IllegalArgumentException("type " + entryType + " can't be found.");
    }


    /**
     * The comparison is strict, so an entry dated exactly now belongs to the current feed rather
     * than the future one.
     */
    private String andDateAfterNow() {
        return "AND DATETIME(`date`) > DATETIME('now') ";
    }

    private String andDateNotAfterNow() {
        return "AND DATETIME(`date`) <= DATETIME('now') ";
    }

    // Keeps titles containing at least one character outside basic Latin letters, digits and punctuation.
    private String filterContainsChineseCharacters() {
        // This string is appended outside String.format, where its % would be read as a format
        // specifier. In SQL the doubled '' is one apostrophe, and - is placed last in the class so
        // it is literal. GLOB is case-sensitive, and a NULL title gives NULL, so that row is
        // dropped.
        return " AND `title` GLOB '*[^a-zA-Z0-9 ''\"#,.;@$%&!()<>-]*'";

    }

    private String orderByDate() {
        // Compares `date` as stored text, in descending order.
        return " ORDER BY `date` DESC";
    }


    /**
     * Locales the factory accepts. A new constant without a case in
     * makeQueryBuilder(ContentLocale) falls back to "$en-US".
     */
    public enum ContentLocale {
        EN_US,
        ZH

    }
}
