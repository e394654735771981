/*
 * Bridges a WebView page's JavaScript to the native app. Script calls land on these methods to
 * read the login auth value, keep string pairs in a private preferences file, steer the WebView
 * (load, reload, go back), read its size, show toasts and dialogs, log, or close the hosting
 * Activity. Methods that touch the WebView or start screens post their work to the view's UI
 * thread; the rest run directly.
 */
package com.brivotra.webjs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.acty.View_info_login;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.Toast_Dialog_My;

import org.json.JSONObject;

public class Common_js {
	private Context context;
	private WebView mWebView;
	private Toast_Dialog_My toastMy;
	private SharedPreferences shared;
	private SharedPreferences.Editor edit;

	public Common_js(Context context, WebView mWebView) {
		this.context = context;
		this.mWebView = mWebView;
		toastMy = new Toast_Dialog_My(context);
		try {
			// If this throws, shared and edit stay null, and the preference methods below then
			// quietly do nothing or return "".
			shared = context.getSharedPreferences("commonjs", Context.MODE_PRIVATE);
			edit = shared.edit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public String getauth() {
		// The script gets "" rather than null when no user is stored or the auth value is empty.
		String auth = "";
		if (AppApplication.getUserItem() != null
				&& !TextUtils.isEmpty(AppApplication.getUserItem().getAuth())) {
			LogTools.printLog("auth is:"
					+ AppApplication.getUserItem().getAuth());
			auth = AppApplication.getUserItem().getAuth();
		}
		return auth;
	}

	@JavascriptInterface
	public void tologin() {
		if (mWebView != null)
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(new Intent(context,
							View_info_login.class));
				}
			});
	}

	@JavascriptInterface
	public void editshared(String key, String value) {
		if (edit != null) {
			edit.putString(key, value);
			// One editor is reused for every call; commit writes to disk before returning.
			edit.commit();
		}
	}

	@JavascriptInterface
	public String getshared(String key) {
		// A missing key gives "", the same as unavailable preferences.
		return shared != null ? shared.getString(key, "") : "";
	}

	@JavascriptInterface
	public void tonextpage(final String url) {
		if (mWebView != null)
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					if (mWebView != null)
						mWebView.loadUrl(url);
				}
			});
	}

	@JavascriptInterface
	public void webupdate() {
		if (mWebView != null)
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					if (mWebView != null)
						mWebView.reload();
				}
			});
	}

	@JavascriptInterface
	public void webgoback() {
		if (mWebView != null)
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					// The canGoBack check makes this a no-op on the first page of the history.
					if (mWebView != null && mWebView.canGoBack())
						mWebView.goBack();
				}
			});
	}

	@JavascriptInterface
	public String getwh() {
		JSONObject js = new JSONObject();
		try {
			// Sizes are stored as strings; reading them before layout gives "0" for both.
			js.put("width", mWebView.getWidth() + "");
			js.put("height", mWebView.getHeight() + "");
			LogTools.printLog(js.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js.toString();
	}

	@JavascriptInterface
	public void mytoastshow(String msg) {
		if (toastMy != null)
			toastMy.toshow(msg);
	}

	@JavascriptInterface
	public void mytoasttopshow(String msg) {
		if (toastMy != null)
			toastMy.toTopshow(msg);
	}

	@JavascriptInterface
	public void mytoastcentershow(String msg) {
		if (toastMy != null)
			toastMy.toCentershow(msg);
	}

	@JavascriptInterface
	public void mydialogshow(String msg) {
		if (toastMy != null)
			toastMy.toDialog(msg);
	}

	@JavascriptInterface
	public void printlog(String msg) {
		LogTools.printLog(msg);
	}

	@JavascriptInterface
	public void printlog(String Tag, String msg) {
		LogTools.printLog(Tag, msg);
	}

	@JavascriptInterface
	public void closemine() {
		try {
			((Activity) context).finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void dialog_tishi_show() {
		try {
			// This shows the dialog held by the DialogUtil instance; dialog_tishi_close dismisses
			// it through the same instance.
			DialogUtil.getInstance().getDialog(context).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void dialog_tishi_close() {
		try {
			DialogUtil.getInstance().dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
