/*
 * Fetches the news list and shows it in a vertical list under a toolbar titled "Achievements".
 * Tapping a row opens NewsDetailActivity with that item's title, description and raw image string.
 * initializeViews runs before the request and the touch listener, because both use the context it
 * sets. newsList is replaced when a response arrives, so a tap always reads from the same list the
 * adapter is showing.
 */
package com.renralor.uniqueschool.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.NewsListAdapter;
import com.renralor.uniqueschool.helper.RecyclerTouchListener;
import com.renralor.uniqueschool.model.News;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsActivity extends AppCompatActivity {
    private static String TAG = "NewsActivity";
    Context context;
    RecyclerView recyclerView;
    SessionManager sessionManager;
    NewsListAdapter newsListAdapter;
    FrameLayout loaderLayout;

    /**
     * Starts empty, and tap positions index into it, so taps before the response arrives have no
     * rows to hit.
     */
    private List<News> newsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        initToolBar();
        initializeViews();
        setUpRecyclerView();
        hitNewsListAPI();

        // The listener is attached after the request is queued, but rows exist only once the
        // response has set an adapter.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position is the tapped row's index, and it matches newsList because the adapter
                // was given the same list.
                News news = newsList.get(position);
                String title = news.getTitle();
                String desc = news.getDescription();
                // The image field is passed through unsplit, and NewsDetailActivity splits it on
                // commas.
                String images = news.getImage() ;

                // The extra keys "title", "desc" and "imageList" must match the keys
                // NewsDetailActivity reads.
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("title",title) ;
                intent.putExtra("desc",desc) ;
                intent.putExtra("imageList",images) ;
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * init the custom toolbar
     */
    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Achievements");
    }

    /**
     * Intialize the all views
     */
    public void initializeViews() {
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        recyclerView = findViewById(R.id.recycler_view);
        loaderLayout = findViewById(R.id.loader);
    }

    /**
     * set up the all views of recyclerview
     */
    public void setUpRecyclerView() {
        // Only the layout manager is set here, with no divider or item animator.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

    }

    /**
     * Used for getting the news list using volley
     */
    public void hitNewsListAPI() {
        // When offline, only a toast appears, and no loader, request or adapter follows.
        if (Utils.isConnectedToInternet(NewsActivity.this)) {
            showLoaderLayout();
            StringRequest stringRequest = VolleyPostRequests.getNewsListVolley(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String response) {
                    // The loader is hidden before parsing, so the list view is shown whatever the
                    // body holds.
                    showContentLayout();
                    Log.e(TAG, "response:" + response);

                    Gson gson = new GsonBuilder().create();
                    List<News> listResponse;
                    // The body must be a JSON array of news objects. An empty body makes fromJson
                    // return null, and Arrays.asList then throws NullPointerException. Any other
                    // non-array body makes fromJson throw, because nothing here catches it.
                    listResponse = Arrays.asList(gson.fromJson(response, News[].class));

                    // The field and the adapter hold the same fixed-size list, which keeps tap
                    // positions and rows aligned.
                    newsList = listResponse;
                    newsListAdapter = new NewsListAdapter(context, listResponse);
                    recyclerView.setAdapter(newsListAdapter);

                }
            });
            VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
        } else {
            Utils.showToast(NewsActivity.this, getString(R.string.no_internet_msg));
        }
    }

    /**
     * making the layout visiblity gone
     */
    public void showLoaderLayout() {
        // Hides the list with GONE while the loader frame is visible, the reverse of
        // showContentLayout.
        loaderLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * making the layout visiblity visible
     */
    public void showContentLayout() {
        recyclerView.setVisibility(View.VISIBLE);
        loaderLayout.setVisibility(View.GONE);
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
}
