/*
 * Bottom-anchored share sheet with two icon grids, each backed by a list of SharedBean entries
 * that carry an id, a label and an icon. The constructor sets the window position and outside-tap
 * cancel, then show() runs onCreate, which attaches empty lists to both grids. Callers then pick a
 * set* method to fill them. Tapping an entry passes its id to ShareUtils.myClick and closes the
 * sheet. Every set* method appends rather than replaces, so calling more than one, or one twice,
 * adds repeated entries.
 */
package com.brivotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.dialog.adapter.SharedAdapter;
import com.brivotra.entity.SharedBean;
import com.brivotra.utils.ShareUtils;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

/**
 * 分享
 */
public class Share_Dialog extends Dialog {
	private Context context;
	private GridView mygrid_one, mygrid_two;
	private TextView no_btn;
	public ShareUtils shareUtils;
	private SharedAdapter oneSharedAdapter, twoSharedAdapter;
	/**
	 * Lists behind the first and second grid; item clicks look up their position in these same
	 * lists.
	 */
	private ArrayList<SharedBean> oneListData, twoListData;
	/**
	 * Screen width in pixels, used as the content width so the sheet spans the display.
	 */
	private int windowWidth;
	private LinearLayout layout_one, layout_two;
	private View center_view;
	public Share_Dialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		windowWidth = (int) dm.widthPixels;
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		// Anchors the window to the bottom-left corner; with full-width content the sheet lies
		// along the bottom edge.
		localLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		onWindowAttributesChanged(localLayoutParams);
		setCanceledOnTouchOutside(true);
		// onCreate runs inside show(), so the grids, adapters and shareUtils exist before any set*
		// call.
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view;
		view = getLayoutInflater().inflate(R.layout.share_dialog, null);
		setContentView(view, new ViewGroup.LayoutParams(windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mygrid_one = (GridView) view.findViewById(R.id.mygrid_one);
		mygrid_two = (GridView) view.findViewById(R.id.mygrid_two);
		no_btn = (TextView) view.findViewById(R.id.no_btn);
		layout_one = (LinearLayout) view.findViewById(R.id.layout_one);
		layout_two = (LinearLayout) view.findViewById(R.id.layout_two);
		center_view = (View) view.findViewById(R.id.center_view);
		shareUtils = new ShareUtils(context);
		initData();
		initEvent();

	}

	private void initData() {
		oneListData = new ArrayList<SharedBean>();
		twoListData = new ArrayList<SharedBean>();
		oneSharedAdapter = new SharedAdapter(context, oneListData);
		twoSharedAdapter = new SharedAdapter(context, twoListData);
		mygrid_one.setAdapter(oneSharedAdapter);
		mygrid_two.setAdapter(twoSharedAdapter);
	}

	private void initEvent() {
		no_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Positions from the first grid map to oneListData and those from the second to
		// twoListData; swapping them would send the wrong id.
		mygrid_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The action runs before dismiss, so ShareUtils receives the id while the sheet is
				// still showing.
				myClick(oneListData, position);
				dismiss();
			}
		});
		mygrid_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				myClick(twoListData, position);
				dismiss();
			}
		});
	}

	private void myClick(ArrayList<SharedBean> list, int position) {
		// Only the entry's id reaches ShareUtils; the label and icon are for display.
		shareUtils.myClick(list.get(position).getId());
	}

	/**
	 * Relabels the entry with id 6 in the second list: "取消收藏" when collectFlag is true, "收藏"
	 * otherwise. Entries with other ids are left alone, and nothing changes if no set* call added
	 * id 6.
	 */
	public void setCollectData(boolean collectFlag) {
		int i;
		for (i = 0; i < twoListData.size(); i++) {
			if (6 == twoListData.get(i).getId()) {
				if (collectFlag) {
					twoListData.get(i).setName("取消收藏");
				} else {
					twoListData.get(i).setName("收藏");
				}
			}
		}
	}

	/**
	 * Fills the full set: ids 1 to 5 in the first grid, then id 6 ("收藏") and id 7 ("复制链接") in the
	 * second. Each list is then handed to its adapter.
	 */
	public void setBbsData() {
		SharedBean ibean = new SharedBean();
		ibean.setId(1);
		ibean.setName("新浪微博");
		ibean.setRid(R.drawable.game_share_sing);
		oneListData.add(ibean);
		SharedBean ibean1 = new SharedBean();
		ibean1.setId(2);
		ibean1.setName("微信好友");
		ibean1.setRid(R.drawable.game_share_wx);
		oneListData.add(ibean1);
		SharedBean ibean2 = new SharedBean();
		ibean2.setId(3);
		ibean2.setName("微信朋友圈");
		ibean2.setRid(R.drawable.game_share_friend);
		oneListData.add(ibean2);
		SharedBean ibean3 = new SharedBean();
		ibean3.setId(4);
		ibean3.setName("QQ");
		ibean3.setRid(R.drawable.game_share_qq);
		oneListData.add(ibean3);
		SharedBean ibean4 = new SharedBean();
		ibean4.setId(5);
		ibean4.setName("QQ空间");
		ibean4.setRid(R.drawable.game_share_qqzone);
		oneListData.add(ibean4);

		SharedBean ibean5 = new SharedBean();
		ibean5.setId(6);
		ibean5.setName("收藏");
		ibean5.setRid(R.drawable.game_share_collect);
		twoListData.add(ibean5);
		SharedBean ibean6 = new SharedBean();
		ibean6.setId(7);
		ibean6.setName("复制链接");
		ibean6.setRid(R.drawable.game_share_copy);
		twoListData.add(ibean6);

		oneSharedAdapter.setData(oneListData);
		twoSharedAdapter.setData(twoListData);
	}
	/**
	 * Adds only ids 2 to 5 to the first grid. It then hides the second grid together with
	 * center_view, so no collect or copy entry is offered.
	 */
	public void setClearData() {
		SharedBean ibean1 = new SharedBean();
		ibean1.setId(2);
		ibean1.setName("微信好友");
		ibean1.setRid(R.drawable.game_share_wx);
		oneListData.add(ibean1);
		SharedBean ibean2 = new SharedBean();
		ibean2.setId(3);
		ibean2.setName("微信朋友圈");
		ibean2.setRid(R.drawable.game_share_friend);
		oneListData.add(ibean2);
		SharedBean ibean3 = new SharedBean();
		ibean3.setId(4);
		ibean3.setName("QQ");
		ibean3.setRid(R.drawable.game_share_qq);
		oneListData.add(ibean3);
		SharedBean ibean4 = new SharedBean();
		ibean4.setId(5);
		ibean4.setName("QQ空间");
		ibean4.setRid(R.drawable.game_share_qqzone);
		oneListData.add(ibean4);

		oneSharedAdapter.setData(oneListData);
		// The try covers only the visibility changes; an exception there is printed and the first
		// grid stays filled.
		try {
			layout_two.setVisibility(View.GONE);
			center_view.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Ids 1 to 5 in the first grid and only id 7 in the second; without id 6, setCollectData has
	 * nothing to relabel.
	 */
	public void setGameData() {
		SharedBean ibean = new SharedBean();
		ibean.setId(1);
		ibean.setName("新浪微博");
		ibean.setRid(R.drawable.game_share_sing);
		oneListData.add(ibean);
		SharedBean ibean1 = new SharedBean();
		ibean1.setId(2);
		ibean1.setName("微信好友");
		ibean1.setRid(R.drawable.game_share_wx);
		oneListData.add(ibean1);
		SharedBean ibean2 = new SharedBean();
		ibean2.setId(3);
		ibean2.setName("微信朋友圈");
		ibean2.setRid(R.drawable.game_share_friend);
		oneListData.add(ibean2);
		SharedBean ibean3 = new SharedBean();
		ibean3.setId(4);
		ibean3.setName("QQ");
		ibean3.setRid(R.drawable.game_share_qq);
		oneListData.add(ibean3);
		SharedBean ibean4 = new SharedBean();
		ibean4.setId(5);
		ibean4.setName("QQ空间");
		ibean4.setRid(R.drawable.game_share_qqzone);
		oneListData.add(ibean4);
		SharedBean ibean6 = new SharedBean();
		ibean6.setId(7);
		ibean6.setName("复制链接");
		ibean6.setRid(R.drawable.game_share_copy);
		twoListData.add(ibean6);
		oneSharedAdapter.setData(oneListData);
		twoSharedAdapter.setData(twoListData);
	}
	/**
	 * Produces the same entries as setGameData: ids 1 to 5, then id 7.
	 */
	public void setOtherData() {
		SharedBean ibean = new SharedBean();
		ibean.setId(1);
		ibean.setName("新浪微博");
		ibean.setRid(R.drawable.game_share_sing);
		oneListData.add(ibean);
		SharedBean ibean1 = new SharedBean();
		ibean1.setId(2);
		ibean1.setName("微信好友");
		ibean1.setRid(R.drawable.game_share_wx);
		oneListData.add(ibean1);
		SharedBean ibean2 = new SharedBean();
		ibean2.setId(3);
		ibean2.setName("微信朋友圈");
		ibean2.setRid(R.drawable.game_share_friend);
		oneListData.add(ibean2);
		SharedBean ibean3 = new SharedBean();
		ibean3.setId(4);
		ibean3.setName("QQ");
		ibean3.setRid(R.drawable.game_share_qq);
		oneListData.add(ibean3);
		SharedBean ibean4 = new SharedBean();
		ibean4.setId(5);
		ibean4.setName("QQ空间");
		ibean4.setRid(R.drawable.game_share_qqzone);
		oneListData.add(ibean4);

		SharedBean ibean6 = new SharedBean();
		ibean6.setId(7);
		ibean6.setName("复制链接");
		ibean6.setRid(R.drawable.game_share_copy);
		twoListData.add(ibean6);

		oneSharedAdapter.setData(oneListData);
		twoSharedAdapter.setData(twoListData);
	}
}
