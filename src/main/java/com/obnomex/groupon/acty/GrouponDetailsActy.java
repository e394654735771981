package com.obnomex.groupon.acty;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Tools.ToolView.FocusPicView.FocusPicView;
import com.Tools.ToolView.FocusPicView.MyViewPagerAdapter;
import com.Tools.ToolView.FocusPicView.MyViewPagerClickedListener;
import com.Tools.UtilTool.Util;
import com.Tools.errorViews.LoadFailedView;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.pridania.db.DBUtil;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.game.view.CommentViewWithShare;
import com.obnomex.groupon.info.BuyInfo;
import com.obnomex.groupon.info.GetProductInfoInfo;
import com.obnomex.groupon.item.GrouponCommentItem;
import com.obnomex.groupon.item.GrouponProdectDetailsItem;
import com.obnomex.groupon.item.LabelItem;
import com.obnomex.groupon.item.ProductAttrDetailsItem;
import com.obnomex.groupon.item.ProductAttrItem;
import com.obnomex.groupon.item.ProductPackageItem;
import com.obnomex.groupon.item.ToBuyProductInfosItem;
import com.obnomex.groupon.view.GrouponBuy;
import com.obnomex.groupon.view.GrouponCommentGrade;
import com.obnomex.groupon.view.LabelView;
import com.obnomex.groupon.view.MyDialog;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.view.BottomDialog;
import com.obnomex.usecenter.view.ListViewInScrollView;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.entity.SharedBean;
import com.mocuz.daganyu.R;
import com.mp.adapter.ItemAdapter;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购详情
 *
 */
public class GrouponDetailsActy extends BaseActy implements MyViewPagerClickedListener {
	private final String TAG = "GrouponDetailsActy";
	private TitleBar titleBar;
	private GrouponBuy grouponBuy;
	private GrouponCommentGrade grouponCommentGrade;
	private TextView productNameTV, productIntroTV, cellNumTV, timeRemainTV,
					businessNameTV, businessAddressTV, grouponDetailsTV, commentNumTV;
	private LinearLayout packageLL, businessInfoLL;
	private View packageView;
	private TextView titleTV;
	private ImageView telIV;
	private WebView webView;
	private RatingBar ratingBar;
	private TextView scoreTV;
	private ListViewInScrollView listView;
	private ItemAdapter itemAdapter;
	private String businessTel;// 拨打电话号码
	private int id;// 商品ID
	private FocusPicView fcPicView;
	private MyViewPagerAdapter pagerAdapter;

	private int num = 1;
	private TextView priceTV, tempTV, temp2TV, temp3TV, temp4TV;
	/**
	 * Price moves are kept as strings and parsed with Float.parseFloat wherever they are used, so
	 * they must always hold a number; "0" means no change.
	 */
	private String attr1Price = "0", attr2Price = "0", attr3Price = "0", attr4Price = "0";
	private String attr1_class_id, attr1_id, attr2_class_id, attr2_id,
					attr3_class_id, attr3_id, attr4_class_id, attr4_id;
	private EditText numET;
	private BottomDialog popupWindow;
	private ImageView subIV, addIV;
	private View view;
	private ToBuyProductInfosItem toBuyProductInfosItem;
	private GetProductInfoInfo getProductInfoInfo = new GetProductInfoInfo();
	private final int GET_PRODUCT_DETAILS_INFO = 18;// 获取商品详情
	private LabelView labelView, labelView2, labelView3, labelView4;

	private GrouponProdectDetailsItem grouponProdectDetailsItem; // 商品根对象
	private BuyInfo buyInfo = new BuyInfo();

	private final int GET_BUY_INFO_OK = 20;
	/**
	 * Position in the tc package list of the package being shown.
	 */
	private int index = 0;// 标记第几个套餐

	private ArrayList<ProductAttrItem> attrItems;

	/**
	 * true means the attribute's price move is charged per item; false means it is charged once
	 * per order. See getPriceTotal.
	 */
	private boolean bind1 = false, bind2 = false, bind3 = false, bind4 = false;
	private CommentViewWithShare conv_happy_detail_comment;
	/**
	 * Set to the newest instance in onCreate.
	 */
	public static GrouponDetailsActy instance;
	private List<SharedBean> list = new ArrayList<SharedBean>();

	private Dialog dialog;

	private LoadFailedView loadFailedView;
	private ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_groupon_details);
		// -1 marks a missing id; requestData then sends nothing and the page stays empty.
		id = getIntent().getIntExtra("id", -1);
		instance = this;
		initShareData();
		findViews();
		requestData();
	}

	private void initShareData()
	{
		list = AppApplication.getSharedData(context, 7);
	}

	private void requestData() {
		if(id != -1){
			// The loading dialog is dismissed in the handler whether the request succeeds or
			// fails.
			DialogUtil.getInstance().getDialog(this).show();
			getProductInfoInfo.setId(id);
			HttpApi.getInstance().doActionWithMsg(getProductInfoInfo, mHandler, GET_PRODUCT_DETAILS_INFO, "GBK");
		}
	}

	private void findViews() {
		conv_happy_detail_comment = (CommentViewWithShare) findViewById(R.id.conv_happy_detail_comment);
		titleBar = (TitleBar) findViewById(R.id.agd_tb_titleBar);
		titleBar.setTitleText("团购详情");
		titleBar.backTV.setOnClickListener(this);
		titleBar.rightIM.setImageResource(R.drawable.game_share);
		titleBar.rightIM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = DialogUtil.getInstance().DiaLog(GrouponDetailsActy.this, conv_happy_detail_comment, list);
				dialog.show();
				conv_happy_detail_comment.setDialog(dialog);
			}
		});
		titleBar.rightIM.setVisibility(View.VISIBLE);

		grouponBuy = (GrouponBuy) findViewById(R.id.agd_gb_buy);
		grouponBuy.buyBtn.setOnClickListener(this);
		// The buy button stays unclickable until bindViews has filled in the product, because its
		// handler reads grouponProdectDetailsItem.
		grouponBuy.buyBtn.setClickable(false);
		grouponCommentGrade = (GrouponCommentGrade) findViewById(R.id.agd_gcg_commentGrade);
		grouponCommentGrade.setOnClickListener(this);
		findViewById(R.id.agd_ll_imageTextDetails).setOnClickListener(this);
		findViewById(R.id.agd_ll_moreComment).setOnClickListener(this);
		findViewById(R.id.agd_ll_moreComment).setVisibility(View.GONE);

		packageLL = (LinearLayout) findViewById(R.id.agd_ll_package_choose);
		packageLL.setVisibility(View.VISIBLE);
		packageView = findViewById(R.id.agd_include_package);
		packageView.setVisibility(View.GONE);
		packageView.setOnClickListener(this);
		titleTV = (TextView) packageView.findViewById(R.id.ipp_tv_title);
		productNameTV = (TextView) findViewById(R.id.agd_tv_productName);
		productIntroTV = (TextView) findViewById(R.id.agd_tv_productIntroduce);
		cellNumTV = (TextView) findViewById(R.id.agd_tv_boughtNum);
		timeRemainTV = (TextView) findViewById(R.id.agd_tv_time);
		businessInfoLL = (LinearLayout) findViewById(R.id.agd_ll_businessInfo);
		businessNameTV = (TextView) findViewById(R.id.agd_tv_businessName);
		businessAddressTV = (TextView) findViewById(R.id.agd_tv_businessAddress);
		telIV = (ImageView) findViewById(R.id.agd_tv_phone);
		telIV.setOnClickListener(this);
		grouponDetailsTV = (TextView) findViewById(R.id.agd_tv_grouponDetails);
		webView = (WebView) findViewById(R.id.agd_wv_webView);
		ratingBar = (RatingBar) findViewById(R.id.agd_rb_score);
		scoreTV = (TextView) findViewById(R.id.agd_tv_commentScore);
		listView = (ListViewInScrollView) findViewById(R.id.igd_lv_commentLV);
		itemAdapter = new ItemAdapter(this);
		listView.setAdapter(itemAdapter);
		commentNumTV = (TextView) findViewById(R.id.agd_tv_allCommentNum);

		toBuyProductInfosItem = new ToBuyProductInfosItem();

		fcPicView = (FocusPicView) findViewById(R.id.agd_vp_viewpage);

		// These four TextViews are never added to a layout. Each tag holds the selected option's
		// index for attributes 1 to 4, and null means nothing is chosen yet.
		tempTV = new TextView(this);
		temp2TV = new TextView(this);
		temp3TV = new TextView(this);
		temp4TV = new TextView(this);

		loadFailedView = (LoadFailedView) findViewById(R.id.agd_loadfailed);
		scrollView = (ScrollView) findViewById(R.id.agd_scroll);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void bindViews()
	{
		ArrayList<String> picList = new ArrayList<String>();
		picList.addAll(getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list());
		if(getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list().size() > 0){
			// For images A,B,C the pager list becomes C,A,B,C,A: the last image is copied to the
			// front and the first to the end, so both ends have a neighbour from the other end.
			// With no images the list stays empty.
			picList.add(0, getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list().get(getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list().size() - 1));
			picList.add(picList.size(), getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list().get(0));
		}

		pagerAdapter = new MyViewPagerAdapter(this, picList, this);
		fcPicView.setAdapter(pagerAdapter);
		if(getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list().size() > 0){
			conv_happy_detail_comment.setURL(getProductInfoInfo.getGrouponProdectDetailsItems().getImg_list().get(0));
			conv_happy_detail_comment.setShareMessageContent(getProductInfoInfo.getGrouponProdectDetailsItems().getName()+"\r"+getProductInfoInfo.getGrouponProdectDetailsItems().getUrl());
			conv_happy_detail_comment.setUrl(getProductInfoInfo.getGrouponProdectDetailsItems().getLink());
			XYLog.i("url",getProductInfoInfo.getGrouponProdectDetailsItems().getLink());
			conv_happy_detail_comment.setContent(getProductInfoInfo.getGrouponProdectDetailsItems().getName());
		}

		grouponBuy.setPriceGroupon(grouponProdectDetailsItem.getNowprice());
		grouponBuy.setPricePre("￥" + grouponProdectDetailsItem.getPrice());
		// 团购status 已结束=1 即将开始=2 立即抽奖=3 立即抢购=4 已售完=5
		String status = grouponProdectDetailsItem.getProduct_status();
		if("1".equals(status)){
			grouponBuy.setBtnStatus("已结束", false);
		}else if("2".equals(status)){
			grouponBuy.setBtnStatus("即将开始", false);
		}else if("3".equals(status)){
			grouponBuy.setBtnStatus("立即抽奖", true);
		}else if("4".equals(status)){
			grouponBuy.setBtnStatus("立即抢购", true);
		}else if("5".equals(status)){
			grouponBuy.setBtnStatus("已售完", false);
		}
		// 商品属性
		attrItems = grouponProdectDetailsItem.getAttr_list();
		// 套餐
		ArrayList<ProductPackageItem> list = grouponProdectDetailsItem.getTc();
		if(list != null && list.size() > 0){
			// index selects which package title to show; it is set from the package chooser and
			// must be below the size of tc.
			titleTV.setText(list.get(index).getName());
			packageView.setVisibility(View.VISIBLE);
			packageLL.setVisibility(View.VISIBLE);
		}else{
			packageView.setVisibility(View.GONE);
			packageLL.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(grouponProdectDetailsItem.getName())){
			productNameTV.setText(grouponProdectDetailsItem.getName());
		}else{
			productNameTV.setText("暂无名字");
		}
		if(!TextUtils.isEmpty(grouponProdectDetailsItem.getIntro())){
			productIntroTV.setText(grouponProdectDetailsItem.getIntro());
		}else{
			productIntroTV.setText("暂无简介");
		}
		cellNumTV.setText(new StringBuilder().append(grouponProdectDetailsItem.getSells_count()).append("人已购").toString());
		// time_remain must be a numeric string; Long.parseLong throws NumberFormatException on
		// anything else, including an empty value.
		timeRemainTV.setText("剩余" + Util.dateDiff(Long.parseLong(grouponProdectDetailsItem.getTime_remain())));
		if(!TextUtils.isEmpty(grouponProdectDetailsItem.getComment_average())){
			grouponCommentGrade.setGrade(Float.parseFloat(grouponProdectDetailsItem.getComment_average()));
			ratingBar.setRating(Float.parseFloat(grouponProdectDetailsItem.getComment_average()));
		}else{
			grouponCommentGrade.setGrade(0);
			ratingBar.setRating(0);
		}
		if(!TextUtils.isEmpty(grouponProdectDetailsItem.getComment_average())){
			grouponCommentGrade.setScore(grouponProdectDetailsItem.getComment_average());
			scoreTV.setText(grouponProdectDetailsItem.getComment_average());
		}else{
			grouponCommentGrade.setScore("0");
			scoreTV.setText("0");
		}
		if(!TextUtils.isEmpty(grouponProdectDetailsItem.getComment_count())){
			grouponCommentGrade.isIndicateTxt(true, new StringBuilder().append(grouponProdectDetailsItem.getComment_count()).append("人评价").toString());
			// A positive comment count makes the grade row clickable to open the full comment
			// list; zero disables it.
			if(Integer.parseInt(grouponProdectDetailsItem.getComment_count()) > 0){
				grouponCommentGrade.isMore(true);
				grouponCommentGrade.setClickable(true);
			}else{
				grouponCommentGrade.isMore(false);
				grouponCommentGrade.setClickable(false);
			}
		}
		// "1" shows the seller block and sets the phone number used by the call dialog. "0" hides
		// it, and any other value leaves the visibility unchanged.
		if("1".equals(grouponProdectDetailsItem.getShow_seller())){
			businessInfoLL.setVisibility(View.VISIBLE);
			businessNameTV.setText(grouponProdectDetailsItem.getSellername());
			businessAddressTV.setText(grouponProdectDetailsItem.getSelleraddress());
			businessTel = grouponProdectDetailsItem.getSellerphone();
		}else if("0".equals(grouponProdectDetailsItem.getShow_seller())){
			businessInfoLL.setVisibility(View.GONE);
		}
		String tuanContent = "暂无详情";
		if(!TextUtils.isEmpty(grouponProdectDetailsItem.getContent())){
			tuanContent = grouponProdectDetailsItem.getContent();
		}
		grouponDetailsTV.setText(tuanContent);
		webView.getSettings().setJavaScriptEnabled(true);
		// The cue HTML is loaded with no base URL, so relative links in it have nothing to resolve
		// against.
		webView.loadDataWithBaseURL(null, grouponProdectDetailsItem.getCue(), "text/html", "utf-8", null);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				setWebView();
			}
		});
		// bindViews runs again on every reload, so old comments are cleared before the new ones
		// are added.
		itemAdapter.clear();// 换套餐重新加载时不重复
		ArrayList<GrouponCommentItem> commentItems = grouponProdectDetailsItem.getRecent_list();
		if(commentItems != null && commentItems.size() > 0){
			findViewById(R.id.agd_ll_moreComment).setVisibility(View.VISIBLE);
			commentNumTV.setText("查看全部" + grouponProdectDetailsItem.getComment_count() + "条评论");
			itemAdapter.addItems((List) commentItems);
			itemAdapter.notifyDataSetChanged();
		}else{
			findViewById(R.id.agd_ll_moreComment).setVisibility(View.GONE);
		}
		// Set last, after all product fields are bound.
		grouponBuy.buyBtn.setClickable(true);

	}

	private void setWebView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch(v.getId()){
			case R.id.agd_include_package:
				intent = new Intent(this, PackageChooseActy.class);
				intent.putParcelableArrayListExtra("package", (ArrayList) grouponProdectDetailsItem.getTc());
				startActivityForResult(intent, 1);
				break;
			case R.id.agd_gcg_commentGrade:
			case R.id.agd_ll_moreComment:
				intent = new Intent(this, GrouponCommentsActy.class);
				intent.putExtra("id", Integer.parseInt(grouponProdectDetailsItem.getId()));
				intent.putExtra("score", Float.parseFloat(grouponProdectDetailsItem.getComment_average()));
				startActivity(intent);
				break;
			case R.id.agd_tv_phone:
				final MyDialog myDialog = new MyDialog(this, "提示", "是否拨打商家电话", "确定", "取消");
				myDialog.setOnClickListener(R.id.ds_btn_okBtn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials immediately without a further system prompt, so this
						// confirmation dialog is the only step before the call.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + businessTel));
						startActivity(intent);
					}
				});
				myDialog.setOnClickListener(R.id.ds_btn_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				myDialog.show();
				break;
			case R.id.agd_ll_imageTextDetails:
				intent = new Intent(this, ImageTextDetailsActy.class);
				intent.putExtra("item", grouponProdectDetailsItem);
				startActivity(intent);
				break;
			case R.id.igb_btn_buyNow:
				buyInfo.setId(Integer.parseInt(grouponProdectDetailsItem.getId()));
				HttpApi.getInstance().doActionWithMsg(buyInfo, mHandler, GET_BUY_INFO_OK, "GBK");
				break;
			case R.id.vpp_tv_close:
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				break;
			case R.id.vpp_iv_subtract:
				// An empty quantity field keeps the previous num instead of parsing.
				if(!TextUtils.isEmpty(numET.getText())){
					num = Integer.parseInt(numET.getText().toString());
				}
				// Subtract never takes the quantity below 1; add has no upper limit.
				if(num > 1){
					num--;
					mHandler.sendEmptyMessage(UPDATE_NUM_BUYING);
				}
				break;
			case R.id.vpp_iv_add:
				if(!TextUtils.isEmpty(numET.getText())){
					num = Integer.parseInt(numET.getText().toString());
				}
				num++;
				mHandler.sendEmptyMessage(UPDATE_NUM_BUYING);
				break;
			case R.id.vpp_btn_sure:
				// Required attributes are checked in order; the first one without a selection is
				// reported and submission stops there.
				if(attrItems.size() > 0 && "true".equals(attrItems.get(0).getRequired())){
					if(tempTV.getTag() == null){
						CustomToast.showToast(this, "请选择" + attrItems.get(0).getName());
						return;
					}
				}
				if(attrItems.size() > 1 && "true".equals(attrItems.get(1).getRequired())){
					if(temp2TV.getTag() == null){
						CustomToast.showToast(this, "请选择" + attrItems.get(1).getName());
						return;
					}
				}
				if(attrItems.size() > 2 && "true".equals(attrItems.get(2).getRequired())){
					if(temp3TV.getTag() == null){
						CustomToast.showToast(this, "请选择" + attrItems.get(2).getName());
						return;
					}
				}
				if(attrItems.size() > 3 && "true".equals(attrItems.get(3).getRequired())){
					if(temp4TV.getTag() == null){
						CustomToast.showToast(this, "请选择" + attrItems.get(3).getName());
						return;
					}
				}

				intent = new Intent(this, SubmitOrderActy.class);
				toBuyProductInfosItem.setId(Integer.parseInt(grouponProdectDetailsItem.getId()));
				toBuyProductInfosItem.setType(grouponProdectDetailsItem.getType());
				toBuyProductInfosItem.setPriceUnit(getPriceUnit());
				toBuyProductInfosItem.setNum(num);
				toBuyProductInfosItem.setName(grouponProdectDetailsItem.getName());
				toBuyProductInfosItem.setPrice_product(Float.parseFloat(grouponProdectDetailsItem.getNowprice()));
				toBuyProductInfosItem.setParams(bind1, bind2, bind3, bind4, Float.parseFloat(attr1Price), Float.parseFloat(attr2Price), Float.parseFloat(attr3Price), Float.parseFloat(attr4Price));
				toBuyProductInfosItem.setAttrsId(attr1_class_id, attr1_id, attr2_class_id, attr2_id, attr3_class_id, attr3_id, attr4_class_id, attr4_id);
				// The attribute text joins chosen option names with tabs. Unselected optional
				// attributes are skipped, so a name's position need not match its attribute's
				// position.
				String attr = "";
				if(attrItems != null && attrItems.size() > 0 && tempTV.getTag() != null){// 没选的可选属性不写
					// The tag is the option's index into getAttrs() and is cast to Integer here.
					// The label listeners parse the same tag through toString, so it must stay an
					// index.
					attr = attrItems.get(0).getAttrs().get((Integer) tempTV.getTag()).getName();
				}
				if(attrItems != null && attrItems.size() > 1 && temp2TV.getTag() != null){
					attr = new StringBuilder().append(attr).append("\t").append(attrItems.get(1).getAttrs().get((Integer) temp2TV.getTag()).getName()).toString();
				}
				if(attrItems != null && attrItems.size() > 2 && temp3TV.getTag() != null){
					attr = new StringBuilder().append(attr).append("\t").append(attrItems.get(2).getAttrs().get((Integer) temp3TV.getTag()).getName()).toString();
				}
				if(attrItems != null && attrItems.size() > 3 && temp4TV.getTag() != null){
					attr = new StringBuilder().append(attr).append("\t").append(attrItems.get(3).getAttrs().get((Integer) temp4TV.getTag()).getName()).toString();
				}
				toBuyProductInfosItem.setAttr(attr);
				toBuyProductInfosItem.setPhone(buyInfo.getPhone());
				toBuyProductInfosItem.setAddressItem(buyInfo.getDefault_address());
				intent.putExtra("item", toBuyProductInfosItem);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		try{
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
			if(ssoHandler != null){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		switch(resultCode){
			// A result code of 18 brings back the chosen package's product id and index, and the
			// whole page is reloaded for them.
			case 18:// 点击商品套餐
				id = data.getIntExtra("id", -1);
				index = data.getIntExtra("index", 0);
				requestData();
				break;
			default:
				break;
		}
	}

	/**
	 * Message codes 18, 19 and 20 share mHandler and must stay distinct.
	 */
	private final int UPDATE_NUM_BUYING = 19;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case GET_PRODUCT_DETAILS_INFO:
					// Dismissed first so it closes on both the success and the error path.
					DialogUtil.getInstance().dismiss();
					if("0".equals(getProductInfoInfo.requestResult())){
						XYLog.i(TAG, "ok啦啦啦啦啦啦~~~~~~~~~~~~~~~~~~~~~~~");
						// Each successful load, including a reload after picking another package,
						// clears the previous product's choices before bindViews. Otherwise the
						// quantity, selected option indexes, price moves and attribute ids would
						// carry over to a product whose attributes differ.
						grouponProdectDetailsItem = getProductInfoInfo.getGrouponProdectDetailsItems();
						// Dropping the popup makes showAttributeChoose inflate a new one for the
						// reloaded product's attributes. A kept popup would still hold the old
						// label views and listeners.
						popupWindow = null;
						num = 1;
						tempTV.setTag(null);
						temp2TV.setTag(null);
						temp3TV.setTag(null);
						temp4TV.setTag(null);
						// Price moves go back to "0" so getPriceUnit and getPriceTotal add nothing
						// for an attribute until one of its options is chosen.
						attr1Price = attr2Price = attr3Price = attr4Price = "0";
						attr1_class_id = attr1_id = attr2_class_id = attr2_id = null;
						attr3_class_id = attr3_id = attr4_class_id = attr4_id = null;
						bindViews();
						ErrorTreate();
					}else{
						CustomToast.showToast(GrouponDetailsActy.this, getProductInfoInfo.getMessage());
						ErrorTreate();
					}
					break;
				case UPDATE_NUM_BUYING:
					numET.setText(num + "");
					priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
					// At quantity 1 the subtract button is grayed and made unclickable, matching
					// the lower bound in onClick.
					if(num == 1){
						subIV.setImageResource(R.drawable.image_sub_gray);
						subIV.setClickable(false);
					}else{
						subIV.setImageResource(R.drawable.image_sub_purple);
						subIV.setClickable(true);
					}
					break;
				case GET_BUY_INFO_OK:
					if("0".equals(buyInfo.requestResult())){
						// Only status "4" (立即抢购) leads to ordering and "3" (立即抽奖) to the lottery
						// page; other statuses do nothing after a successful buy-info request.
						if("4".equals(grouponProdectDetailsItem.getProduct_status())){
							// 弹出
							if(attrItems == null || attrItems.size() == 0){
								Intent intent = new Intent(GrouponDetailsActy.this, SubmitOrderActy.class);
								toBuyProductInfosItem.setId(Integer.parseInt(grouponProdectDetailsItem.getId()));
								toBuyProductInfosItem.setType(grouponProdectDetailsItem.getType());
								toBuyProductInfosItem.setPriceUnit(getPriceUnit());
								toBuyProductInfosItem.setNum(num);
								toBuyProductInfosItem.setName(grouponProdectDetailsItem.getName());
								toBuyProductInfosItem.setPrice_product(Float.parseFloat(grouponProdectDetailsItem.getNowprice()));
								toBuyProductInfosItem.setParams(bind1, bind2, bind3, bind4, Float.parseFloat(attr1Price), Float.parseFloat(attr2Price), Float.parseFloat(attr3Price), Float.parseFloat(attr4Price));
								toBuyProductInfosItem.setAttr("");
								toBuyProductInfosItem.setPhone(buyInfo.getPhone());
								toBuyProductInfosItem.setAddressItem(buyInfo.getDefault_address());
								intent.putExtra("item", toBuyProductInfosItem);
								startActivity(intent);
							}else{
								showAttributeChoose();
							}
						}else if("3".equals(grouponProdectDetailsItem.getProduct_status())){// 立即抽奖
							Intent intent = new Intent(GrouponDetailsActy.this, JoinLotteryActy.class);
							intent.putExtra("name", grouponProdectDetailsItem.getName());
							intent.putExtra("id", Integer.parseInt(grouponProdectDetailsItem.getId()));
							// The phone extra is added only when non-empty, so the lottery page
							// sees no phone key otherwise.
							if(!TextUtils.isEmpty(buyInfo.getPhone())){
								intent.putExtra("phone", buyInfo.getPhone());
							}
							startActivity(intent);
						}
					}else{
							// A "-901" result logs the user out locally: push tags are cleared,
							// the account row for the current uid is deleted, and the login page
							// opens.
							if("-901".equals(buyInfo.requestResult())){
								CustomToast.showToast(AppApplication.getMyContext(),
										buyInfo.getMessage());
								AppApplication.getInstance().deleteBaiDuTags();
								// The username is read before the account row is deleted so the
								// login page can be given it as loginName.
								String tempName = AppApplication.getUserItem().getUsername();
								AppApplication.getSQLHelper();
								String str = "delete from account where uid="
										+ AppApplication.getUserItem().getUid();
								DBUtil.getInstance(
										AppApplication.getMyContext()).deleteData(str);
								Intent  intent2 = new Intent(AppApplication.getMyContext(), View_info_login.class);
								intent2.putExtra("loginName",tempName);
								startActivity(intent2);
							}else{
								CustomToast.showToast(GrouponDetailsActy.this, buyInfo.getMessage());
								XYLog.i(TAG, "啦啦啦啦啦啦啦啦");
							}

					}
					break;

			}
		}
	};

	/**
	 * Used in onActivityResult to hand SSO results to the sharing service.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * 商品单价
	 */
	private float getPriceUnit() {
		float price = Float.parseFloat(grouponProdectDetailsItem.getNowprice());
		if(attrItems == null){
			return price;
		}
		if(attrItems.size() > 0 && !TextUtils.isEmpty(attr1Price)){
			price += Float.parseFloat(attr1Price);
		}
		if(attrItems.size() > 1 && !TextUtils.isEmpty(attr2Price)){
			price += Float.parseFloat(attr2Price);
		}
		if(attrItems.size() > 2 && !TextUtils.isEmpty(attr3Price)){
			price += Float.parseFloat(attr3Price);
		}
		if(attrItems.size() > 3 && !TextUtils.isEmpty(attr4Price)){
			price += Float.parseFloat(attr4Price);
		}

		return price;
	}

	/**
	 * 商品总价
	 */
	private float getPriceTotal(boolean bind1, boolean bind2, boolean bind3, boolean bind4) {
		// Bound option prices scale with the quantity; unbound ones are added once per order.
		// Example: nowprice 10, num 3, attr1 move 2 bound, attr2 move 5 unbound gives 10*3 + 2*3 +
		// 5 = 41.
		float price = Float.parseFloat(grouponProdectDetailsItem.getNowprice()) * num;
		// attrItems must be non-null here. This runs only from the popup and its quantity updates,
		// which exist only when attributes are present.
		if(attrItems.size() > 0 && !TextUtils.isEmpty(attr1Price)){
			if(bind1){
				price += Float.parseFloat(attr1Price) * num;
			}else{
				price += Float.parseFloat(attr1Price);
			}
		}
		if(attrItems.size() > 1 && !TextUtils.isEmpty(attr2Price)){
			if(bind2){
				price += Float.parseFloat(attr2Price) * num;
			}else{
				price += Float.parseFloat(attr2Price);
			}
		}
		if(attrItems.size() > 2 && !TextUtils.isEmpty(attr3Price)){
			if(bind3){
				price += Float.parseFloat(attr3Price) * num;
			}else{
				price += Float.parseFloat(attr3Price);
			}
		}
		if(attrItems.size() > 3 && !TextUtils.isEmpty(attr4Price)){
			if(bind4){
				price += Float.parseFloat(attr4Price) * num;
			}else{
				price += Float.parseFloat(attr4Price);
			}
		}

		return price;
	}

	/**
	 * The popup is built once per loaded product and reused on later taps, so label views are
	 * added to the rows only on that first build.
	 */
	private void showAttributeChoose() {
		if(popupWindow == null){
			view = LayoutInflater.from(this).inflate(R.layout.view_product_property, null);
			// 控件初始化
			TextView closeTV = (TextView) view.findViewById(R.id.vpp_tv_close);
			ImageView iconIV = (ImageView) view.findViewById(R.id.vpp_iv_icon);
			TextView nameTV = (TextView) view.findViewById(R.id.vpp_tv_name);
			priceTV = (TextView) view.findViewById(R.id.vpp_tv_price_buying);
			TextView attr1TV = (TextView) view.findViewById(R.id.vpp_tv_attr1);
			TextView attr2TV = (TextView) view.findViewById(R.id.vpp_tv_attr2);
			TextView attr3TV = (TextView) view.findViewById(R.id.vpp_tv_attr3);
			TextView attr4TV = (TextView) view.findViewById(R.id.vpp_tv_attr4);
			// Rows 2 to 4 start hidden and are shown only as far as attrItems.size() reaches;
			// attribute 1 is always shown.
			attr2TV.setVisibility(View.GONE);
			attr3TV.setVisibility(View.GONE);
			attr4TV.setVisibility(View.GONE);
			subIV = (ImageView) view.findViewById(R.id.vpp_iv_subtract);
			addIV = (ImageView) view.findViewById(R.id.vpp_iv_add);
			numET = (EditText) view.findViewById(R.id.vpp_et_num);
			Button sureBtn = (Button) view.findViewById(R.id.vpp_btn_sure);
			LinearLayout attr1LL = (LinearLayout) view.findViewById(R.id.vpp_ll_attr1);
			LinearLayout attr2LL = (LinearLayout) view.findViewById(R.id.vpp_ll_attr2);
			LinearLayout attr3LL = (LinearLayout) view.findViewById(R.id.vpp_ll_attr3);
			LinearLayout attr4LL = (LinearLayout) view.findViewById(R.id.vpp_ll_attr4);

			ImageLoader imageLoader = new ImageLoader();
			if(grouponProdectDetailsItem.getImg_list().size() > 0){
				imageLoader.DisplayImage(grouponProdectDetailsItem.getImg_list().get(0), iconIV, R.drawable.img_default_gc_normal);
			}
			nameTV.setText(grouponProdectDetailsItem.getName());

			attr1LL.setVisibility(View.VISIBLE);
			attr1TV.setVisibility(View.VISIBLE);
			// attrItems must have at least one entry: this method is reached only from the buy
			// result after the empty case has gone straight to the order page.
			attr1TV.setText(attrItems.get(0).getName());
			if(attrItems.size() > 1){
				attr2LL.setVisibility(View.VISIBLE);
				attr2TV.setVisibility(View.VISIBLE);
				attr2TV.setText(attrItems.get(1).getName());
				if(attrItems.size() > 2){
					attr3LL.setVisibility(View.VISIBLE);
					attr3TV.setVisibility(View.VISIBLE);
					attr3TV.setText(attrItems.get(2).getName());
					if(attrItems.size() > 3){
						attr4LL.setVisibility(View.VISIBLE);
						attr4TV.setVisibility(View.VISIBLE);
						attr4TV.setText(attrItems.get(3).getName());
					}else{
						attr4LL.setVisibility(View.GONE);
						attr4TV.setVisibility(View.GONE);
					}
				}else{
					attr3LL.setVisibility(View.GONE);
					attr3TV.setVisibility(View.GONE);
					attr4LL.setVisibility(View.GONE);
					attr4TV.setVisibility(View.GONE);
				}
			}else{
				attr2LL.setVisibility(View.GONE);
				attr2TV.setVisibility(View.GONE);
				attr3LL.setVisibility(View.GONE);
				attr3TV.setVisibility(View.GONE);
				attr4LL.setVisibility(View.GONE);
				attr4TV.setVisibility(View.GONE);
			}
			XYLog.i(TAG, "tempTV.getTag():::::::" + tempTV.getTag());
			XYLog.i(TAG, "temp2TV.getTag():::::::" + temp2TV.getTag());
			labelView = new LabelView(this, getAttr1Items(), Util.getScreenWidth(), 5, 5, 5, 5, 10, 10, false);
			// Before any click, each bind flag comes from the attribute's first option, so every
			// attribute needs at least one option. The price moves are still "0", so the flags
			// only matter after a choice.
			if("true".equals(attrItems.get(0).getAttrs().get(0).getBinding())){
				bind1 = true;
			}else{
				bind1 = false;
			}
			labelView.setOnLabelClickListener(new LabelView.OnLabelClickListener() {
				@Override
				public void onLabelClick(View view, int position) {
					TextView tv = (TextView) view;
					// Turns the previously selected label back to the gray frame before the
					// clicked label is highlighted, so at most one option per attribute looks
					// selected.
					if(tempTV.getTag() != null){
						labelView.getTextViews().get(Integer.parseInt(tempTV.getTag().toString())).setBackgroundResource(R.drawable.pub_frame_nobg_gray);
						labelView.getTextViews().get(Integer.parseInt(tempTV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
					}
					tempTV.setTag(tv.getTag());
					tv.setBackgroundResource(R.drawable.pub_frame_nobg_purple);
					tv.setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
					labelView.getTextViews().get(Integer.parseInt(tempTV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
					// Stores the clicked option's price move and ids, then recalculates the shown
					// total with the option's own binding.
					attr1Price = attrItems.get(0).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getPrice_moves();
					attr1_class_id = attrItems.get(0).getId();
					attr1_id = attrItems.get(0).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getId();
					XYLog.i(TAG, "属性1分类id == attr1_class_id::::" + attr1_class_id + " >< 属性1id == attr1_id:::::::" + attr1_id);
					if("true".equals(attrItems.get(0).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getBinding())){
						bind1 = true;
						priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
					}else{
						bind1 = false;
						priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
					}
				}
			});
			attr1LL.addView(labelView);
			if(attrItems.size() > 1){
				labelView2 = new LabelView(this, getAttr2Items(), Util.getScreenWidth(), 5, 5, 5, 5, 10, 10, false);
				if("true".equals(attrItems.get(1).getAttrs().get(0).getBinding())){
					bind2 = true;
				}else{
					bind2 = false;
				}
				labelView2.setOnLabelClickListener(new LabelView.OnLabelClickListener() {
					@Override
					public void onLabelClick(View view, int position) {
						TextView tv = (TextView) view;
						if(temp2TV.getTag() != null){
							labelView2.getTextViews().get(Integer.parseInt(temp2TV.getTag().toString())).setBackgroundResource(R.drawable.pub_frame_nobg_gray);
							labelView2.getTextViews().get(Integer.parseInt(temp2TV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
						}
						temp2TV.setTag(tv.getTag());
						tv.setBackgroundResource(R.drawable.pub_frame_nobg_purple);
						tv.setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
						labelView2.getTextViews().get(Integer.parseInt(temp2TV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
						attr2Price = attrItems.get(1).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getPrice_moves();
						attr2_class_id = attrItems.get(1).getId();
						attr2_id = attrItems.get(1).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getId();

						XYLog.i(TAG, "属性2分类id == attr2_class_id::::" + attr2_class_id + " >< 属性2id == attr2_id:::::::" + attr2_id);
						if("true".equals(attrItems.get(1).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getBinding())){
							bind2 = true;
							priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
						}else{
							bind2 = false;
							priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
						}
					}
				});
				attr2LL.addView(labelView2);
			}
			if(attrItems.size() > 2){
				labelView3 = new LabelView(this, getAttr3Items(), Util.getScreenWidth(), 5, 5, 5, 5, 10, 10, false);
				if("true".equals(attrItems.get(2).getAttrs().get(0).getBinding())){
					bind3 = true;
				}else{
					bind3 = false;
				}
				labelView3.setOnLabelClickListener(new LabelView.OnLabelClickListener() {
					@Override
					public void onLabelClick(View view, int position) {
						TextView tv = (TextView) view;
						if(temp3TV.getTag() != null){
							labelView3.getTextViews().get(Integer.parseInt(temp3TV.getTag().toString())).setBackgroundResource(R.drawable.pub_frame_nobg_gray);
							labelView3.getTextViews().get(Integer.parseInt(temp3TV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
						}
						temp3TV.setTag(tv.getTag());
						tv.setBackgroundResource(R.drawable.pub_frame_nobg_purple);
						tv.setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
						labelView3.getTextViews().get(Integer.parseInt(temp3TV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
						attr3Price = attrItems.get(2).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getPrice_moves();
						attr3_class_id = attrItems.get(2).getId();
						attr3_id = attrItems.get(2).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getId();

						XYLog.i(TAG, "属性3分类id == attr3_class_id::::" + attr3_class_id + " >< 属性3id == attr3_id:::::::" + attr3_id);
						if("true".equals(attrItems.get(2).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getBinding())){
							bind3 = true;
							priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
						}else{
							bind3 = false;
							priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
						}
					}
				});
				attr3LL.addView(labelView3);
			}
			if(attrItems.size() > 3){
				labelView4 = new LabelView(this, getAttr4Items(), Util.getScreenWidth(), 5, 5, 5, 5, 10, 10, false);
				if("true".equals(attrItems.get(3).getAttrs().get(0).getBinding())){
					bind4 = true;
				}else{
					bind4 = false;
				}
				labelView4.setOnLabelClickListener(new LabelView.OnLabelClickListener() {
					@Override
					public void onLabelClick(View view, int position) {
						TextView tv = (TextView) view;
						if(temp4TV.getTag() != null){
							labelView4.getTextViews().get(Integer.parseInt(temp4TV.getTag().toString())).setBackgroundResource(R.drawable.pub_frame_nobg_gray);
							labelView4.getTextViews().get(Integer.parseInt(temp4TV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
						}
						temp4TV.setTag(tv.getTag());
						tv.setBackgroundResource(R.drawable.pub_frame_nobg_purple);
						tv.setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
						labelView4.getTextViews().get(Integer.parseInt(temp4TV.getTag().toString())).setPadding((int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10), (int) Util.dip2px(GrouponDetailsActy.this, 10));
						attr4Price = attrItems.get(3).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getPrice_moves();
						attr4_class_id = attrItems.get(3).getId();
						attr4_id = attrItems.get(3).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getId();

						XYLog.i(TAG, "属性4分类id == attr4_class_id::::" + attr4_class_id + " >< 属性4id == attr4_id:::::::" + attr4_id);
						if("true".equals(attrItems.get(3).getAttrs().get(Integer.parseInt(tv.getTag().toString())).getBinding())){
							bind4 = true;
							priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
						}else{
							bind4 = false;
							priceTV.setText("￥" + getPriceTotal(bind1, bind2, bind3, bind4));
						}
					}
				});
				attr4LL.addView(labelView4);
			}

			// The popup opens with the unit price for one item, not the quantity total; the total
			// appears after the first quantity or option change.
			priceTV.setText("￥" + getPriceUnit());
			// FILL_PARENT width and WRAP_CONTENT height make the sheet span the screen width, and
			// showAtLocation below pins it to the bottom edge.
			popupWindow = new BottomDialog(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(null);
			popupWindow.setAnimationStyle(R.style.popup_in_out);// 进入退出动画
			closeTV.setOnClickListener(this);
			subIV.setOnClickListener(this);
			addIV.setOnClickListener(this);
			sureBtn.setOnClickListener(this);
		}
		popupWindow.showAtLocation(grouponBuy.buyBtn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private ArrayList<LabelItem> getAttr1Items() {
		ArrayList<LabelItem> attr1Items = new ArrayList<LabelItem>();
		ArrayList<ProductAttrDetailsItem> attr1List = attrItems.get(0).getAttrs();
		for(int i = 0; i < attr1List.size(); i++){
			LabelItem labelItem = new LabelItem();
			labelItem.setText(attr1List.get(i).getName());
			labelItem.setBg(R.drawable.pub_frame_nobg_gray);
			attr1Items.add(labelItem);
		}
		return attr1Items;
	}

	/**
	 * Returns null when there is no second attribute; it is called only when attrItems.size() > 1.
	 */
	private ArrayList<LabelItem> getAttr2Items() {
		if(attrItems.size() > 1){
			ArrayList<LabelItem> list = new ArrayList<LabelItem>();
			ArrayList<ProductAttrDetailsItem> attr2List = attrItems.get(1).getAttrs();
			for(int i = 0; i < attr2List.size(); i++){
				LabelItem labelItem = new LabelItem();
				labelItem.setText(attr2List.get(i).getName());
				labelItem.setBg(R.drawable.pub_frame_nobg_gray);
				list.add(labelItem);
			}
			return list;
		}
		return null;
	}

	private ArrayList<LabelItem> getAttr3Items() {
		if(attrItems.size() > 2){
			ArrayList<LabelItem> list = new ArrayList<LabelItem>();
			ArrayList<ProductAttrDetailsItem> attr3List = attrItems.get(2).getAttrs();
			for(int i = 0; i < attr3List.size(); i++){
				LabelItem labelItem = new LabelItem();
				labelItem.setText(attr3List.get(i).getName());
				labelItem.setBg(R.drawable.pub_frame_nobg_gray);
				list.add(labelItem);
			}
			return list;
		}
		return null;
	}

	private ArrayList<LabelItem> getAttr4Items() {
		if(attrItems.size() > 3){
			ArrayList<LabelItem> list = new ArrayList<LabelItem>();
			ArrayList<ProductAttrDetailsItem> attr4List = attrItems.get(3).getAttrs();
			for(int i = 0; i < attr4List.size(); i++){
				LabelItem labelItem = new LabelItem();
				labelItem.setText(attr4List.get(i).getName());
				labelItem.setBg(R.drawable.pub_frame_nobg_gray);
				list.add(labelItem);
			}
			return list;
		}
		return null;
	}

	@Override
	public void viewPagerOnClickListener(View view, int position) {
	}

	/**
	 * The scroll content shows only when the detail request returned "0"; any other result shows
	 * the load-failed view instead.
	 */
	private void ErrorTreate(){
		if(getProductInfoInfo.requestResult().equals("0")){
			scrollView.setVisibility(View.VISIBLE);
			loadFailedView.setVisibility(View.GONE);
		}else{
			scrollView.setVisibility(View.GONE);
			loadFailedView.setVisibility(View.VISIBLE);
		}
	}
}
