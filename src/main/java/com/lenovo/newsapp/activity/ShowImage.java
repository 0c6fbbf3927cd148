package com.lenovo.newsapp.activity;

import android.graphics.Point;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.contentful.vault.Asset;
import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.adapter.FullScreenImagesPagerAdapter;
import com.lenovo.newsapp.model.Article;
import com.lenovo.newsapp.model.Gallery;
import com.lenovo.newsapp.model.LCLiteSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * The cover images of an article or gallery in full screen, starting at the tapped one; a tap
 * closes it.
 */
public class ShowImage extends AppCompatActivity {

    public static final String ARTICLE_ID = "articleId";
    public static final String POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        supportPostponeEnterTransition();

        int position = getIntent().getIntExtra(POSITION, 0);
        FullScreenImagesPagerAdapter adapter = new FullScreenImagesPagerAdapter(this,
                coverImages(getIntent().getStringExtra(ARTICLE_ID)),
                imageView -> supportStartPostponedEnterTransition(), position);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        adapter.setDisplaySize(size.x, size.y);
        adapter.setListener(v -> finish());

        ViewPager pager = findViewById(R.id.imagesPager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
    }

    /**
     * The id may be an article's or a gallery's.
     */
    private List<Asset> coverImages(String remoteId) {
        Vault vault = Vault.with(this, LCLiteSpace.class);
        Article article = vault.fetch(Article.class).where("remote_id = ?", remoteId).first();
        if (article != null && article.coverImages != null) {
            return article.coverImages;
        }
        Gallery gallery = vault.fetch(Gallery.class).where("remote_id = ?", remoteId).first();
        if (gallery != null && gallery.coverImages != null) {
            return gallery.coverImages;
        }
        return new ArrayList<>();
    }
}
