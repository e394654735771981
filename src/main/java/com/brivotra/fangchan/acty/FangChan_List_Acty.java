/*
 * Shows a paged list of property listings of one kind, new, rental or resale, picked by the
 * "title" extra, with pull-down reload, pull-up paging and a filter dialog. queryData runs one
 * request at a time on a worker thread, built from the shared page number and filter choices, and
 * handles the result on mHandler. It also updates the list, the empty state and the refresh
 * indicators. Page-1 responses also carry the filter groups that ShowPop turns into radio rows,
 * and confirming the dialog reloads page 1 with the chosen options.
 */
package com.brivotra.fangchan.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.view.PullToRefreshView;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.brivotra.fangchan.adapter.Fangchan_list_adapter;
import com.brivotra.fangchan.entity.FcDialogBean;
import com.brivotra.fangchan.entity.FcItem;
import com.brivotra.fangchan.entity.FcListBean;
import com.brivotra.fangchan.info.FangChan_List_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.MultiRadioGroup;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.List;

public class FangChan_List_Acty extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private TitleBar titlebar;
    private PullToRefreshView myPull;
    private ListView myListView;
    private RelativeLayout nodata_layout;
    /**
     * True while a query is in flight; read and written only under lock, so a second queryData
     * call is dropped, not queued.
     */
    boolean bRunning = false;
    private ArrayList<FcListBean> listdata;

    private FangChan_List_Abst myInfo;

    /**
     * 1-based page requested next; rolled back by one if a paging request fails.
     */
    private int page = 1;
    private Fangchan_list_adapter adapter;
    /**
     * Row to scroll to after appending a page: the list size before the append.
     */
    private int index = 0;
    /**
     * Row count of the latest page; exactly 20 means more pages may exist.
     */
    private int pagecount;
    /**
     * Set when a pull gesture starts a query, so the result handler must close the refresh
     * indicators.
     */
    private boolean isfresh = false;
    private String toUrl;
    //弹框
    private ArrayList<FcDialogBean> popList;
    private NiftyDialogBuilder dialogBuilder;
    /**
     * One FcItem per filter group: name holds the group id, id the chosen option id; passed into
     * each query.
     */
    private List<FcItem> selectItem;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is set before setContentView so the inflated views use the current skin.
        setTheme(new SkinSettingManager(this).getCurrentSkinRes());
        setContentView(R.layout.fangchan_list_acty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("broad_update_skin");
        // Registered on the application context, so onDestroy must unregister it there or the
        // receiver outlives the activity.
        AppApplication.getMyContext().registerReceiver(broadcastReceiver, filter);
        settitlebar();
        initAll();

    }

    @Override
    protected void onDestroy() {
        AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private void settitlebar() {
        titlebar = (TitleBar) findViewById(R.id.fclist_titlebar);
        // The activity must be started with a "title" extra; it picks the endpoint and the type
        // passed to the list adapter, which stays null for new houses.
        String bartitle = getIntent().getStringExtra("title");

        if (bartitle.equals("新房")) {
            toUrl = "m=house&a=GetNewList";
        } else if (bartitle.equals("租房")) {
            toUrl = "m=house&a=GetHireList";
            type = "1";
        } else if (bartitle.equals("二手房")) {
            toUrl = "m=house&a=GetSaleList";
            type = "0";
        }
        titlebar.titleTV.setText(bartitle);
        titlebar.setLeftIM(R.drawable.btn_back_normal);
        titlebar.leftIM.setVisibility(View.VISIBLE);
        titlebar.leftTV.setVisibility(View.GONE);
        titlebar.rightIM.setVisibility(View.GONE);
        titlebar.rightTV.setVisibility(View.VISIBLE);
        titlebar.rightTV.setText("筛选");
        titlebar.rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The filter groups come from the last successful query, so the dialog opens only
                // when myInfo reports error code 0.
                if (myInfo.erroCode == 0) {
                    ShowPop();
                } else {
                    toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
                }
            }
        });

        titlebar.leftIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FangChan_List_Acty.this.finish();
            }
        });
    }

    private void ShowPop() {
        // Choices reset each time the dialog opens; unconfirmed changes are dropped.
        selectItem = new ArrayList<FcItem>();
        View fV = LayoutInflater.from(FangChan_List_Acty.this).inflate(
                R.layout.estate_choose_new,
                null);
        fV.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogBuilder.dismiss();
            }
        });
        LinearLayout fly = (LinearLayout) fV.findViewById(R.id.fly);
        for (int i = 0; i < popList.size(); i++) {
            View layout =
                    LayoutInflater.from(FangChan_List_Acty.this).inflate(
                            R.layout.estate_choose_pop_iteam,
                            null);
            // The first group hides its divider view.
            if (i == 0) {
                layout.findViewById(R.id.view).setVisibility(View.GONE);
            }
            TextView mTv = (TextView) layout.findViewById(R.id.title);
            mTv.setText(popList.get(i).getName());
            popList.get(i).getName();
            MultiRadioGroup mGV = (MultiRadioGroup) layout
                    .findViewById(R.id.mGV);
            mGV.setTag(popList.get(i).getId());

            // Options fill rows of four: j 0–3 in ly1, 4–7 in ly2, 8–11 in ly3, with j % 4 as the
            // button index; e.g. j = 5 is child 1 of ly2. Options from j = 12 on are not shown.
            for (int j = 0; j < popList.get(i).getItem().size(); j++) {
                if (j > -1 && j < 4) {
                    LinearLayout ll = (LinearLayout) layout
                            .findViewById(R.id.ly1);
                    ll.setVisibility(View.VISIBLE);
                    RadioButton btn = (RadioButton) ll.getChildAt(j % 4);
                    btn.setSingleLine();
                    btn.setTag(popList.get(i).getItem().get(j).getId());
                    btn.setText(popList.get(i).getItem().get(j).getName());

                    // Only the first option is checked by default and recorded, so every group
                    // with options starts with an entry in selectItem.
                    if (j == 0) {
                        btn.setChecked(true);
                        FcItem info = new FcItem();
                        info.setId(popList.get(i).getItem().get(j).getId());
                        info.setName(mGV.getTag().toString());
                        selectItem.add(info);
                    }
                    btn.setVisibility(View.VISIBLE);
                } else if (j > 3 && j < 8) {
                    LinearLayout ll = (LinearLayout) layout
                            .findViewById(R.id.ly2);
                    ll.setVisibility(View.VISIBLE);
                    RadioButton btn = (RadioButton) ll.getChildAt(j % 4);
                    btn.setSingleLine();
                    btn.setTag(popList.get(i).getItem().get(j).getId());
                    btn.setText(popList.get(i).getItem().get(j).getName());
                    btn.setVisibility(View.VISIBLE);
                } else if (j > 7 && j < 12) {
                    LinearLayout ll = (LinearLayout) layout
                            .findViewById(R.id.ly3);
                    ll.setVisibility(View.VISIBLE);
                    RadioButton btn = (RadioButton) ll.getChildAt(j % 4);
                    btn.setSingleLine();
                    btn.setTag(popList.get(i).getItem().get(j).getId());
                    btn.setText(popList.get(i).getItem().get(j).getName());
                    btn.setVisibility(View.VISIBLE);
                }

            }
            // On a change, the checked button's tag replaces the option id in the selectItem entry
            // whose name matches this group's tag.
            mGV.setOnCheckedChangeListener(new MultiRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(MultiRadioGroup group, int checkedId) {
                    Log.i("ccc", "id" + checkedId);
                    RadioButton radioButton = (RadioButton) layout.findViewById(group.getCheckedRadioButtonId());
                    Log.i("ccc", "id" + radioButton.getTag());
                    Log.i("ccc", "group" + group.getTag());
                    for (int i = 0; i < selectItem.size(); i++) {
                        if (selectItem.get(i).getName().equals(group.getTag())) {
                            selectItem.get(i).setId(radioButton.getTag().toString());
                        }

                    }

                }
            });
            fly.addView(layout);
        }
        fV.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogBuilder.dismiss();
            }
        });
        fV.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Confirming resets paging and the list, then queries page 1 with the current
                // choices.
                for (int p = 0; p < selectItem.size(); p++) {
                    Log.i("ccc", selectItem.get(p).getId() + "," + selectItem.get(p).getName());
                }
                index = 0;
                page = 1;
                listdata = new ArrayList<FcListBean>();
                queryData();
                dialogBuilder.dismiss();
            }
        });
        // The dialog can't be closed by tapping outside; only cancel and confirm dismiss it.
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder
                .setCustomView(fV, FangChan_List_Acty.this, R.drawable.fangchan_dia_bg)
                .isCancelableOnTouchOutside(false).show();
    }

    @Override
    public void initView() {
        myPull = (PullToRefreshView) findViewById(R.id.myPull);
        myPull.setOnHeaderRefreshListener(this);
        myPull.setOnFooterRefreshListener(this);
        myListView = (ListView) findViewById(R.id.myListView);
        nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
        // Reloads with the current page and filters, only clearing the list.
        nodata_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listdata = new ArrayList<FcListBean>();
                queryData();
            }
        });
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {
        // First load, page 1; selectItem is still null, so no filter is sent.
        listdata = new ArrayList<FcListBean>();
        queryData();
    }

    @Override
    public void initEvent() {


    }

    private void pdShow() {
        DialogUtil.getInstance().getDialog(context).show();
    }

    /**
     * Clearing bRunning here, on the result path, is what lets the next queryData run.
     */
    private void pdClose() {
        synchronized (lock) {
            bRunning = false;
        }
        DialogUtil.getInstance().dismiss();
    }

    Object lock = new Object();

    /**
     * The page, URL and filters are read when the worker thread runs, so changes made before then
     * are included.
     */
    public void queryData() {
        synchronized (lock) {
            if (bRunning)
                return;
            bRunning = true;
        }
        try {
            pdShow();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Results are read right after postStringRequest_No returns, so it must finish
                    // the request before returning.
                    myInfo = new FangChan_List_Abst(
                            Integer.toString(page), toUrl, selectItem);
                    HttpConnect.postStringRequest_No(myInfo);
                    // All view and list updates happen inside this posted runnable, not on the
                    // worker thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                pdClose();
                                if (myInfo.erroCode != 0) {
                                    toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
                                    nodata_layout.setVisibility(View.VISIBLE);
                                    // A failed paging request gives back the page number so
                                    // pulling up again retries it; e.g. page 3 fails and page
                                    // returns to 2.
                                    if (isfresh) {
                                        if (page > 1) {
                                            page -= 1;
                                        }
                                        isfresh = false;
                                        myPull.onFooterRefreshComplete();
                                        myPull.onHeaderRefreshComplete();
                                    }
                                } else {
                                    nodata_layout.setVisibility(View.GONE);
                                    // An empty list takes the returned list object directly;
                                    // otherwise the new page is appended.
                                    if (listdata.size() == 0) {
                                        listdata = myInfo.getFcListBeans();
                                    } else {
                                        listdata.addAll(myInfo.getFcListBeans());
                                    }
                                    // Only page-1 responses replace the filter groups; later pages
                                    // leave them as they are.
                                    if (page == 1) {
                                        popList = new ArrayList<FcDialogBean>();
                                        popList.addAll(myInfo.getDialogBeans());
                                    }


                                    /**
                                     * 更新分页的相关参数
                                     */
                                    pagecount = myInfo.getFcListBeans().size();
                                    Log.i("ccc", "listdata" + listdata.size());
                                    // A new adapter is set on each load, which resets the scroll
                                    // position, so setSelection(index) then restores it.
                                    adapter = new Fangchan_list_adapter(
                                            context, listdata, type);
                                    myListView.setAdapter(adapter);
                                    if (isfresh) {
                                        if (page > 1) {
                                            // Scrolls to the first new row; e.g. after 20 rows,
                                            // index 20 is the first row of page 2.
                                            myListView.setSelection(index);
                                        }
                                        isfresh = false;
                                        myPull.onFooterRefreshComplete();
                                        myPull.onHeaderRefreshComplete();

                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.nodata_layout:
                listdata = new ArrayList<FcListBean>();
                queryData();
                break;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            XYLog.i("Flag_focus", "Flag_focus收到广播啦啦啦~~~~~~~~~~~");
            // Reapplies the current skin theme to the context passed to onReceive; nothing is
            // re-inflated here.
            if (intent.getAction().equals("broad_update_skin")) {
                XYLog.i("Flag_focus", "Flag_focus  BROAD_UPDATE_SKIN 收到广播啦啦啦~~~~~~~~~~~");
                //重新设置主题
                context.setTheme(new SkinSettingManager(context).getCurrentSkinRes());
            }
        }
    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        /***下一页需要的数据***/
        if (pagecount == 20) {
            page += 1;
            // Index is set before the query so the append can scroll to the first new row.
            index = listdata.size();
            isfresh = true;
            queryData();
        } else {
            myPull.onFooterRefreshComplete();
            Toast.makeText(context, "亲，已经是最后一页了！",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        /***重新加载第一页***/
        this.index = 0;
        this.page = 1;
        listdata = new ArrayList<FcListBean>();
        isfresh = true;
        queryData();
    }
}
