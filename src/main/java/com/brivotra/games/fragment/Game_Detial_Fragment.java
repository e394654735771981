/*
 * Fragment that loads and shows one game's detail page: onCreateView builds a request object for
 * the hosting activity's pid, sizes the screenshot thumbnails and starts queryData. queryData runs
 * the HTTP request on a worker thread and posts back to the UI thread, which fills the header, tag
 * badges, HTML description, screenshot strip and up to three hot-game slots. A lock-guarded
 * bRunning flag lets only one request run at a time, and the error view's button retries it.
 * Tapping a hot game finishes the current detail activity and opens a new one for that game's pid.
 */
package com.brivotra.games.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnomex.convinient.util.DialogUtil;
import com.brivotra.app.BaseFragment;
import com.brivotra.entity.ImagePageBean;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.entity.GameCommonBean;
import com.brivotra.games.entity.Game_Detial_Img_Bean;
import com.brivotra.games.info.Game_Detial_Abst;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.RoundImageView;
import com.brivotra.myviews.xmfpubu.utils.images.ImageFetcher;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.List;

public class Game_Detial_Fragment extends BaseFragment implements View.OnClickListener {

	// 控件及主内容view
	private View myView;

	private WebView detial_content;
	private ImageView game_img;
	private TextView game_name, game_info;
	private TextView type1, type2, type3;
	private ImageFetcher imgf,imgf_90;
	/**
	 * Static, so every instance of this fragment shares it, and each onCreateView replaces it with
	 * a fresh request for the current pid.
	 */
	public static Game_Detial_Abst myAbst;
	
	private LinearLayout aad_ll_gameImgs,game1,game2,game3;
	private RoundImageView game_img1,game_img2,game_img3;
	private TextView game_name1,game_name2,game_name3;
	private int imgWW = 0, imgHH = 0;
	/**
	 * Screenshot URLs handed to the full-screen viewer, rebuilt on each successful load.
	 */
	private List<ImagePageBean> imageList = new ArrayList<ImagePageBean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.game_detial_fragment, container,
				false);
		myAbst = new Game_Detial_Abst();
		myAbst.pid = Game_Detial_Activity.pid;
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
						.getDisplayMetrics());
		// First pass only feeds the second: with windowWidth 1080 and 30dp = 90px, (1080-90)/2 =
		// 495, then (1080-90-495/6)/2 = (990-82)/2 = 454 px per thumbnail.
		imgWW = (windowWidth - pageMargin) / 2;
		imgWW = (windowWidth - pageMargin - imgWW / 6) / 2;
		// Thumbnail height is derived from the width by the same helper the fetchers use.
		imgHH = GameUtils.getGGame_Detail_HH(imgWW);
		imgf = new ImageFetcher(myActivity, 240, GameUtils
				.getGGame_Detail_HH(240));
		imgf.setLoadingImage(R.drawable.estate_default);
		imgf.setAnim(false);
		// Same setup as imgf except flag90; setGameImgs picks this fetcher for screenshots whose
		// getWH() is false.
		imgf_90 = new ImageFetcher(myActivity, 240, GameUtils
				.getGGame_Detail_HH(240));
		imgf_90.flag90 = true;
		imgf_90.setLoadingImage(R.drawable.estate_default);
		imgf_90.setAnim(false);
		initAll();
		queryData();
		return myView;
	}

	@Override
	public void initData() {

		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		game_img = (ImageView) myView.findViewById(R.id.game_img);
		game_name = (TextView) myView.findViewById(R.id.game_name);
		game_info = (TextView) myView.findViewById(R.id.game_info);
		type1 = (TextView) myView.findViewById(R.id.type1);
		type2 = (TextView) myView.findViewById(R.id.type2);
		type3 = (TextView) myView.findViewById(R.id.type3);
		detial_content = (WebView) myView.findViewById(R.id.detial_content);
		game_name = (TextView) myView.findViewById(R.id.game_name);
		
		aad_ll_gameImgs = (LinearLayout)myView.findViewById(R.id.aad_ll_gameImgs);
		game1 = (LinearLayout) myView.findViewById(R.id.game1);
		game2 = (LinearLayout) myView.findViewById(R.id.game2);
		game3 = (LinearLayout) myView.findViewById(R.id.game3);
		game_img1 = (RoundImageView) myView.findViewById(R.id.game_img1);
		game_img2 = (RoundImageView) myView.findViewById(R.id.game_img2);
		game_img3 = (RoundImageView) myView.findViewById(R.id.game_img3);
		game_name1 = (TextView) myView.findViewById(R.id.game_name1);
		game_name2 = (TextView) myView.findViewById(R.id.game_name2);
		game_name3 = (TextView) myView.findViewById(R.id.game_name3);
	}

	@Override
	public void initEvent() {
		game1.setOnClickListener(this);
		game2.setOnClickListener(this);
		game3.setOnClickListener(this);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				queryData();
			}
		});
	}

	/**
	 * Proceeds only when StringUtils.isList returns false for the screenshot list; imageList is
	 * filled first so every thumbnail's click handler sees the complete list.
	 */
	private void setGameImgs() {
		// 设置游戏截图
		imageList.clear();
		if (!StringUtils.isList(myAbst.getImageList())) {
			for (int i = 0; i < myAbst.getImageList().size(); i++) {
				ImagePageBean ibean = new ImagePageBean();
				ibean.setImgUrl(myAbst.getImageList()
						.get(i).getThumb());
				imageList.add(ibean);
			}
		
			if (myAbst.getImageList() != null
					&& myAbst.getImageList().size() > 0) {
				for (int i = 0; i < myAbst.getImageList().size(); i++) {
					View view = LayoutInflater.from(myActivity).inflate(
							R.layout.item_image, null);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.ii_iv_image);
					// 设置图片控件尺寸
					int pageMargin = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
									.getDisplayMetrics());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWW,
							imgHH);
					// Only the last thumbnail also gets a right margin, so the gaps between items
					// stay at one 10dp margin and the strip still ends with padding.
					if (i == (myAbst.getImageList()
							.size() - 1)) {
						lp.setMargins(pageMargin, 0, pageMargin, pageMargin);
					} else {
						lp.setMargins(pageMargin, 0, 0, pageMargin);
					}
					imageView.setLayoutParams(lp);
					// Final copy of the index for the anonymous listener.
					final int j = i;
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Opens the viewer with all screenshot URLs and the tapped one as the
							// starting image.
							ContentData.toImgDetial(myActivity,
									imageList,
									myAbst.getImageList()
											.get(j).getThumb());
						}
					});
					if (myAbst.getImageList().get(j).getWH()) {
						imgf.loadImage(myAbst.getImageList().get(i)
								.getThumb(), imageView);
					}else{
						// 设置图片
						imgf_90.loadImage(myAbst.getImageList().get(i)
								.getThumb(), imageView);	
					}
					aad_ll_gameImgs.addView(view);
				}
			}
		}
	}
	
	/**
	 * Only the first three entries have slots; later entries fall through the switch, and slots
	 * with no entry keep their layout defaults.
	 */
	private void setHotGames() {
		if (!StringUtils.isList(myAbst.getListBean())) {
			for (int i = 0; i < myAbst.getListBean().size(); i++) {
				GameCommonBean ibean = myAbst.getListBean().get(i);
				switch (i) {
				case 0:
					imgf.loadImage(ibean.getIcon(), game_img1);
					game_name1.setText(ibean.getName());
					break;
				case 1:
					imgf.loadImage(ibean.getIcon(), game_img2);
					game_name2.setText(ibean.getName());
					break;
				case 2:
					imgf.loadImage(ibean.getIcon(), game_img3);
					game_name3.setText(ibean.getName());	
					break;
				}
			}
		}
	}
	
	/**
	 * types is bounds-checked against the list, so tapping a slot that received no game does
	 * nothing.
	 */
	private void setHotGamesClick(int types) {
		if (!StringUtils.isList(myAbst.getListBean())
				&& types < myAbst.getListBean().size()) {
			Intent intent = new Intent(myActivity, Game_Detial_Activity.class);
			GameCommonBean ibean = myAbst.getListBean().get(types);
			switch (types){
			case 0:
				intent.putExtra("pid", ibean.getPid());
				break;
			case 1:
				intent.putExtra("pid", ibean.getPid());
				break;
			case 2:
				intent.putExtra("pid", ibean.getPid());
			break;
			}
			// Finishing the current detail activity first makes the new detail screen replace it
			// instead of stacking on it.
			Game_Detial_Activity.mycontext.finish();
			startActivity(intent);
		}
	}

	/******************** 网络请求 *************************/
	public void queryData() {

		// Check-and-set under the lock: a call made while a request is running returns at once,
		// without showing a second dialog.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// The bottom bar stays hidden until a load succeeds.
		Game_Detial_Activity.bom_layout.setVisibility(View.GONE);
		DialogUtil.getInstance().gameLoadDialog(myActivity).show();
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				public void run() {
					// The network call blocks this worker thread; the UI is touched only from the
					// Runnable posted to mHandler.
					myAbstList.add(myAbst);
					myAbst.setCheck();
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// The flag is cleared before any UI work, so an exception further
								// down still leaves retry possible.
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										myActivity, myErroView);
								// Only a response accepted by checkJson_new fills the views; on
								// rejection the fields keep their previous contents.
								if (myJsonErro.checkJson_new(myAbst)) {
									Game_Detial_Activity.bom_layout.setVisibility(View.VISIBLE);
									// 设置游戏图标
									imgf.loadImage(myAbst.gameBean.getIcon(),
											game_img);
									// 游戏名称
									game_name.setText(myAbst.gameBean.getName());
									// 游戏信息
									game_info.setText(new StringBuilder(
											String.valueOf(myAbst.gameBean
													.getDownload_count()))
											.append(" | ")
											.append(myAbst.gameBean.getSize())
											.toString());
									// 是否需要连网
									if ("1".equals(myAbst.gameBean
											.getIs_network())) {
										type1.setVisibility(View.VISIBLE);
									} else {
										type1.setVisibility(View.GONE);
									}
									if ("1".equals(myAbst.gameBean
											.getAdflag())) {
										type2.setVisibility(View.VISIBLE);
									} else {
										type2.setVisibility(View.GONE);
									}
									// 是否支持中文
									if ("1".equals(myAbst.gameBean
											.getIsChineseSupport())) {
										type3.setVisibility(View.VISIBLE);
									} else {
										type3.setVisibility(View.GONE);
									}
									setContent();
									setGameImgs();
									setHotGames();
									// rigits is called only while this fragment is resumed.
									if (isResumed()) {
										((Game_Detial_Activity)myActivity).rigits();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setContent() {

		// 游戏简介
		if (detial_content != null) {
			// The description is wrapped in a minimal HTML page with gray text and loaded with no
			// base URL.
			detial_content.getSettings().setJavaScriptEnabled(false);
			String conString = myAbst.gameBean.getDescription();
			StringBuffer customHtml = new StringBuffer();
			customHtml.append("<html><body><font color='");
			customHtml.append("#888A8A");
			customHtml.append("'>");
			customHtml.append(conString);
			customHtml.append("</font></body></html>");
			detial_content.loadDataWithBaseURL(null, customHtml.toString(),
					"text/html", "utf-8", null);
			detial_content.addJavascriptInterface(this, "ncp");
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.game1:
			setHotGamesClick(0);
			break;
		case R.id.game2:
			setHotGamesClick(1);
			break;
		// Falls through to default, which only breaks.
		case R.id.game3:
			setHotGamesClick(2);
		default:
			break;
		}
	}
}
