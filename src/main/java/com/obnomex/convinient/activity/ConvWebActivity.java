/*
 * Shows a web-address directory: categories are fetched once at startup, then each category's
 * sites appear in a paged grid. onCreate builds the info objects and views, then requests
 * categories. webCategoryGetedHandler inflates one tagged text item per category into the strip
 * and loads the first category. getDetailWebInfo highlights the chosen category, resets to page 1
 * and sends detailInfo. detailGetedHandler updates the error views, binds the adapter on page 1
 * and toggles load-more. The same categoryInfo and detailInfo objects are reused as request and
 * response holders on every call, and tapping a site opens ConvWebViewActivity with its URL, type
 * 2 and title.
 */
package com.obnomex.convinient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvWebCategoryInfo;
import com.obnomex.convinient.Info.ConvWebDetailInfo;
import com.obnomex.convinient.adapter.ConvCategoryAdapter;
import com.obnomex.convinient.adapter.ConvWebDetailAdapter;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.obnomex.convinient.beans.ConvWebDetailBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/**
 * 网址大全Activity
 *
 */
@SuppressLint("InflateParams")
public class ConvWebActivity extends BaseActy implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    /**
     * 网址分类列表Layout---用于添加分类项
     */
    private LinearLayout categoryListLayout;

    /**
     * 更多按钮
     */
    private ImageView moreBtnImageView;

    /**
     * 详情的GridView列表
     */
    private GridView detailListView;

    /**
     * Its categoryBeans list backs both categoryAdapter for the drop-down grid and the inflated
     * strip, and its requestResult feeds ErrorTreate.
     */
    private ConvWebCategoryInfo categoryInfo;
    /**
     * Reused for every detail request; categoryID and page are overwritten before each send, and
     * requestResult, count and detailBeans are read by the handler.
     */
    private ConvWebDetailInfo detailInfo;

    private RelativeLayout cateLayout;
    private GridView cateGridView;
    /**
     * Assigned in setAllViews and used by webCategoryGetedHandler, so it must be set before the
     * category response arrives, which onCreate's call order ensures.
     */
    private LayoutInflater inflater;

    private ConvCategoryAdapter categoryAdapter;
    private ConvWebDetailAdapter adapter;

    private LoadFailedView loadFailedView;
    private LoadNODataView loadNODataView;

    private PullToRefreshView pullToRefreshView;

    /**
     * Runs when the category request finishes and builds the strip from
     * getCategoryInfo().categoryBeans.
     */
    Handler webCategoryGetedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogUtil.getInstance().dismiss();
            ArrayList<ConvCategoryBean> arrayList = getCategoryInfo().categoryBeans;
            // With no categories the loop below does nothing, so ErrorTreate alone decides between
            // the failed view and the no-data view.
            if (arrayList.size() == 0) {
                ErrorTreate();
            }

            for (int i = 0; i < arrayList.size(); i++) {
                final ConvCategoryBean bean = arrayList.get(i);
                View item = inflater.inflate(R.layout.conv_category_item1, null);
                TextView categoryName = (TextView) item.findViewById(R.id.conv_category_item1_name);
                // The categoryID tag lets treatCategory find this TextView with findViewWithTag;
                // if two categories shared an ID, only the first match would be found.
                categoryName.setTag(bean.categoryID);
                categoryName.setText(bean.categoryName);
                getCategoryListLayout().addView(item);

                // Final copies let each click listener capture its own category ID and strip
                // index.
                final String webCategoryID = bean.categoryID;
                final int index = i;
                categoryName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getDetailWebInfo(webCategoryID, index);
                    }
                });

                // 获取第一个数据
                if (i == 0) {
                    // Only the first category is loaded automatically, which also highlights it
                    // through treatCategory.
                    getDetailWebInfo(webCategoryID, index);
                }
            }
        }
    };

    /**
     * Runs for page 1 and for later pages, because getDetailWebInfo, the header pull and the
     * footer pull all send to this handler.
     */
    Handler detailGetedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Called before the adapter is touched; both request results must be numeric, see
            // ErrorTreate.
            ErrorTreate();

            DialogUtil.getInstance().dismiss();
            // Page 1 binds a new adapter over detailBeans, while later pages only call
            // notifyDataSetChanged on the adapter already bound.
            if (detailInfo.page == 1) {
                adapter = new ConvWebDetailAdapter(ConvWebActivity.this, getDetailInfo().detailBeans);
                getDetailListView().setAdapter(adapter);
            }

            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
            // Load-more stays off when detailInfo.count is below 10, e.g. a count of 7 disables
            // the footer and a count of 10 keeps it on.
            if (detailInfo.count < 10) {
                pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
            } else {
                pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conv_web);
        // initData must run before setAllViews, because setAllViews binds categoryAdapter to the
        // category grid.
        initData();
        setBackFunc();
        setAllViews();
        getCategoryData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        categoryInfo = new ConvWebCategoryInfo();
        // The adapter wraps the same categoryBeans list the category request fills, so a later
        // notifyDataSetChanged shows the loaded categories.
        categoryAdapter = new ConvCategoryAdapter(categoryInfo.categoryBeans, this);
        detailInfo = new ConvWebDetailInfo("0");
    }

    private void setBackFunc() {
        ImageView backImageView = (ImageView) findViewById(R.id.conv_web_left_btn);
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setAllViews() {
        loadFailedView = (LoadFailedView) findViewById(R.id.conv_web_loadfailed);
        loadNODataView = (LoadNODataView) findViewById(R.id.conv_web_loadnodata);

        // 设置分类LinearLayout
        setCategoryListLayout((LinearLayout) findViewById(R.id.conv_web_category_list));

        // 设置详情GridView
        setDetailListView((GridView) findViewById(R.id.conv_web_detailList));

        inflater = LayoutInflater.from(this);

        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions past detailBeans, such as a tap while the list is being
                // replaced.
                if (getDetailInfo().detailBeans.size() > position) {
                    ConvWebDetailBean bean = getDetailInfo().detailBeans.get(position);
                    Intent intent = new Intent(ConvWebActivity.this, ConvWebViewActivity.class);
                    // 网址
                    intent.putExtra("URL", bean.getWebURL());
                    // 网址大全的URL类型
                    intent.putExtra("type", 2);
                    // The site name becomes the web view's title.
                    intent.putExtra("title", bean.getWebName());
                    startActivity(intent);
                }
            }
        });

        // 设置更多图标Image
        setMoreBtnImageView((ImageView) findViewById(R.id.conv_web_category_morebtn));
        moreBtnImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The more button toggles the drop-down category panel, and its icon is swapped in
                // showCategory and hiddenCategory.
                if (cateLayout.getVisibility() == View.VISIBLE) {
                    hiddenCategory();
                } else {
                    showCategory();
                }
            }
        });

        // 设置分类布局
        cateLayout = (RelativeLayout) findViewById(R.id.conv_web_category_rl);

        // 设置标签Grid
        cateGridView = (GridView) findViewById(R.id.conv_web_category);
        cateGridView.setAdapter(categoryAdapter);
        cateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is passed as the strip index; both come from the same
                // categoryBeans order, so the highlight lines up.
                ConvCategoryBean bean = getCategoryInfo().categoryBeans.get(position);
                getDetailWebInfo(bean.categoryID, position);
            }
        });

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.conv_web_refresh);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        // Header and footer pulls start enabled; detailGetedHandler later changes footer loading
        // based on count.
        pullToRefreshView.setEnablePullTorefresh(true);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(true);

    }

    private void showCategory() {
        cateLayout.setVisibility(View.VISIBLE);
        moreBtnImageView.setImageResource(R.drawable.pack_up);
    }

    private void hiddenCategory() {
        cateLayout.setVisibility(View.GONE);
        moreBtnImageView.setImageResource(R.drawable.cut_out);

    }

    /**
     * 获取网址大全的网址分类
     */
    private void getCategoryData() {
        // The dialog is dismissed in webCategoryGetedHandler.
        DialogUtil.getInstance().getDialog(this).show();
        HttpApi.getInstance().doActionWithMsg(categoryInfo, webCategoryGetedHandler, 0);
    }

    /**
     * 获取网址详情
     *
     * @param webCategoryID
     */
    private void getDetailWebInfo(String webCategoryID, int index) {
        DialogUtil.getInstance().getDialog(this).show();
        // The highlight changes before the request is sent, so the new category shows as chosen
        // while its sites load.
        treatCategory(index);
        detailInfo.categoryID = webCategoryID;
        // Resetting to page 1 makes detailGetedHandler bind a new adapter instead of appending.
        detailInfo.page = 1;
        HttpApi.getInstance().doActionWithMsg(detailInfo, detailGetedHandler, 0);
    }

    /**
     * 设置总共分类的状态
     *
     * @param index
     */
    private void treatCategory(int index) {
        // 分类的list
        ArrayList<ConvCategoryBean> arrayList = getCategoryInfo().categoryBeans;

        // Marks only the bean at index as selected and recolors each strip item that has been
        // inflated; the rest get the unselected color.
        for (int i = 0; i < arrayList.size(); i++) {
            ConvCategoryBean bean = arrayList.get(i);

            TextView categoryName = (TextView) getCategoryListLayout().findViewWithTag(bean.categoryID);
            // Null when the strip item for this bean has not been inflated yet, e.g. a grid click
            // before the strip is built; only isSelected is then skipped.
            if (null != categoryName) {
                if (i == index) {
                    // 改选中字体颜色
                    bean.isSelected = true;
                    categoryName.setTextColor(getResources().getColor(R.color.title_color));
                } else {
                    // 改未选中字体颜色
                    bean.isSelected = false;
                    // Skin type 0 selects the normal title color; any other value selects the
                    // night color.
                    int type = new SkinSettingManager(this).getSkinType();
                    if (0 == type) {
                        // 正常模式
                        categoryName.setTextColor(getResources().getColor(R.color.txt_normal_title));
                    } else {
                        // 夜间模式
                        categoryName.setTextColor(getResources().getColor(R.color.txt_night_title));
                    }
                }
            }
        }

        // 处理---跟新Adapter
        categoryAdapter.notifyDataSetChanged();

        // 隐藏掉分类列表
        hiddenCategory();
    }

    private void ErrorTreate() {
        // Both requestResult values are parsed as integers, so each must be a numeric string
        // before this runs.
        int categoryCode = Integer.parseInt(categoryInfo.requestResult);
        int detailCode = Integer.parseInt(detailInfo.requestResult);

        // The OR is 0 only when both codes are 0, e.g. category 0 and detail 3 give 3 and show the
        // failed view.
        switch (categoryCode | detailCode) {
            // 为0的时候代表请求成功
            case 0:
                loadFailedView.setVisibility(View.GONE);
                loadNODataView.setVisibility(View.GONE);
                pullToRefreshView.setVisibility(View.VISIBLE);

                // Success with either list empty shows the no-data view in place of the grid.
                if (categoryInfo.categoryBeans.size() == 0 || detailInfo.detailBeans.size() == 0) {
                    loadNODataView.setVisibility(View.VISIBLE);
                    pullToRefreshView.setVisibility(View.GONE);
                }
                break;

            default:
                loadFailedView.setVisibility(View.VISIBLE);
                loadNODataView.setVisibility(View.GONE);
                pullToRefreshView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Plain accessors; this class reads the strip layout, detail grid and both info objects
     * through these getters internally.
     */
    public LinearLayout getCategoryListLayout() {
        return categoryListLayout;
    }

    public void setCategoryListLayout(LinearLayout categoryListLayout) {
        this.categoryListLayout = categoryListLayout;
    }

    public ImageView getMoreBtnImageView() {
        return moreBtnImageView;
    }

    public void setMoreBtnImageView(ImageView moreBtnImageView) {
        this.moreBtnImageView = moreBtnImageView;
    }

    public GridView getDetailListView() {
        return detailListView;
    }

    public void setDetailListView(GridView detailListView) {
        this.detailListView = detailListView;
    }

    public ConvWebCategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(ConvWebCategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public ConvWebDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(ConvWebDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public RelativeLayout getCateLayout() {
        return cateLayout;
    }

    public void setCateLayout(RelativeLayout cateLayout) {
        this.cateLayout = cateLayout;
    }

    public GridView getCateGridView() {
        return cateGridView;
    }

    public void setCateGridView(GridView cateGridView) {
        this.cateGridView = cateGridView;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public ConvCategoryAdapter getCategoryAdapter() {
        return categoryAdapter;
    }

    public void setCategoryAdapter(ConvCategoryAdapter categoryAdapter) {
        this.categoryAdapter = categoryAdapter;
    }

    public Handler getWebCategoryGetedHandler() {
        return webCategoryGetedHandler;
    }

    public void setWebCategoryGetedHandler(Handler webCategoryGetedHandler) {
        this.webCategoryGetedHandler = webCategoryGetedHandler;
    }

    public Handler getDetailGetedHandler() {
        return detailGetedHandler;
    }

    public void setDetailGetedHandler(Handler detailGetedHandler) {
        this.detailGetedHandler = detailGetedHandler;
    }

    public LoadFailedView getLoadFailedView() {
        return loadFailedView;
    }

    public void setLoadFailedView(LoadFailedView loadFailedView) {
        this.loadFailedView = loadFailedView;
    }

    public LoadNODataView getLoadNODataView() {
        return loadNODataView;
    }

    public void setLoadNODataView(LoadNODataView loadNODataView) {
        this.loadNODataView = loadNODataView;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        DialogUtil.getInstance().getDialog(this).show();
        // Asks for the next page of the current category, which stays set on detailInfo from the
        // last getDetailWebInfo call.
        detailInfo.page = detailInfo.page + 1;
        HttpApi.getInstance().doActionWithMsg(detailInfo, detailGetedHandler, 0);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        DialogUtil.getInstance().getDialog(this).show();
        // A header pull reloads page 1 of the current category, which rebinds the adapter in the
        // handler.
        detailInfo.page = 1;
        HttpApi.getInstance().doActionWithMsg(detailInfo, detailGetedHandler, 0);
    }
}
