/*
 * Shows a grid of wallpapers with a category grid that can be opened and closed above it. On
 * create it requests the category list, and categoryGetedHandler then requests pictures for the
 * first category. picGetedHandler sets the pull-to-refresh footer, redraws the picture grid and
 * rebuilds the full-size and thumbnail URL lists. Picking a category, pulling down and pulling up
 * all reuse the single picInfo request object and change only its category and page. Tapping a
 * picture opens ConvPicViewerActivity with the tapped position and both URL lists, so those lists
 * must stay index-aligned with picInfo.picBeans.
 */
package com.obnomex.convinient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridania.view.PullToRefreshView;
import com.pridania.view.intface.PullNoReflush;
import com.obnomex.BaseActy;
import com.obnomex.convinient.Info.ConvPicCateoryInfo;
import com.obnomex.convinient.Info.ConvPicInfo;
import com.obnomex.convinient.adapter.ConvCategoryAdapter;
import com.obnomex.convinient.adapter.ConvPicAdapter;
import com.obnomex.convinient.beans.ConvCategoryBean;
import com.obnomex.convinient.beans.ConvPicBean;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

public class ConvPicActivity extends BaseActy implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, PullNoReflush
{
	private TitleBar titleBar;
	private GridView gridView;
	private GridView categoryView;
	private RelativeLayout relativeLayout;
	private ConvCategoryAdapter categoryAdapter;
	private ConvPicAdapter picAdapter;
	private ConvPicCateoryInfo cateoryInfo;
	private ConvPicInfo picInfo;
	/**
	 * Current page of pictures: reset to 1 for a new category or a pull-down, and incremented by a
	 * pull-up.
	 */
	private int page;
	/**
	 * Category whose pictures are shown; both pull refreshes reuse it.
	 */
	private String categoryID;
	private ImageView hiddenCaBtn;
	private LoadFailedView loadFailedView;
	private LoadNODataView loadNODataView;
	/**
	 * Full-size URLs, one per entry of picInfo.picBeans and in the same order; thumbImageStrings
	 * below is built the same way.
	 */
	private ArrayList<String> imageStrings;
	private ArrayList<String> thumbImageStrings;
	private PullToRefreshView pull;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.conv_pic);
		// initData must run before initAllViews because the adapters it builds are attached to the
		// grids there. loadData runs last so its handlers find the views already bound.
		initData();
		initAllViews();
		setSelectItem();
		// 加载数据
		loadData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void initData()
	{
		page = 1;
		cateoryInfo = new ConvPicCateoryInfo();
		picInfo = new ConvPicInfo();
		// Both adapters are given the lists held by the request objects, and picGetedHandler
		// relies on notifyDataSetChanged to redraw after a request.
		categoryAdapter = new ConvCategoryAdapter(cateoryInfo.categoryBeans, this);
		picAdapter = new ConvPicAdapter(this, picInfo.picBeans);
		imageStrings = new ArrayList<String>();
		thumbImageStrings = new ArrayList<String>();
	}

	private void initAllViews()
	{
		pull = (PullToRefreshView) findViewById(R.id.pull);
		pull.setNoReflush(this);
		pull.setOnFooterRefreshListener(this);
		pull.setOnHeaderRefreshListener(this);
		loadFailedView = (LoadFailedView) this.findViewById(R.id.conv_pic_loadfailed);
		loadNODataView = (LoadNODataView) this.findViewById(R.id.conv_pic_loadnodata);
		setTitleBar((TitleBar) this.findViewById(R.id.conv_pic_title));
		titleBar.titleTV.setText("精品壁纸");
		titleBar.setTitleIMRes(R.drawable.news_cut_out);
		// The title text and its arrow icon both reach onClick, where either one toggles the
		// category panel.
		titleBar.titleTV.setOnClickListener(this);
		titleBar.titleIM.setOnClickListener(this);
		titleBar.setDrawableLeftBack();
		titleBar.backTV.setOnClickListener(this);

		this.setGridView((GridView) findViewById(R.id.conv_pic_list));
		this.getGridView().setAdapter(picAdapter);

		this.setCategoryView((GridView) this.findViewById(R.id.conv_pic_category));
		this.getCategoryView().setAdapter(categoryAdapter);
		this.setRelativeLayout((RelativeLayout) this.findViewById(R.id.conv_pic_category_rl));
		this.setHiddenCaBtn((ImageView) this.findViewById(R.id.conv_pic_hidden_category_btn));
		this.getHiddenCaBtn().setOnClickListener(this);
	}

	private void setSelectItem()
	{
		this.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The grid position is passed as the start index; it matches the URL lists because
				// resetImagesString builds them in picBeans order.
				Intent intent = new Intent(ConvPicActivity.this, ConvPicViewerActivity.class);
				intent.putExtra("index", position);
				intent.putStringArrayListExtra("images", imageStrings);
				intent.putStringArrayListExtra("thumbImages", thumbImageStrings);
				startActivity(intent);
			}
		});

		this.getCategoryView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ConvCategoryBean bean = null;
				// Clears every selection flag so that only the tapped category ends up marked.
				// After the loop, bean points at the last item and is then reassigned to the
				// tapped one.
				for (int i = 0; i < getCateoryInfo().categoryBeans.size(); i++)
				{
					bean = getCateoryInfo().categoryBeans.get(i);
					bean.isSelected = false;
				}
				bean = getCateoryInfo().categoryBeans.get(position);
				bean.isSelected = true;
				loadPicData(bean.categoryID);
				categoryID = bean.categoryID;
				// A new adapter over the same picBeans list replaces the grid's adapter, and later
				// picAdapter calls such as setRef and notifyDataSetChanged go to this one.
				picAdapter = new ConvPicAdapter(context, picInfo.picBeans);
				getGridView().setAdapter(picAdapter);
				// Closes the category panel once a choice is made.
				hiddenCategory();
			}
		});
	}

	private void loadData()
	{
		// The loading dialog is dismissed in whichever handler receives the result.
		DialogUtil.getInstance().getDialog(this).show();
		// The category result arrives in categoryGetedHandler, which chains the first picture
		// request.
		HttpApi.getInstance().doActionWithMsg(cateoryInfo, categoryGetedHandler, 0);
	}

	private void loadPicData(String categoryID)
	{
		// picInfo is the only object passed to doActionWithMsg, so the category and page must be
		// written into it before the call. page restarts at 1 so that a new category begins at its
		// first page.
		this.picAdapter.setRef(true);
		DialogUtil.getInstance().getDialog(this).show();
		this.picInfo.categoryID = categoryID;
		page = 1;
		this.picInfo.page = page;
		HttpApi.getInstance().doActionWithMsg(picInfo, picGetedHandler, 0);
	}

	Handler categoryGetedHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			DialogUtil.getInstance().dismiss();
			// With at least one category, the first becomes the default and its pictures are
			// loaded. With none, no picture request is made and ErrorTreate chooses between the
			// failed view and the no-data view.
			if (getCateoryInfo().categoryBeans.size() > 0)
			{
				ConvCategoryBean bean = getCateoryInfo().categoryBeans.get(0);
				categoryID = bean.getCategoryID();
				loadPicData(bean.categoryID);
			} else
			{
				XYLog.i("MainActivity", "msg");
				ErrorTreate();
			}
		}
	};

	Handler picGetedHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			XYLog.i("MainActivity", "msg");
			DialogUtil.getInstance().dismiss();
			// Both refresh indicators are completed whichever pull started the request.
			ErrorTreate();
			pull.onHeaderRefreshComplete();
			pull.onFooterRefreshComplete();
			// Only a hasMoreData value of "1" enables pull-up loading and the footer; null, empty
			// or any other value disables both.
			if (!TextUtils.isEmpty(picInfo.getHasMoreData()) && picInfo.getHasMoreData().equals("1"))
			{
				pull.setEnablePullLoadMoreDataStatus(true);
				pull.setFooterViewVisable(true);
			} else
			{
				pull.setEnablePullLoadMoreDataStatus(false);
				pull.setFooterViewVisable(false);
			}
			// The grid is redrawn and the URL lists are rebuilt so that a tap after this point
			// finds both in step with picBeans.
			getPicAdapter().notifyDataSetChanged();
			resetImagesString();
		}
	};

	/**
	 * Rebuilds both lists from scratch with one image and one thumbUrl per bean. For example,
	 * three beans give indices 0 to 2 in each list, matching the grid positions.
	 */
	private void resetImagesString()
	{
		imageStrings.clear();
		thumbImageStrings.clear();
		ConvPicBean bean = null;
		for (int i = 0; i < getPicInfo().picBeans.size(); i++)
		{
			bean = getPicInfo().picBeans.get(i);
			imageStrings.add(bean.image);
			thumbImageStrings.add(bean.thumbUrl);
		}
	}

	/**
	 * Panel visibility and the title arrow icon are always changed together; hiddenCategory below
	 * does the reverse.
	 */
	private void showCategory()
	{
		this.relativeLayout.setVisibility(View.VISIBLE);
		titleBar.setTitleIMRes(R.drawable.news_pack_up);
	}

	private void hiddenCategory()
	{
		this.relativeLayout.setVisibility(View.GONE);
		titleBar.setTitleIMRes(R.drawable.news_cut_out);
	}

	@Override
	public void onClick(View v)
	{
		XYLog.i("MainActivity", "msg");
		switch (v.getId())
		{
		case R.id.tb_tv_back:
			finish();
			break;
		case R.id.tb_tv_title:
			if (relativeLayout.getVisibility() == View.VISIBLE)
			{
				hiddenCategory();
			} else
			{
				showCategory();
			}
			break;
		case R.id.tb_im_down:
			if (relativeLayout.getVisibility() == View.VISIBLE)
			{
				hiddenCategory();
			} else
			{
				showCategory();
			}
			break;
		// The close button inside the panel only hides it, while the title text and the arrow
		// toggle it.
		case R.id.conv_pic_hidden_category_btn:
			hiddenCategory();
			break;
		default:
			break;
		}
	}

	private void ErrorTreate()
	{

		// Both result strings are parsed and ORed, so code is 0 only when both are 0; for example,
		// 0 | 2 = 2 shows the failed view. A null or non-numeric string makes Integer.parseInt
		// throw NumberFormatException.
		int code1 = Integer.parseInt(cateoryInfo.requestResult);
		int code2 = Integer.parseInt(picInfo.requestResult);
		int code = code1 | code2;
		switch (code)
		{
		case 0:
			loadFailedView.setVisibility(View.GONE);
			loadNODataView.setVisibility(View.GONE);
			// Even when both requests succeed, an empty category list or an empty picture list
			// shows the no-data view.
			if (cateoryInfo.categoryBeans.size() == 0 || picInfo.picBeans.size() == 0)
			{
				loadNODataView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			loadFailedView.setVisibility(View.VISIBLE);
			loadNODataView.setVisibility(View.GONE);
			break;
		}
	}

	public TitleBar getTitleBar()
	{
		return titleBar;
	}

	public void setTitleBar(TitleBar titleBar)
	{
		this.titleBar = titleBar;
	}

	public GridView getGridView()
	{
		return gridView;
	}

	public void setGridView(GridView gridView)
	{
		this.gridView = gridView;
	}

	public GridView getCategoryView()
	{
		return categoryView;
	}

	public void setCategoryView(GridView categoryView)
	{
		this.categoryView = categoryView;
	}

	public RelativeLayout getRelativeLayout()
	{
		return relativeLayout;
	}

	public void setRelativeLayout(RelativeLayout relativeLayout)
	{
		this.relativeLayout = relativeLayout;
	}

	public ImageView getHiddenCaBtn()
	{
		return hiddenCaBtn;
	}

	public void setHiddenCaBtn(ImageView hiddenCaBtn)
	{
		this.hiddenCaBtn = hiddenCaBtn;
	}

	public ConvCategoryAdapter getCategoryAdapter()
	{
		return categoryAdapter;
	}

	public void setCategoryAdapter(ConvCategoryAdapter categoryAdapter)
	{
		this.categoryAdapter = categoryAdapter;
	}

	public ConvPicAdapter getPicAdapter()
	{
		return picAdapter;
	}

	public void setPicAdapter(ConvPicAdapter picAdapter)
	{
		this.picAdapter = picAdapter;
	}

	public ConvPicCateoryInfo getCateoryInfo()
	{
		return cateoryInfo;
	}

	public void setCateoryInfo(ConvPicCateoryInfo cateoryInfo)
	{
		this.cateoryInfo = cateoryInfo;
	}

	public ConvPicInfo getPicInfo()
	{
		return picInfo;
	}

	public void setPicInfo(ConvPicInfo picInfo)
	{
		this.picInfo = picInfo;
	}

	public LoadFailedView getLoadFailedView()
	{
		return loadFailedView;
	}

	public void setLoadFailedView(LoadFailedView loadFailedView)
	{
		this.loadFailedView = loadFailedView;
	}

	public LoadNODataView getLoadNODataView()
	{
		return loadNODataView;
	}

	public void setLoadNODataView(LoadNODataView loadNODataView)
	{
		this.loadNODataView = loadNODataView;
	}

	/**
	 * Works like loadPicData, but keeps the stored categoryID and restarts at page 1.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		this.picAdapter.setRef(true);
		DialogUtil.getInstance().getDialog(this).show();
		this.picInfo.categoryID = categoryID;
		page = 1;
		this.picInfo.page = page;
		HttpApi.getInstance().doActionWithMsg(picInfo, picGetedHandler, 0);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		this.picAdapter.setRef(true);
		DialogUtil.getInstance().getDialog(this).show();
		// The page is incremented before the request; for example, page 1 becomes 2 and the second
		// page of the same category is requested.
		page++;
		this.picInfo.categoryID = categoryID;
		this.picInfo.page = page;
		HttpApi.getInstance().doActionWithMsg(picInfo, picGetedHandler, 0);
	}

	/**
	 * These PullNoReflush callbacks pass false or true to the current picture adapter's setRef.
	 */
	@Override
	public void noReflus()
	{
		this.picAdapter.setRef(false);
	}

	@Override
	public void yesReflush()
	{
		this.picAdapter.setRef(true);
	}
}
