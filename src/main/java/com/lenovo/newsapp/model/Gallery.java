/*
 * Gallery content model. Vault fills its annotated fields, it travels between components as a
 * Parcelable, and buildFromCursor also builds it from a query row. The unannotated fields id,
 * categoriesName and firstCoverImages are outside Vault's mapping; in this code only
 * buildFromCursor sets them.
 */
package com.lenovo.newsapp.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.contentful.vault.Asset;
import com.contentful.vault.ContentType;
import com.contentful.vault.Field;
import com.contentful.vault.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery model
 */
@ContentType("gallery")
public class Gallery extends Resource implements Parcelable {

    public Gallery() {
    }

    @Field
    public String title;

    @Field
    public String date;

    @Field
    public String description;

    @Field
    public String shareUrl;

    @Field
    public List<Asset> coverImages;

    @Field
    public String displayNetworkText;

    @Field
    public String displayOnLcLite;

    @Field
    public Author author;

    @Field
    public List<Category> categories;

    /**
     * A plain field with no Vault annotation, set from the query's id column in buildFromCursor.
     */
    public String id;

    public String categoriesName;

    public String firstCoverImages;

    /**
     * Reads in the order writeToParcel writes: four strings, the flagged coverImages list, author,
     * then the flagged categories list. displayNetworkText, displayOnLcLite and the three plain
     * fields are not in the parcel and stay null after a round trip.
     */
    protected Gallery(Parcel in) {
        title = in.readString();
        date = in.readString();
        description = in.readString();
        shareUrl = in.readString();
        // A byte of 1 means a list follows and 0 means it was null, so null and empty lists stay
        // distinct.
        if (in.readByte() == 0x01) {
            coverImages = new ArrayList<Asset>();
            in.readList(coverImages, Asset.class.getClassLoader());
        } else {
            coverImages = null;
        }
        // readValue pairs with writeValue, so a null author is restored as null.
        author = (Author) in.readValue(Author.class.getClassLoader());
        if (in.readByte() == 0x01) {
            categories = new ArrayList<Category>();
            in.readList(categories, Category.class.getClassLoader());
        } else {
            categories = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(description);
        dest.writeString(shareUrl);
        if (coverImages == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(coverImages);
        }
        dest.writeValue(author);
        if (categories == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(categories);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Galleries from a Parcel; newArray sizes arrays for typed parcel
     * reads.
     */
    public static final Parcelable.Creator<Gallery> CREATOR = new Parcelable.Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel in) {
            return new Gallery(in);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };

    /**
     * Builds a light Gallery from a row whose columns are found by MyNewsQuery's index constants,
     * not by the Vault table layout. Only the six fields read here are set; all others stay null.
     */
    public static Gallery buildFromCursor(Cursor cursor) {
        Gallery gallery = new Gallery();
        gallery.title = (cursor.getString(MyNewsQuery.TITLE_COLUMN_INDEX));
        gallery.date = (cursor.getString(MyNewsQuery.DATE_COLUMN_INDEX));
        gallery.description = (cursor.getString(MyNewsQuery.DESCRIPTION_COLUMN_INDEX));
        gallery.categoriesName = (cursor.getString(MyNewsQuery.CATEGORIES_COLUMN_INDEX));
        gallery.firstCoverImages = (cursor.getString(MyNewsQuery.FIRST_IMAGE_COLUMN_INDEX));
        gallery.id = (cursor.getString(MyNewsQuery.ID_COLUMN_INDEX));
        return gallery;
    }
}
