/*
 * Shows one class activity: a title and description from the launching intent, plus a swipeable
 * image gallery built from a comma-separated string of server paths. onCreate must run initToolBar
 * and initializeViews first, because the text setters and getImage use the views those methods
 * look up. getImage gives listOfImage to both gallery adapters. onClick then moves the pager for
 * the chevrons and for thumbnails, whose adapter stores each row's position as a view tag and
 * sends its clicks back here. The pager's current item is the real position; the position field is
 * only refreshed from it on each click.
 */
package com.renralor.uniqueschool.activity.student_activities;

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
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.ViewPagerMultiTouchFix;

import java.util.ArrayList;

public class ClassDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private static String TAG = "MainActivity";
    TextView tvTitle,tvDesc;
    Context context;
    /* Array of image urls*/
    private ArrayList<String> imageList = new ArrayList<String>();
    /*View pager showing the gallery images*/
    private ViewPagerMultiTouchFix mViewPagerMultiTouchFix;
    /*Thumbnail list of the gallery*/
    private RecyclerView recyclerPdpGallery;
    /*Adapters for image view pager and recycler view thumbnail*/
    private PDPGalleryImageAdapter pdpGalleryImageAdapter;
    private PDPGalleryThumbnailAdapter pdpGalleryThumbnailAdapter;
    private GestureDetectorCompat mDetector;
    /*Keeps track of current position of the image in the gallery*/
    int position;
    /*The right and left chevron*/
    private ImageView mLeftIconImage, mRightIconImage;
    /*Back icon*/
    private ImageView backIcon;
    /**
     * Absolute image URLs in gallery order; both adapters share this same list object, so its
     * indexes match pager pages and thumbnail rows.
     */
    public ArrayList<String> listOfImage=new ArrayList<>();
    private RelativeLayout imageBody;
    private ImageView tvNoImage;
    private LinearLayout linearLayoutBackButton;
    SessionManager sessionManager;
    private boolean recyclerThumbnailViewVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        initToolBar();
        initializeViews();
        // Any of these extras may be absent: a missing imageList leaves the gallery empty, and a
        // missing title or description shows as empty text.
        String title=getIntent().getStringExtra("title");
        String desc=getIntent().getStringExtra("desc");
        String imageString =getIntent().getStringExtra("imageList");
        if(imageString != null){
            if(imageString.length() > 0){
                // Comma separated image paths, relative to the server
                String [] imageArray = imageString.split(",");
                // Each path is appended as is to a base URL that has no trailing slash, so paths
                // are expected to begin with one; "/a.jpg,/b.jpg" gives two URLs. split drops
                // trailing empty strings, so a trailing comma adds nothing.
                for(int i=0;i<imageArray.length;i++){
                    listOfImage.add("http://school.example"+imageArray[i]);
                }
            }
        }


        // Both fonts load the same asset; createFromAsset throws if the asset is missing, which
        // would end onCreate.
        Typeface descTypeface = Typeface.createFromAsset(getAssets(),"ger.ttf");
        Typeface titleTypeface = Typeface.createFromAsset(getAssets(),"ger.ttf");
        tvTitle.setText(title);
        tvDesc.setText(desc);
        tvTitle.setTypeface(titleTypeface);
        tvDesc.setTypeface(descTypeface);
        // Must come after listOfImage is filled, because the adapters and the visibility choice
        // read its size at this point.
        getImage();

    }
    /**
     * Builds the pager adapter and chooses what to show by image count: 0 shows the no-photo view
     * and hides the gallery, 1 shows the gallery without chevrons, and 2 or more shows both
     * chevrons.
     */
    private void getImage(){
        if(listOfImage!= null) {
            pdpGalleryImageAdapter = new PDPGalleryImageAdapter(this, context, listOfImage);
            pdpGalleryThumbnailAdapter = new PDPGalleryThumbnailAdapter(this, context, listOfImage);

            mViewPagerMultiTouchFix.setAdapter(pdpGalleryImageAdapter);
            if(listOfImage.size()==0){
                tvNoImage.setVisibility(View.VISIBLE);
                imageBody.setVisibility(View.GONE);
            }else{
                tvNoImage.setVisibility(View.GONE);
                imageBody.setVisibility(View.VISIBLE);
                if(listOfImage.size()>1){
                    mLeftIconImage.setVisibility(View.VISIBLE);
                    mRightIconImage.setVisibility(View.VISIBLE);
                }else{
                    mLeftIconImage.setVisibility(View.GONE);
                    mRightIconImage.setVisibility(View.GONE);
                }
            }

            // Starts on the first image, even when the list is empty and the pager has no pages.
            mViewPagerMultiTouchFix.setCurrentItem(0);

        }
    }
    /**
     * This method initializes the views
     */

    public void initializeViews(){
        context = getApplicationContext();
        sessionManager =new SessionManager(context);
        tvTitle = findViewById(R.id.title);
        tvDesc = findViewById(R.id.description);
        mViewPagerMultiTouchFix = findViewById(R.id.vp_pdpgallery);
        imageBody = findViewById(R.id.image_body);
        tvNoImage = findViewById(R.id.no_photos);

        mLeftIconImage = findViewById(R.id.iv_pdp_slider_left);
        mRightIconImage = findViewById(R.id.iv_pdp_slider_right);

        // The activity is the click listener for both chevrons and for every thumbnail, so onClick
        // tells them apart by view id.
        mRightIconImage.setOnClickListener(this);
        mLeftIconImage.setOnClickListener(this);
    }

    /**
     * This method initializes the tool bar
     */
    public void initToolBar() {
        Toolbar toolBar = findViewById(R.id.abMain);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Detailed Activity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in initToolBar behaves exactly like the system back button and
            // consumes the event.
            case android.R.id.home:
                onBackPressed();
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

            // Stops at the first page: from position 0 nothing happens.
            case R.id.iv_pdp_slider_left:
                if(position!=0)
                {

                    position--;
                    mViewPagerMultiTouchFix.setCurrentItem(position);
                }
                break;

            case R.id.iv_pdp_slider_right:
                // Stops at the last page; with 3 images and position 2, the check 2 < 2 is false
                // and the pager stays where it is.
                if(position<listOfImage.size()-1)
                {
                    position++;
                    mViewPagerMultiTouchFix.setCurrentItem(position);
                }
                break;

            // The tag holds the row's adapter position from the last bind, so the pager jumps
            // straight to that image.
            case R.id.pdp_gallery_thumbnail_image:
                int index = (int) view.getTag(R.string.click_position_key);
                mViewPagerMultiTouchFix.setCurrentItem(index);
        }

    }

}
