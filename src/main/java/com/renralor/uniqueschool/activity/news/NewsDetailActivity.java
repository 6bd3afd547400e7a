/*
 * Shows one news item: its title, its description and an image gallery built from the
 * comma-separated image names in the intent. Each name becomes a portal URL in listOfImage, which
 * is read both by the gallery adapters and by the chevron bounds check. getImage must run after
 * initializeViews, because it uses the pager and layout fields that method assigns. The left and
 * right chevrons move the pager one page at a time, and a click on a view with the thumbnail id
 * jumps to the page stored in its tag.
 */
package com.renralor.uniqueschool.activity.news;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.PDPGalleryImageAdapter;
import com.renralor.uniqueschool.adapter.PDPGalleryThumbnailAdapter;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.ViewPagerMultiTouchFix;

import java.util.ArrayList;

public class NewsDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private static String TAG = "MainActivity";
    Context context;
    SessionManager sessionManager;
    private ImageView backIcon;
    private PDPGalleryImageAdapter pdpGalleryImageAdapter;
    private PDPGalleryThumbnailAdapter pdpGalleryThumbnailAdapter;
    private RecyclerView recyclerPdpGallery;
    private ImageView mLeftIconImage;
    private ImageView mRightIconImage;
    private ViewPagerMultiTouchFix mViewPagerMultiTouchFix;
    private RelativeLayout imageBody;
    private ImageView tvNoImage;

    private ArrayList<String> imageList = new ArrayList<String>();
    /**
     * Filled once in onCreate, and both gallery adapters and onClick read it.
     */
    public ArrayList<String> listOfImage = new ArrayList<>();
    TextView tvTitle, tvDesc;
    private boolean recyclerThumbnailViewVisible = true;

    private GestureDetectorCompat mDetector;
    private LinearLayout linearLayoutBackButton;

    /**
     * Reloaded from the pager at the start of every click, so it never goes stale after a swipe.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        initToolBar();
        initializeViews();

        String title = getIntent().getStringExtra("title");
        String desc = getIntent().getStringExtra("desc");
        String images = getIntent().getStringExtra("imageList");

        // A null or empty extra leaves the list empty, so getImage shows the no-image view.
        // Splitting does not trim: "a.jpg,b.jpg" gives two URLs, "a.jpg, b.jpg" gives a second
        // name starting with a space, and "a.jpg," gives one, since trailing empty pieces are
        // dropped.
        if (images != null && images.length() > 0) {
            String[] imageListOfBannerGallery = images.split(",");
            for (int i = 0; i < imageListOfBannerGallery.length; i++) {
                listOfImage.add("http://school-portal.example/ma-admin/admin/" + imageListOfBannerGallery[i]);
            }
        }

        // Both texts use the same asset font, and createFromAsset throws a RuntimeException if
        // that asset is absent.
        Typeface desc_font = Typeface.createFromAsset(getAssets(), "ger.ttf");
        Typeface title_font = Typeface.createFromAsset(getAssets(), "ger.ttf");

        tvTitle.setText(title);
        tvDesc.setText(desc);

        tvTitle.setTypeface(title_font);

        tvDesc.setTypeface(desc_font);

        getImage();


    }

    private void getImage() {
        // The field is initialised at declaration, so this test always passes and the adapters are
        // built even for an empty list.
        if (listOfImage != null) {
            pdpGalleryImageAdapter = new PDPGalleryImageAdapter(this, context, listOfImage);
            pdpGalleryThumbnailAdapter = new PDPGalleryThumbnailAdapter(this, context, listOfImage);
            mViewPagerMultiTouchFix.setAdapter(pdpGalleryImageAdapter);

            // With zero images, the placeholder replaces the gallery body.
            if (listOfImage.size() == 0) {
                tvNoImage.setVisibility(View.VISIBLE);
                imageBody.setVisibility(View.GONE);
            } else {
                tvNoImage.setVisibility(View.GONE);
                imageBody.setVisibility(View.VISIBLE);
                // The chevrons are shown only when there is more than one image, since a single
                // page has nowhere to move.
                if (listOfImage.size() > 1) {
                    mLeftIconImage.setVisibility(View.VISIBLE);
                    mRightIconImage.setVisibility(View.VISIBLE);
                } else {
                    mLeftIconImage.setVisibility(View.GONE);
                    mRightIconImage.setVisibility(View.GONE);
                }
            }
            // The gallery always opens on the first image.
            mViewPagerMultiTouchFix.setCurrentItem(0);
        }

    }

    /**
     * Intialize the all views
     */
    public void initializeViews() {
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        tvTitle = findViewById(R.id.title);
        tvDesc = findViewById(R.id.description);
        mViewPagerMultiTouchFix = findViewById(R.id.vp_pdpgallery);
        imageBody = findViewById(R.id.image_body);
        tvNoImage = findViewById(R.id.no_photos);

        mLeftIconImage = findViewById(R.id.iv_pdp_slider_left);
        mRightIconImage = findViewById(R.id.iv_pdp_slider_right);

        // to select next and previous image
        mRightIconImage.setOnClickListener(this);

        // Both chevrons route to onClick, which tells them apart by view id.
        mLeftIconImage.setOnClickListener(this);

    }

    /**
     * init the custom toolbar
     */
    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Detailed News");

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The page shown, whether reached by a swipe, a thumbnail or a chevron.
        position = mViewPagerMultiTouchFix.getCurrentItem();
        switch (view.getId()) {
            case R.id.iv_pdp_slider_left:
                // At page 0 the left chevron does nothing; from page 2 it moves to page 1.
                if (position != 0) {
                    position = position - 1;
                    mViewPagerMultiTouchFix.setCurrentItem(position);

                }
                break;
            case R.id.iv_pdp_slider_right:
                // The last index is size - 1: with 3 images, page 2 is the last, and the right
                // chevron does nothing there.
                if (position < listOfImage.size() - 1) {
                    position = position + 1;
                    mViewPagerMultiTouchFix.setCurrentItem(position);
                }

                break;
            case R.id.pdp_gallery_thumbnail_image:
                // The view's tag under this key must hold an Integer page index; a missing tag
                // fails on unboxing.
                int clickPosition = (int) view.getTag(R.string.click_position_key);
                mViewPagerMultiTouchFix.setCurrentItem(clickPosition);
                break;
        }
    }
}
