/*
 * Hosts a WebView that loads a fixed house-login page over https and lets that page answer through
 * a JavaScript bridge named myjs. onCreate binds the views and configures the WebView through
 * setAllView and initWebView. When loading reaches 100%, the night-mode flag is pushed to the page
 * through its switchNightMode function. The page then calls runJs with a houseauth value, which is
 * saved on the in-memory user item and in the local account table before the screen closes, or it
 * calls errorcallback to show a message and close. onStop wipes the WebView databases and cache
 * directories.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridaLio.ConstString;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.item.UserItem;
import com.brivotra.app.BaseActivity;
import com.mocuz.daganyu.R;

import java.io.File;

public class GetHouseAuthWebViewActivity extends BaseActivity {

    private String urlString;
    private ImageView backBtn;
    private TextView titleView;
    private WebView webView;
    /**
     * Suffix added to getFilesDir() to form the directory used as both the WebView database path
     * and the app cache path; clearWebViewCache deletes the same directory.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * When true, Back starts MainActivity before finishing; otherwise Back only finishes this
     * screen.
     */
    private boolean isWelcome;
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_web_content);
        setAllView();

        webView.addJavascriptInterface(new myjs(), "myjs");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Keeps the WebView's paused state in step with the activity, as onPause does in
            // reverse.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Replaces the loaded page with a bare anchor before teardown, so the page and its script
        // are discarded.
        webView.loadData("<a></a>", "text/html", "utf-8");
        super.onDestroy();
    }

    /**
     * Must run after webView is bound. JavaScript and the bridge are enabled before loadUrl so the
     * page can reach myjs. The clients are attached just after the load call, on the same thread.
     */
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new myjs(), "myjs");
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        // 缓存
        webView.getSettings().setDatabaseEnabled(true);

        // For example, a files dir of /data/data/pkg/files gives /data/data/pkg/files/webcache.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);

        String url = "https://house.example/app/appoauth.php?act=login";
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("ccc", "url1" + url);
                Uri uri = Uri.parse(url);
                if (!"https".equals(uri.getScheme()) || !"house.example".equals(uri.getHost())) {
                    return true;
                }
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the loading dialog shown in setAllView; onProgressChanged also dismisses
                // it, so whichever fires first hides it.
                DialogUtil.getInstance().dismiss();
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Night mode is reapplied after each completed load. A failure in the script call
                // is printed and does not stop the dialog from being dismissed.
                if (progress >= 100) {
                    try {
                        yejianmode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    DialogUtil.getInstance().dismiss();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Databases and cache directories are wiped every time the activity stops, not only when
        // it is destroyed.
        clearWebViewCache();
    }

    public void clearWebViewCache() {

        try {
            // deleteDatabase returns false rather than throwing when a database is absent; the
            // catch covers other failures.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 清除WebView缓存
        // 这个是对应上面
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);

        // 这个是对应getCacheDir()
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

        // 删除webview 缓存 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }

        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }

    }

    /**
     * Removes a file or a whole directory tree depth first, deleting children before their
     * directory because a non-empty directory cannot be deleted. An exception is caught and
     * printed at the level where it happens, so the parent's loop still tries the remaining
     * siblings.
     */
    public void deleteFile(File file) {
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        this.deleteFile(files[i]);
                    }
                }
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("CutPasteId")
    private void setAllView() {
        // The dialog is shown before the WebView starts loading and is dismissed by the page
        // callbacks set in initWebView.
        DialogUtil.getInstance().getDialog(this).show();
        // The back icon is the first child of the left-button container, not the container itself.
        backBtn = (ImageView) ((ViewGroup) findViewById(R.id.conv_web_content_left_btn)).getChildAt(0);
        titleView = (TextView) findViewById(R.id.conv_web_content_title);

        webView = (WebView) findViewById(R.id.conv_webview);
        initWebView();

        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
    }


    /**
     * Bridge calls arrive from page script on a thread other than the caller's view thread, so
     * each method hands its work to mHandler instead of touching views or storage directly.
     */
    class myjs {
        @JavascriptInterface
        public void yejianmode() {
            mHandler.post(new Runnable() {
                public void run() {
                    String istrue = ConstString.BBS_Web_NightMode ? "1" : "0";
                    callJavaScript(istrue);
                }
            });
        }

        @JavascriptInterface
        public void runJs(String hid, final String houseauth) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    UserItem account = AppApplication.getUserItem();
                    account.setHouseauth(houseauth);
                    AppApplication.setUserItem(account);
                    // value comes from page script, so quote and escape it
                    String safeHouseauth = houseauth == null ? "NULL" : "'" + houseauth.replace("'", "''") + "'";
                    String sql = "update account set houseauth=" + safeHouseauth + " where uid=" + AppApplication.getUserItem().getUid();
                    DBUtil.getInstance(AppApplication.getMyContext()).updateData(sql);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void errorcallback(final String msg) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // msg comes straight from page script and is shown as-is before the screen
                    // closes.
                    toastMy.toshow(msg);
                    finish();
                }
            });
        }
    }

    ;

    public ImageView getBackBtn() {
        return backBtn;
    }

    public void setBackBtn(ImageView backBtn) {
        this.backBtn = backBtn;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Main-thread counterpart of the bridge method, called from onProgressChanged once loading
     * completes.
     */
    private void yejianmode() {
        String istrue = "0";
        if (ConstString.BBS_Web_NightMode) {
            istrue = "1";
        }
        callJavaScript(istrue);
    }

    /**
     * data is placed inside single quotes, and both callers pass only "0" or "1". Posting to
     * webView runs loadUrl on the view's thread, whichever thread calls this method.
     */
    public void callJavaScript(final String data) {
        webView.post(new Runnable() {
            public void run() {
                webView.loadUrl("javascript:switchNightMode('" + data + "')");
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and returns false; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isWelcome) {
                Intent intent = new Intent(GetHouseAuthWebViewActivity.this,
                        MainActivity.class);
                startActivity(intent);

                this.finish();
            } else {
                this.finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
