package com.lenovo.newsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import com.contentful.vault.Asset;
import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.adapter.GalleryDetailAdapter;
import com.lenovo.newsapp.model.Gallery;
import com.lenovo.newsapp.model.LCLiteSpace;

import java.util.ArrayList;
import java.util.List;

import base.activity.MustBeConnectedActivity;

/**
 * A gallery's images as a grid of thumbnails; a tap shows the image in full screen.
 */
public class GalleryDetailActivity extends MustBeConnectedActivity {

    public static final String GALLERY_ID = "galleryId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_detail);

        final String galleryId = getIntent().getStringExtra(GALLERY_ID);
        Gallery gallery = Vault.with(this, LCLiteSpace.class).fetch(Gallery.class).where("remote_id = ?", galleryId).first();
        List<Asset> images = gallery == null || gallery.coverImages == null ? new ArrayList<Asset>() : gallery.coverImages;

        Toolbar toolbar = findViewById(R.id.toolbar_include);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(gallery == null ? "" : gallery.title);

        GridView grid = findViewById(R.id.galleryGrid);
        grid.setAdapter(new GalleryDetailAdapter(this, images));
        grid.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, ShowImage.class)
                .putExtra(ShowImage.ARTICLE_ID, galleryId)
                .putExtra(ShowImage.POSITION, position)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
