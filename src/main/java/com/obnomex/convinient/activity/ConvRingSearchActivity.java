/*
 * Searches ringtones by keyword and shows the results in a pull-to-refresh list. The search
 * button, the keyboard search action and both pull gestures all go through getsearch. getsearch
 * writes the page and key into the shared ConvRingInfo and hands it to HttpApi with
 * ringGetedHandler. The handler checks the response code, adds ringBeans to the all list, rebinds
 * the list and switches between the list, no-data and failed views. Leaving through the back
 * button or the right title icon clears the selected and playing state of the beans and stops
 * MPMediaPlayer.
 */
package com.obnomex.convinient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.MediaTool.MPMediaPlayer;
import com.Tools.UtilTool.Util;
import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.view.PullToRefreshView;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvRingInfo;
import com.obnomex.convinient.adapter.ConvRingListAdapter;
import com.obnomex.convinient.beans.ConvRingBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 铃声搜索界面
 *
 */
public class ConvRingSearchActivity extends BaseActy implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Source of the query text; getSousuo reads it again on every request, including pull
     * refreshes, so text edited between pages becomes the new key.
     */
    private EditText bbsSearchEdit;
    private TitleBar bbsSearchTitleBar;

    private LoadFailedView loadFailedView;
    private LoadNODataView loadNODataView;

    private PullToRefreshView pull;
    private ListView bbsSearchPullListView;

    private ConvRingInfo ringInfo;
    private ConvRingListAdapter adapter;

    /**
     * One-based page number; a new search or header pull sets it to 1, a footer pull adds one, and
     * getsearch copies it into ringInfo.page.
     */
    private int page = 1;

    /**
     * 总共的list
     */
    private ArrayList<ConvRingBean> all = new ArrayList<ConvRingBean>();

    /**
     * Runs after HttpApi finishes the request on ringInfo; the loading dialog is dismissed first
     * so it closes whatever the response holds.
     */
    Handler ringGetedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogUtil.getInstance().dismiss();
            try {
                // A non-empty response with a code other than 0 leaves the views unchanged, while
                // an empty response shows the failed view.
                String response = ringInfo.getResponseString();
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (0 == code) {
                        pull.onHeaderRefreshComplete();
                        pull.onFooterRefreshComplete();
                        // Size before appending, used to scroll to the boundary between old and
                        // new rows, e.g. 20 existing rows give selection 19.
                        int length = all.size();

                        all.addAll(ringInfo.ringBeans);
                        // A fresh adapter over the whole all list is bound on every success
                        // instead of notifying the old one.
                        adapter = new ConvRingListAdapter(ConvRingSearchActivity.this, all);
                        bbsSearchPullListView.setAdapter(adapter);
                        bbsSearchPullListView.setSelection(length - 1);

                        // Exactly one of list, no-data view or failed view ends up visible,
                        // decided by the accumulated total rather than this page alone.
                        if (all.size() > 0) {
                            loadFailedView.setVisibility(View.GONE);
                            loadNODataView.setVisibility(View.GONE);
                            pull.setVisibility(View.VISIBLE);
                        } else {
                            pull.setVisibility(View.GONE);
                            loadFailedView.setVisibility(View.GONE);
                            loadNODataView.setVisibility(View.VISIBLE);
                        }

                        // Any value other than "0" keeps footer loading and its view enabled;
                        // getHasMoreData must not return null here.
                        if (ringInfo.getHasMoreData().equals("0")) {
                            // 所有的数据都加载完成
                            pull.setEnablePullLoadMoreDataStatus(false);
                            pull.setFooterViewVisable(false);
                        } else {
                            pull.setEnablePullLoadMoreDataStatus(true);
                            pull.setFooterViewVisable(true);
                        }
                    }
                } else {
                    loadFailedView.setVisibility(View.VISIBLE);
                    loadNODataView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A malformed JSON body or a missing "code" key lands here and leaves the views as
                // they were.
                e.printStackTrace();
            }
            XYLog.i("MainActivity", "msg" + ringInfo.getResponseString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_search);
        initViews();
        ringInfo = new ConvRingInfo();
    }

    private void initViews() {
        loadFailedView = (LoadFailedView) findViewById(R.id.conv_searchRing_loadfailed);
        loadNODataView = (LoadNODataView) findViewById(R.id.conv_searchRing_loadnodata);

        pull = (PullToRefreshView) findViewById(R.id.pull);
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);

        bbsSearchEdit = (EditText) findViewById(R.id.bbs_search_edit);
        bbsSearchEdit.setHint("搜索铃声");
        findViewById(R.id.ags_im_search).setOnClickListener(this);

        bbsSearchTitleBar = (TitleBar) findViewById(R.id.bbs_search_titlebar);
        bbsSearchTitleBar.titleTV.setText("铃声搜索");
        bbsSearchTitleBar.titleTV.setOnClickListener(this);
        bbsSearchTitleBar.titleIM.setOnClickListener(this);
        bbsSearchTitleBar.setRightIM(R.drawable.game_down_top);
        bbsSearchTitleBar.rightIM.setOnClickListener(this);
        bbsSearchTitleBar.setDrawableLeftBack();
        bbsSearchTitleBar.backTV.setOnClickListener(this);

        bbsSearchPullListView = (ListView) findViewById(R.id.bbs_search_pullListView);

        /**
         * 在输入框输入完毕之后点击确定
         */
        bbsSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed by returning true; other editor actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    ((InputMethodManager) bbsSearchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(ConvRingSearchActivity.this.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // getSousuo never returns null, so an empty field yields length 0 and shows
                    // the toast without sending a request.
                    if (getSousuo().length() != 0) {
                        DialogUtil.getInstance().getDialog(ConvRingSearchActivity.this).show();
                        page = 1;
                        getsearch(getSousuo());
                    } else {
                        Toast.makeText(ConvRingSearchActivity.this, "搜索的内容不可以为空", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;
            }
        });

        Util.showInput(this);
    }

    /**
     * Empties the accumulated list, stores page and key on ringInfo, then sends it asynchronously;
     * the result arrives in ringGetedHandler as message 0.
     */
    private void getsearch(String mystring) {
        all.clear();
        ringInfo.page = page;
        ringInfo.setKey(mystring);
        XYLog.i("json", "msg" + page + "---" + mystring);
        HttpApi.getInstance().doActionWithMsg(ringInfo, ringGetedHandler, 0);
    }

    /**
     * 获取搜索内容
     *
     * @return
     */
    public String getSousuo() {
        // Returns an empty string instead of null when the field is empty, so callers can check
        // length directly.
        String mString = bbsSearchEdit.getText().toString();
        if (TextUtils.isEmpty(mString)) {
            mString = "";
        }
        return mString;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 点击搜索按钮
            case R.id.ags_im_search:
                // Same flow as the keyboard search action: show the dialog, restart at page 1 and
                // search.
                if (getSousuo().length() != 0) {
                    DialogUtil.getInstance().getDialog(this).show();
                    page = 1;
                    getsearch(getSousuo());
                } else {
                    Toast.makeText(ConvRingSearchActivity.this, "搜索的内容不可以为空", Toast.LENGTH_LONG).show();
                }
                break;

            // Before opening the ring manager, state is reset with a list refresh, because this
            // activity stays on the back stack.
            case R.id.tb_im_right:
                resetAllData(0);
                Intent intent = new Intent(ConvRingSearchActivity.this, ConvRingManagerActy.class);
                startActivity(intent);
                break;
            case R.id.tb_tv_back:
                // Reset without refreshing the list, since the activity is finishing, then the
                // keyboard is force-hidden.
                resetAllData(1);
                finish();
                Util.hiddenKeyBoardForced(bbsSearchEdit);
                break;

            default:
                break;
        }
    }

    /**
     * 重置所有铃声的选中和播放状态，并停止播放
     *
     * @param type 0 时同时刷新列表
     */
    private void resetAllData(int type) {
        // Walks ringInfo.ringBeans, unselects every bean and sets its media status to MEDIA_NORMAL
        // in both branches; type 0 also notifies the adapter, which is null until the first
        // successful response.
        if (type == 0) {
            for (int i = 0; i < ringInfo.ringBeans.size(); i++) {
                ConvRingBean bean = ringInfo.ringBeans.get(i);
                bean.isSelected = false;
                bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
            }
            MPMediaPlayer.getInstance().finish();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        } else {
            for (int i = 0; i < ringInfo.ringBeans.size(); i++) {
                ConvRingBean bean = ringInfo.ringBeans.get(i);
                bean.isSelected = false;
                bean.media_STATUS = ConvRingBean.MP_MEDIA_STATUS.MEDIA_NORMAL;
            }
            MPMediaPlayer.getInstance().finish();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Header pull restarts from page 1 with the current field text and shows no dialog.
        page = 1;
        getsearch(getSousuo());
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer pull asks for the next page using the current text in the field.
        page = page + 1;
        getsearch(getSousuo());
    }
}
