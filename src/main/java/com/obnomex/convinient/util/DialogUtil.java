/*
 * Keeps one app-wide loading dialog in a lazily created singleton and builds two single-use
 * dialogs: a category picker and a share grid. getDialog and gameLoadDialog both go through
 * loading. loading reuses the cached dialog only while the same Context asks; otherwise it closes
 * the old one and builds a new ProgressDialog. dismiss hides whatever is cached, and callers show
 * every returned dialog themselves.
 */
package com.obnomex.convinient.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brivotra.dialog.adapter.SharedAdapter;
import com.brivotra.entity.SharedBean;
import com.obnomex.game.view.CommentViewWithShare;
import com.pridania.bbs.bean.Post_classification;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框工具（单例）：全局一个“加载中”对话框（getDialog / gameLoadDialog 取得，dismiss 关闭），
 * 以及选择帖子分类的列表对话框。
 */
public class DialogUtil {

	/**
	 * Created on the first getInstance call, which is synchronized so two threads cannot build two
	 * instances.
	 */
	private static DialogUtil instance;

	/** 当前的加载对话框 */
	private Dialog loadDialog;
	/**
	 * Context that owns the cached dialog, compared by identity to decide reuse.
	 */
	private Context loadContext;

	private DialogUtil() {
	}

	public static synchronized DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}
		return instance;
	}

	private Dialog loading(Context context, String msg) {
		// Reuse is by reference, so a second call from the same screen returns the existing dialog
		// with its first message. For example, gameLoadDialog after getDialog on one screen still
		// says the getDialog text.
		if (loadDialog != null && loadContext == context) {
			return loadDialog;
		}
		if (loadDialog != null) {
			// Closing a dialog whose window is already gone can throw, so the old dialog is closed
			// inside try and any failure is ignored.
			try {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
			} catch (Exception e) {
				// 所在界面已关闭
			}
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		loadDialog = dialog;
		loadContext = context;
		return dialog;
	}

	/** 取得该界面的“加载中”对话框（同一个界面重复取得同一个），调用处自己 show() */
	public Dialog getDialog(Context context) {
		return loading(context, "加载中...");
	}

	/** 应用中心用的加载对话框，同样由 dismiss() 关闭 */
	public Dialog gameLoadDialog(Context context) {
		return loading(context, "正在加载...");
	}

	/** 关闭当前的加载对话框 */
	public void dismiss() {
		// The cached dialog and context are kept, so the next request from the same screen gets
		// this dialog back.
		if (loadDialog != null) {
			try {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
			} catch (Exception e) {
				// 所在界面已关闭
			}
		}
	}

	/**
	 * 帖子分类选择对话框：点选一项后发出 Message（obj 为选中的 Post_classification），调用处自己 show()。
	 */
	public Dialog wheelDialog(Context context, final ArrayList<Post_classification> list, final Handler handler) {
		// A null list gives an empty picker instead of failing.
		final ArrayList<Post_classification> items = list == null ? new ArrayList<Post_classification>() : list;
		String[] names = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			String name = items.get(i).getName();
			// A null or empty name shows a "no category" label, while the object itself is still
			// sent on click.
			names[i] = (name == null || name.length() == 0) ? "不选择分类" : name;
		}
		return new AlertDialog.Builder(context)
				.setTitle("选择分类")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The dialog closes first. With no handler, or with an index out of range,
						// nothing is sent.
						if (handler != null && which >= 0 && which < items.size()) {
							Message msg = handler.obtainMessage();
							msg.obj = items.get(which);
							handler.sendMessage(msg);
						}
					}
				})
				.setNegativeButton("取消", null)
				.create();
	}

	/**
	 * 分享面板：点一项交给 shareView 分享出去（调用处 show()，再把对话框交给 shareView.setDialog 以便分享后关闭）
	 */
	public Dialog DiaLog(Activity activity, final CommentViewWithShare shareView, List<SharedBean> list) {
		// Copies the list, so later changes by the caller do not shift positions under the grid.
		final ArrayList<SharedBean> data = new ArrayList<SharedBean>();
		if (list != null) {
			data.addAll(list);
		}
		GridView grid = new GridView(activity);
		grid.setNumColumns(4);
		grid.setAdapter(new SharedAdapter(activity, data));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Does not close this dialog itself; shareTo closes it only if it was passed to
				// shareView.setDialog.
				shareView.shareTo(data.get(position));
			}
		});
		Dialog dialog = new Dialog(activity);
		dialog.setTitle("分享到");
		dialog.setContentView(grid);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
