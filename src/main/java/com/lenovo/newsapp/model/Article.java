/*
 * Article content model. Vault fills its annotated fields from storage, and Parcelable lets an
 * Article pass between Android components. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, with a presence byte before each list.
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
 * Article model
 */
@ContentType("1PRg8kCx5GC26McWO8CkiO")
public class Article extends Resource implements Parcelable {

    public Article() { }

    @Field
    public String title;

    @Field
    public String date;

    @Field
    public String description;

    @Field
    public String text;

    @Field
    public String shareUrl;

    @Field
    public String displayOnLenovoCentral;

    @Field
    public String displayOnLcLite;

    @Field
    public List<Asset> coverImages;

    @Field
    public Author author;

    @Field
    public List<Category> categories;

    /**
     * Reads in exactly the order writeToParcel writes: seven strings, the coverImages flag and
     * list, author, then the categories flag and list.
     */
    protected Article(Parcel in) {
        title = in.readString();
        date = in.readString();
        description = in.readString();
        text = in.readString();
        shareUrl = in.readString();
        displayOnLenovoCentral = in.readString();
        displayOnLcLite = in.readString();
        // A byte of 1 means a list follows and 0 means the field was null, so a null list and an
        // empty one stay distinct.
        if (in.readByte() == 0x01) {
            coverImages = new ArrayList<Asset>();
            in.readList(coverImages, Asset.class.getClassLoader());
        } else {
            coverImages = null;
        }
        // readValue pairs with writeValue, which records a type marker, so a null author comes
        // back as null.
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
        dest.writeString(text);
        dest.writeString(shareUrl);
        dest.writeString(displayOnLenovoCentral);
        dest.writeString(displayOnLcLite);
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
     * Android uses this to rebuild Articles from a Parcel; newArray sizes arrays for typed parcel
     * reads.
     */
    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
    
    public static Article buildFromCursor(Cursor cursor)
    {
        return null;
    }
}
