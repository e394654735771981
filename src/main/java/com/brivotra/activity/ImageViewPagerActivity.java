/*
 * Shows a full-screen image pager opened with an intent that carries a serializable list of
 * ImagePageBean under "ibs" and a start position under "select". onCreate inflates one page per
 * image, each with a position counter and a TouchImageView filled by ImageLoader. A LOADING_IMAGE
 * message then makes the handler wrap the pages in a ViewPagerAdapter and jump to the start page.
 * Tapping any image closes the screen; Back and onDestroy detach the pages and drop the image
 * bitmap.
 */
package com.brivotra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaLio.imageloader.ImageLoader;
import com.pridania.view.imageshow.TouchImageView;
import com.brivotra.adapter.ViewPagerAdapter;
import com.brivotra.entity.ImagePageBean;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

public class ImageViewPagerActivity extends Activity {

    private static final int LOADING_IMAGE = 0;
    /**
     * 图片轮换viewpager
     */
    private ViewPager viewPager;
    private ViewPagerAdapter mAdapter;
    /**
     * Index of the page shown first; it is 0 when the intent has no "select" extra.
     */
    private int selectIndex;

    /**
     * After getView this holds only the last page's image view, so the release code clears that
     * single image.
     */
    private TouchImageView iv;
    private ArrayList<View> pageViews;

    private ImageLoader imageLoader;
    private DisplayMetrics dm;
    private ArrayList<ImagePageBean> ibs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewpager);
        pageViews = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The caller must supply "ibs", because getView reads its size straight away.
        ibs = (ArrayList<ImagePageBean>) getIntent().getSerializableExtra("ibs");
        selectIndex = getIntent().getIntExtra("select", 0);
        dm = new DisplayMetrics();
        imageLoader = new ImageLoader();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        getView(ibs);
    }

    private void getView(ArrayList<ImagePageBean> list) {
        pageViews.clear();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.wfx_viewpager_header, null);
            iv = (TouchImageView) view.findViewById(R.id.imge);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView mcount = (TextView) view.findViewById(R.id.count);
            // The counter is 1-based: with 3 images the pages read (1/3), (2/3) and (3/3).
            mcount.setText(String.format("(%s/%s)", i + 1, length));
            imageLoader.DisplayImage(list.get(i).getImgUrl(), iv, R.drawable.person_btn);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(layoutParams);

            pageViews.add(view);
        }
        // Attaching the adapter is deferred to a handler message, so it runs on a later pass of
        // the message loop rather than inside onCreate.
        mHander.sendEmptyMessage(LOADING_IMAGE);
    }

    private Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADING_IMAGE:
                    mAdapter = new ViewPagerAdapter(pageViews);
                    viewPager.setAdapter(mAdapter);
                    // ViewPager clamps an index past the last page to the nearest valid page.
                    viewPager.setCurrentItem(selectIndex);
                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (viewPager != null) {
                // Back tears down the pager and the image and finishes, and the key event is still
                // passed to the superclass afterwards.
                viewPager.removeAllViews();
            }
            viewPager = null;
            if (iv != null) {
                iv.setImageBitmap(null);
                iv = null;
            }

            System.gc();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Repeats the release done on Back; the null checks make it harmless when Back has already
        // run.
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
        viewPager = null;
        if (iv != null) {
            iv.setImageBitmap(null);
            iv = null;
        }

        System.gc();
        super.onDestroy();
    }
}
