/*
 * Category model with a single name, used both as a stored content entry and as a Parcelable.
 * equals and hashCode combine the base Resource state with the name.
 */
package com.lenovo.newsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.contentful.vault.ContentType;
import com.contentful.vault.Field;
import com.contentful.vault.Resource;

/**
 * Category model
 */

@ContentType("3DfVrGm8zS2Km8y0csUEmY")
public class Category extends Resource implements Parcelable {

    public Category() {
    }

    @Field
    public String name;

    /**
     * Reads the single string that writeToParcel writes.
     */
    protected Category(Parcel in) {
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

    /**
     * Orders by name without regard to case, so "news" and "News" compare as 0.
     */
    public int compare(Category category) {
        return name.compareToIgnoreCase(category.name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two categories with equal names are still unequal if the base class's equality says so.
        if (!super.equals(o)) return false;

        Category category = (Category) o;

        return name != null ? name.equals(category.name) : category.name == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines the base hash with the name's hash using 31 as the multiplier. A null name adds
        // 0, mirroring the null handling in equals.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
