/*
 * Shows an activity's page in a WebView, as either the detail page (intent extra "type" of "2",
 * with a URL built from eventid, tid and islink) or the signup page (any other type, loading the
 * "link" extra as is). onCreate reads the extras and calls initAll before it touches the title bar
 * and signup bar that initView looks up. It then picks the mode, loads the URL and shows a loading
 * dialog. Page JavaScript calls back through myjs objects, whose methods post to handlerJs; jiaohu
 * fills the share fields and eventlink that the share actions and the signup bar later read.
 * onStop deletes the WebView databases and cache directories.
 */
package com.brivotra.huodong;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.activity.ImageViewPagerActivity;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.entity.ImagePageBean;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.brivotra.webjs.Common_js;
import com.mocuz.daganyu.R;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class HuoDongInfoActivity extends BaseActivity {
    private TitleBar mytitlebar;
    private WebView mWebView;

    //分享
    public String shareTitile = "这是分享的标题";
    public String shareNeiRong = "这是分享的内容";
    public String shareLink = "https://www.baidu.com/";
    private ShareUtils shareUtils;
    private Share_Dialog shareDialog;
    private String shareIcon;
    private String webHttpUrl = "";
    private String eventid = "";
    private String titles = "活动详情";
    private String link = "";
    private String eventlink = "";
    /**
     * Stays "0" unless the intent supplies a non-empty value; it is appended to the detail URL and
     * decides whether the page's subject replaces the share title.
     */
    private String islink = "0";
    private String isover = "";
    /**
     * Defaults to 0 when the intent has no "tid" extra.
     */
    private int tid;
    private LinearLayout hd_btm;//报名按钮
    private TextView hd_baoming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodong_viewthread);

        // In detail mode a non-empty value reveals the signup bar; in signup mode it is the URL
        // that gets loaded.
        eventlink = getIntent().getStringExtra("link");
        shareTitile = getIntent().getStringExtra("shareTitile");
        islink = getIntent().getStringExtra("islink");
        isover = getIntent().getStringExtra("isover");
        // Guarantees a value for the "0" comparison in jiaohu and for the islink query parameter.
        if (StringUtils.isEmpty(islink)) {
            islink = "0";
        }
        initAll();

        // Only the exact string "2" selects detail mode; a missing or other type falls to the
        // signup branch.
        if ("2".equals(getIntent().getStringExtra("type"))) {//type为2的时候加载详情，其它加载活动报名界面
            titles = "活动详情";
            tid = getIntent().getIntExtra("tid", 0);
            eventid = getIntent().getStringExtra("eventid");
            // For example, eventid "7", tid 12 and islink "0" give ...&eventid=7&tid=12&islink=0;
            // a missing eventid is concatenated as the text "null".
            webHttpUrl = "http://forum.example/portal/index.php?mod=activity_viewthread&isactivity=1&eventid=" + eventid + "&tid=" + tid + "&islink=" + islink;

            if (!StringUtils.isEmpty(eventlink)) {
                hd_btm.setVisibility(View.VISIBLE);
            }
            // An isover of "1" marks the activity as ended, so the bar is drawn unselected and
            // stops taking clicks; any other value draws it selected.
            if ("1".equals(isover)) {
                hd_baoming.setSelected(false);
                hd_btm.setEnabled(false);
            } else {
                hd_baoming.setSelected(true);
            }
            mytitlebar.rightIM.setVisibility(View.VISIBLE);

        } else {
            titles = "活动报名";
            // initView has already set the title from titles before this branch runs, so signup
            // mode must set it again.
            mytitlebar.titleTV.setText(titles);
            webHttpUrl = eventlink;
            mytitlebar.rightIM.setVisibility(View.GONE);
        }


        // The user's auth value goes out as the "mocuzauth" header only when a user with auth
        // exists and the URL's host is exactly forum.example; every other case loads without extra
        // headers.
        if (AppApplication.getUserItem() != null && AppApplication.getUserItem().getAuth() != null
                && webHttpUrl != null && "forum.example".equals(Uri.parse(webHttpUrl).getHost())) {
            Map<String, String> httpHeader = new HashMap<>();
            httpHeader.put("mocuzauth", AppApplication.getUserItem().getAuth());
            mWebView.loadUrl(webHttpUrl, httpHeader);
        } else {
            mWebView.loadUrl(webHttpUrl);
        }

        // Called after loadUrl, so the loading dialog appears while the first page loads; it is
        // dismissed at progress 100 or in onPageFinished.
        setWebLines();


    }

    /**
     * Passes the activity's pause and resume on to the WebView so its page work follows the
     * activity's visibility.
     */
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including when this screen opens the signup copy of itself or the
        // image viewer, so the cache is deleted whenever the screen leaves view.
        clearWebViewCache();
    }

    @Override
    public void initView() {
        mytitlebar = (TitleBar) findViewById(R.id.hd_titlebar);

        mWebView = (WebView) findViewById(R.id.hd_webView);
        hd_btm = (LinearLayout) findViewById(R.id.hd_btm);
        hd_baoming = (TextView) findViewById(R.id.hd_baoming);


        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The database and app cache live under the files directory plus "/webcache", the same
        // directory clearWebViewCache deletes.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);


        // Two separate myjs instances are exposed as "myjs" and "shareInfo", so the page can use
        // either name; both write the same activity fields.
        mWebView.addJavascriptInterface(new myjs(), "myjs");

        mWebView.addJavascriptInterface(new myjs(), "shareInfo");
        mWebView.addJavascriptInterface(new Common_js(this, mWebView), "commonjs");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link whose host differs from the start URL's host is handed to another app
                // through ACTION_VIEW, e.g. a forum.example page linking to other.example;
                // same-host and host-less links stay in this WebView.
                String host = Uri.parse(url).getHost();
                if (host != null && webHttpUrl != null && !host.equals(Uri.parse(webHttpUrl).getHost())) {
                    try {
                        // If no app can open the link, the exception is printed and the link is
                        // still reported as handled.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                view.loadUrl(url);
                return false;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Either this or the chrome client's progress callback can close the loading
                // dialog, whichever comes first.
                DialogUtil.getInstance().dismiss();
            }
        });

        //设置顶部
        mytitlebar.titleTV.setText(titles);
        mytitlebar.backTV.setVisibility(View.VISIBLE);
        mytitlebar.backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mytitlebar.rightTV.setVisibility(View.GONE);

        // The share icon is shown here by default; onCreate hides it again in signup mode.
        mytitlebar.rightIM.setVisibility(View.VISIBLE);
        mytitlebar.rightIM.setImageResource(R.drawable.game_share);
        mytitlebar.rightIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMoreDialog();
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {
        // Only the signup bar is routed to onClick; the title bar buttons keep their own
        // listeners.
        hd_btm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hd_btm:
                // Opens a new copy of this activity with type "1", so that copy loads eventlink
                // directly as the signup page and hides the share icon.
                Intent intent = new Intent(this, HuoDongInfoActivity.class);
                if (!StringUtils.isEmpty(eventlink) && eventlink.startsWith("www")) {
                    eventlink = "http://" + eventlink;
                }

                intent.putExtra("link", eventlink);
                intent.putExtra("type", "1");
                intent.putExtra("title", "活动报名");
                startActivity(intent);
                break;
        }
    }

    private void setWebLines() {
        // The dialog is shown before the chrome client is attached and stays up until progress
        // reaches 100 or a page finishes.
        DialogUtil.getInstance().getDialog(context).show();
        mWebView.setWebChromeClient(new WebChromeClient() {
            private void onPageFinished() {
                DialogUtil.getInstance().dismiss();
            }

            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    onPageFinished();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * The dialog is built once and reused; the share fields are copied in on every call, so it
     * always shows the latest values set by jiaohu.
     */
    private void shareMoreDialog() {
        if (shareDialog == null) {
            shareDialog = new Share_Dialog(context, R.style.dialog_2);
            shareDialog.setOtherData();
            shareDialog.shareUtils.setBackSon(new ShareCallBack_Son() {
                @Override
                public void collect() {
                }

                @Override
                public void fonetSize() {
                }
            });

        }
        // An empty icon leaves whatever image the share helper already holds.
        if (!StringUtils.isEmpty(shareIcon)) {
            shareDialog.shareUtils.setUMImage(shareIcon);
        }
        shareDialog.shareUtils.shareTitile = shareTitile;
        shareDialog.shareUtils.shareNeiRong = shareNeiRong;
        shareDialog.shareUtils.shareLink = shareLink;
        shareDialog.show();
    }

    /**
     * Methods called from page JavaScript, which arrive off the main thread; each posts its work
     * to handlerJs so that views and activities are touched on the handler's thread.
     */
    class myjs {
        @JavascriptInterface
        public void openImage(final String img, final String imglist) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogTools.printLog("img is:" + img + ";imglis is:" + imglist);
                        // Expects an object whose "imglist" array holds image URL strings;
                        // selectIndex ends as the last index equal to img, or 0 if none match. For
                        // img "b" and ["a","b"] it is 1. A null img throws on the first item, and
                        // the catch drops the call.
                        JSONObject jo = new JSONObject(imglist);
                        JSONArray js = jo.getJSONArray("imglist");
                        List<ImagePageBean> imageList = new ArrayList<>();
                        int selectIndex = 0;

                        for (int i = 0; i < js.length(); i++) {
                            ImagePageBean ibean = new ImagePageBean();
                            ibean.setImgUrl(js.getString(i));
                            imageList.add(ibean);
                            if (img.equals(ibean.getImgUrl())) {
                                selectIndex = i;
                            }
                        }

                        Intent intent = new Intent(context, ImageViewPagerActivity.class);
                        intent.putExtra("select", selectIndex);
                        // The ArrayList is passed as a Serializable extra together with the start
                        // index.
                        intent.putExtra("ibs", (Serializable) imageList);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

        @JavascriptInterface
        public void jiaohu(final String values) {
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        LogTools.printLog("jiaohu is:" + values);

                        // Expects an optional "shareSNS" object (URL-encoded sharelink,
                        // sharesubject, sharetext, optional shareIcon) and an optional
                        // "eventlink"; a missing sharelink or text throws, and the catch then
                        // skips the eventlink step too.
                        JSONObject jo = new JSONObject(values);
                        if (jo != null) {
                            if (!jo.isNull("shareSNS")) {
                                JSONObject shareSNS = jo.getJSONObject("shareSNS");
                                shareLink = URLDecoder.decode(shareSNS.getString("sharelink"), "UTF-8");

                                // The page's subject replaces the intent title only when islink is
                                // not "0".
                                if (!"0".equals(islink))
                                    shareTitile = shareSNS.getString("sharesubject");
                                shareNeiRong = shareSNS.getString("sharetext");
                                if (!shareSNS.isNull("shareIcon")) {
                                    shareIcon = shareSNS.getString("shareIcon");
                                }
                            }
                            if (jo != null) {
                                link = jo.optString("eventlink");
                                if (!StringUtils.isEmpty(link)) {
                                    // The one-argument decode uses the platform default charset; a
                                    // decoded, non-empty link replaces eventlink and reveals the
                                    // signup bar, while an empty one keeps the intent's value.
                                    link = URLDecoder.decode(link);

                                    eventlink = link;
                                    hd_btm.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }


        /**
         * shareMore, shareSina, shareWeixin and shareWeiCof pass the fixed codes 0 to 3 to
         * shareAll, which posts once more, so the work runs two handler hops later.
         */
        @JavascriptInterface
        public void shareMore() {
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        shareAll(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void shareSina() {
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        shareAll(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void shareWeixin() {
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        shareAll(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

        @JavascriptInterface
        public void shareWeiCof() {
            handlerJs.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        shareAll(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

        @JavascriptInterface
        public void shareAll(int typeNum) {
            // Code 0 opens the share dialog; any other code goes to ShareUtils.myClick on a helper
            // created once and refilled with the current share fields on each call.
            final int typeNo = typeNum;
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (typeNo == 0) {//更多
                            shareMoreDialog();
                        } else {//单个分享
                            if (shareUtils == null) {
                                shareUtils = new ShareUtils(context);
                            }
                            if (!StringUtils.isEmpty(shareIcon)) {
                                shareUtils.setUMImage(shareIcon);
                            }
                            shareUtils.shareTitile = shareTitile;
                            shareUtils.shareNeiRong = shareNeiRong;
                            shareUtils.shareLink = shareLink;
                            shareUtils.myClick(typeNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is where the myjs callbacks end up running.
     */
    Handler handlerJs = new Handler() {
    };

    private static final String APP_CACAHE_DIRNAME = "/webcache"; // web缓存目录

    public void clearWebViewCache() {

        // 清理Webview缓存数据库
        try {
            // Removes the two WebView database files through Context.deleteDatabase; any exception
            // is printed and file cleanup still runs.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath()
                + APP_CACAHE_DIRNAME);
        // The two directories removed are the cache directory's "webviewCache" and the files
        // directory's "/webcache" used by initView.
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
                + "/webviewCache");

        // 删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        // 删除webview 缓存缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Deletes depth first, children before their parent, because File.delete cannot remove a
     * directory that still has entries; any exception is printed and stops that branch.
     */
    public void deleteFile(File file) {
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
