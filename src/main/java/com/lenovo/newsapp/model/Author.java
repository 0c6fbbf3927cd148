/*
 * Vault resource for an author with a single name field, mapped by the generated model helper and
 * passable through a Parcel.
 */
package com.lenovo.newsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.contentful.vault.ContentType;
import com.contentful.vault.Field;
import com.contentful.vault.Resource;

/**
 * Author model
 */

@ContentType("dOJ03pQ00giAayEoGgK44")
public class Author extends Resource implements Parcelable {

    /**
     * Public no-argument constructor, called by the model helper's fromCursor.
     */
    public Author() {
    }

    @Field
    public String name;

    /**
     * Reads fields in the order writeToParcel writes them, so adding a field means changing both
     * methods.
     */
    protected Author(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equal authors must also have equal inherited Resource parts. Names are then compared,
        // with two null names counting as equal.
        if (!super.equals(o)) return false;

        Author author = (Author) o;

        return name != null ? name.equals(author.name) : author.name == null;

    }

    @Override
    public int hashCode() {
        // Combines the Resource hash with the name so equal authors hash alike.
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public static final Parcelable.Creator<Author> CREATOR = new Parcelable.Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
