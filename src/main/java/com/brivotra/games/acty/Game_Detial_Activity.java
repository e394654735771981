/*
 * Shows one game's detail screen: a two-page pager with the detail page first and the comment page
 * second, an underline that slides between the two tabs, and a download button with a progress
 * bar. The game id comes from the launching intent. Download state is read from DBService by that
 * id and turned into a status code by GameUtils.getAppStatus, and downClick acts on that code.
 * Broadcast receivers push download progress, end and error events and comment counts back into
 * the views. Game data is read from the static Game_Detial_Fragment.myAbst, so several paths
 * return early until that fragment has set its gameBean.
 */
package com.brivotra.games.acty;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.db.DBService;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.games.entity.DownBean;
import com.brivotra.games.fragment.Game_Detial_Fragment;
import com.brivotra.games.fragment.Game_PinLun_Fragment;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myviews.FixedSpeedScroller;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.utils.ContentData;
import com.mocuz.daganyu.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Game_Detial_Activity extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager myPager;
	private GameTopBarView myTopBar;
	private RadioGroup sign_radio;
	private RadioButton rb_zrn, rb_xsj;
	/**
	 * Index order matters: page 0 is the detail fragment and page 1 the comment fragment, matching
	 * the 0/1 indices used by the page and radio listeners.
	 */
	ArrayList<Fragment> fragments = null;
	PagerAdapter adapter = null;
	public int windowWidth = 0;

	private ImageView mImageView;
	/**
	 * Despite the name, this 2dp value is only used as the height of the sliding underline.
	 */
	private int pageMargin;
	public static LinearLayout bom_layout;
	private TextView myDown;
	private LinearLayout game_pinglu_btn;
	private GameUtils gameUtils;
	/**
	 * Static, so every instance shares it; creating another detail screen overwrites pid for all
	 * of them.
	 */
	public static String catid = "", pid = "";
	private DBService db;
	private RelativeLayout jindu_layout;
	private ProgressBar progressBar;
	private TextView downLoadBtn;
	/**
	 * Static reference to the most recently created instance of this screen.
	 */
	public static Activity mycontext;
	/**
	 * Underline widths for the first and second tab (80dp and 120dp). imgWW1 is also the x offset
	 * the underline slides to for the second tab; at density 2 these are 160px and 240px.
	 */
	private int imgWW1 = 0, imgWW2 = 0;
	/**
	 * Gates progress events. It is true while this screen has started, resumed or found a running
	 * download, and false after a pause so late progress events cannot replace the paused label.
	 */
	private boolean downFlag = false;
	private int mMyDuration = GameUtils.animTimes;
	/**
	 * Handles download events registered by rigits. Nothing is done until gameBean is loaded, and
	 * only events whose bean taid equals the shown game's pid are applied.
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Game_Detial_Fragment.myAbst == null || Game_Detial_Fragment.myAbst.gameBean == null) {
				return;
			}
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file")) {
				// Progress is shown only while downFlag is set; after a pause in downClick, stray
				// progress broadcasts are dropped.
				if (downFlag) {
					DownBean updateBean = (DownBean)intent.getSerializableExtra("type_bean");
					if (Game_Detial_Fragment.myAbst.gameBean.getPid().equals(updateBean.getTaid())) {
						downC(updateBean.getShownum(), true);
					}
				}
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_end")) {
				DownBean updateBean = (DownBean)intent.getSerializableExtra("type_bean");
				if (Game_Detial_Fragment.myAbst.gameBean.getPid().equals(updateBean.getTaid())) {
					// On finish, showDown re-reads the database so the button shows the new status
					// instead of the progress bar.
					showDown();
				}
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_error")) {
				DownBean updateBean = (DownBean)intent.getSerializableExtra("type_bean");
				if (Game_Detial_Fragment.myAbst.gameBean.getPid().equals(updateBean.getTaid())) {
					showDown();
				}
			} else if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_file_end")) {
				DownBean updateBean = (DownBean)intent.getSerializableExtra("type_bean");
				if (Game_Detial_Fragment.myAbst.gameBean.getPid().equals(updateBean.getTaid())) {
					showDown();
				}
			} else if(intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_pinlun_nums")){
				// Sets the comment tab label to the count from the "nums" extra.
				rb_xsj.setText("评论("+intent.getStringExtra("nums")+")");
			}
		}
	};
	/**
	 * Registered in onStart and unregistered in onDestroy, so comment counts update while the
	 * screen exists.
	 */
	private BroadcastReceiver downReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && intent.getAction() != null
					&& intent.getAction().equals("broad_update_pinlun_nums")){
				rb_xsj.setText("评论("+intent.getStringExtra("nums")+")");
			}
		}
	};
//	安装或卸载
	private BroadcastReceiver downReceiver3 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				// Package broadcasts carry a package: URI, so the scheme-specific part is the bare
				// package name.
				String packageName = intent.getData().getSchemeSpecificPart();
				if (Game_Detial_Fragment.myAbst.gameBean.getPackageName().equals(packageName)) {
					gameUtils.changeBtnColor(2, myDown);
				}
			} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
				String packageName = intent.getData().getSchemeSpecificPart();
				if (Game_Detial_Fragment.myAbst.gameBean.getPackageName().equals(packageName)) {
					gameUtils.changeBtnColor(1, myDown);
				}
			}
		}
	};
	private Share_Dialog shareDialog;
	private boolean rFlag = false;

	/**
	 * Hides the button and shows the progress layout. When flags is true the label shows the
	 * running percentage, so nums 42 gives a label ending "42%" and the bar at 42. When false it
	 * shows the paused "continue" label with the bar kept at nums.
	 */
	private void downC(int nums, boolean flags) {
		jindu_layout.setVisibility(View.VISIBLE);
		myDown.setVisibility(View.GONE);
		if (flags) {
			downLoadBtn.setText("下载中" + nums + "%");
		} else {
			downLoadBtn.setText("继续");
		}
		progressBar.setProgress(nums);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume after creation skips registration; rigits runs on every later resume,
		// paired with the unregister in onPause.
		if (rFlag) {
			rigits();
		}
		rFlag = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the button and badge from the database each time the screen becomes visible.
		showDown();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("broad_update_pinlun_nums");
		registerReceiver(downReceiver2, filter2);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Without the package data scheme the filter would not match package broadcasts, because
		// they carry a data URI.
		filter.addDataScheme("package");
		registerReceiver(downReceiver2, filter);
	}

	/**
	 * Registers downReceiver for the download service's actions; it must be matched by the
	 * unregister in onPause.
	 */
	public void rigits() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_file");
		filter.addAction("broad_update_file_end");
		filter.addAction("broad_update_file_error");
		filter.addAction("broad_update_file_del");
		registerReceiver(downReceiver, filter);
	}

	/**
	 * Shows the number of records returned by down_GetBad as a badge on the top bar; zero or any
	 * exception hides the badge.
	 */
	private void getNums() {
		try {
			getDb();
			int nums = db.down_GetBad().size();
			if (nums > 0) {
				myTopBar.game_nums.setVisibility(View.VISIBLE);
				myTopBar.game_nums.setText(nums + "");
			} else {
				myTopBar.game_nums.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			myTopBar.game_nums.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (this.downReceiver != null) {
				// Unregistering a receiver that is not registered throws, as on the first pause
				// when rigits was skipped; the catch absorbs it.
				this.unregisterReceiver(this.downReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (this.downReceiver2 != null) {
				this.unregisterReceiver(this.downReceiver2);
			}
			if (downReceiver3 != null) {
				this.unregisterReceiver(this.downReceiver3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Set through reflection in initView so the pager's page-switch duration can be changed; it
	 * stays null if that fails.
	 */
	private FixedSpeedScroller mScroller;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme must be applied before setContentView so the inflated views pick up the
		// current skin.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		setContentView(R.layout.game_detial_acty);
		mycontext = this;
		// The underline starts under the first tab.
		mCurrentCheckedRadioLeft = 0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowWidth = dm.widthPixels;
		pid = getIntent().getStringExtra("pid");
		gameUtils = new GameUtils(this);
		initView();
		initEvent();
		getDb();
	}

	/**
	 * X offset in pixels where the underline currently rests: 0 under the first tab, imgWW1 under
	 * the second. It is the start point of the next slide animation.
	 */
	private float mCurrentCheckedRadioLeft;

	private void getDb() {
		if (db == null) {
			db = new DBService(this);
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		bom_layout = (LinearLayout) findViewById(R.id.bom_layout);
		myPager = (ViewPager) findViewById(R.id.myPager);
		myTopBar = (GameTopBarView) findViewById(R.id.myTopBar);
		myTopBar.showTwoBtn();
		sign_radio = (RadioGroup) findViewById(R.id.sign_radio);
		rb_zrn = (RadioButton) findViewById(R.id.rb_zrn);
		rb_xsj = (RadioButton) findViewById(R.id.rb_xsj);
		mImageView = (ImageView) findViewById(R.id.game_img);
		myDown = (TextView) findViewById(R.id.myDown);
		game_pinglu_btn = (LinearLayout) findViewById(R.id.game_pinglu_btn);
		jindu_layout = (RelativeLayout) findViewById(R.id.jindu_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		downLoadBtn = (TextView) findViewById(R.id.downLoadBtn);

		fragments = new ArrayList<Fragment>();
		fragments.add(new Game_Detial_Fragment());
		fragments.add(new Game_PinLun_Fragment());

		adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
		myPager.setAdapter(adapter);
		pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
				getResources().getDisplayMetrics());
		imgWW1 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f,
				getResources().getDisplayMetrics());
		imgWW2 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f,
				getResources().getDisplayMetrics());
		// Underline starts imgWW1 wide and pageMargin tall, pinned to the bottom of its parent.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWW1, pageMargin);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mImageView.setLayoutParams(lp);
		try {
			Field mField;
			// Swaps ViewPager's private mScroller field for a FixedSpeedScroller. If the field
			// lookup fails, the exception is caught, the default scroller stays, and mScroller
			// remains null.
			mField = ViewPager.class.getDeclaredField ("mScroller");
			mField.setAccessible(true);
			 mScroller = new FixedSpeedScroller(myPager.getContext(),new AccelerateInterpolator());
			mField.set(myPager, mScroller );
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	private void initEvent() {
		myTopBar.lay_one.setOnClickListener(this);
		myTopBar.lay_two.setOnClickListener(this);
		downLoadBtn.setOnClickListener(this);
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			Animation animation = null;

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@SuppressWarnings("deprecation")
			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					// Clearing aniniFlag before changing the checked buttons stops the radio
					// listener from calling setCurrentItem back on the pager; that listener sets
					// the flag true again.
					aniniFlag = false;
					rb_zrn.setChecked(true);
					rb_xsj.setChecked(false);
					rb_zrn.setTextColor(getResources().getColor(R.color.title_color));
					rb_xsj.setTextColor(getResources().getColor(R.color.game_text_gray1));
					// Slides from the current offset back to 0; from the second tab at density 2
					// this runs from 160px to 0.
					animation = new TranslateAnimation(mCurrentCheckedRadioLeft, 0, 0, 0);
					mCurrentCheckedRadioLeft = 0;
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWW1, pageMargin);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mImageView.setLayoutParams(lp);
				} else {
					aniniFlag = false;
					rb_zrn.setChecked(false);
					rb_xsj.setChecked(true);
					rb_zrn.setTextColor(getResources().getColor(R.color.game_text_gray1));
					rb_xsj.setTextColor(getResources().getColor(R.color.title_color));
					// Slides from the current offset to imgWW1 and widens the underline to imgWW2,
					// so the indicator both moves and grows.
					animation = new TranslateAnimation(mCurrentCheckedRadioLeft,
							imgWW1, 0, 0);
					mCurrentCheckedRadioLeft = imgWW1;
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWW2,pageMargin);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mImageView.setLayoutParams(lp);
				}
				// The translation does not move the view's layout position, so fill-after is what
				// keeps the underline at its end point.
				animation.setFillAfter(true);
				animation.setDuration(GameUtils.animTimes);
				mImageView.startAnimation(animation);
			}
		});

		sign_radio
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_zrn: {
							// Moves the pager only when the check came from a tap; a check set by
							// onPageSelected has aniniFlag false, so only the flag is reset.
							if (aniniFlag) myPager.setCurrentItem(0, true);
							aniniFlag = true;
							// Uses the same duration as the underline animation,
							// GameUtils.animTimes.
							if (mScroller != null) mScroller.setmDuration(mMyDuration);
						}
						break;
						case R.id.rb_xsj: {
							if (aniniFlag) myPager.setCurrentItem(1, true);
							aniniFlag = true;
							if (mScroller != null) mScroller.setmDuration(mMyDuration);
						}
						break;
						default:
							break;
						}
					}

				});
		game_pinglu_btn.setOnClickListener(this);
		myDown.setOnClickListener(this);
	}
	@SuppressWarnings("deprecation")
	private void showDown() {
		getDb();
		getNums();
		DownBean bean = db.down_Query_Bean(pid);
		if (bean == null ) {
			gameUtils.changeBtnColor(0, myDown);
		} else {
			int downtype = gameUtils.getAppStatus(bean.getPackagename(),bean.getVersion(), bean.getTaid());
			jindu_layout.setVisibility(View.GONE);
			myDown.setVisibility(View.VISIBLE);
			gameUtils.changeBtnColor(downtype, myDown);
			if (4 == downtype) {
				downFlag = true;
				downC(bean.getShownum(), true);
			} else if (3 == downtype) {
				downC(bean.getShownum(), false);
			}
		}
	}

	/**
	 * Status is 0 when no download record exists for pid. Cases 1, 2, 4 and 5 only come from
	 * getAppStatus, so bean is non-null there.
	 */
	private void downClick () {
		getDb();
		DownBean bean = db.down_Query_Bean(pid);
		int downType = 0;
		if(bean != null){
			downType = gameUtils.getAppStatus(bean.getPackagename(),bean.getVersion(), bean.getTaid());
		}
		switch (downType) {
		// Starts a new download, refreshes the badge count, and shows progress from 0 or from the
		// stored percentage.
		case 0: {
			downFlag = true;
			down();
			getNums();
			if (bean == null) {
				downC(0, true);
			} else {
				downC(bean.getShownum(), true);
			}
			break;
		}
		case 1: {
			// Installs the APK whose path is built from pid and the record's download name.
			gameUtils.InstallApk(ContentData.getApkFileName(pid,bean.getDownname()));
			gameUtils.changeBtnColor(downType, myDown);
			break;
		}
		case 2: {
			gameUtils.startAnotherApp(bean.getPackagename());
			gameUtils.changeBtnColor(downType, myDown);
			break;
		}
		case 3: {
			// Resumes a paused download from its stored percentage.
			downFlag = true;
			down();
			if (bean == null) {
				downC(0, true);
			} else {
				downC(bean.getShownum(), true);
			}
			break;
		}
		case 4: {
			// downFlag is cleared before stopping so progress events arriving after stopTask are
			// ignored, and the paused label stays.
			downFlag = false;
			gameUtils.stopTask(pid);
			downC(bean.getShownum(), false);
			break;
		}
		case 5: {
			// Deletes the record and the APK file, then downloads again and colours the button as
			// status 4.
			DBService dbservice = new DBService(AppApplication.getMyContext());
			dbservice.down_del(pid);
			File f = new File(ContentData.getApkFileName(pid,bean.getDownname()));
			if (f.exists()) {
				f.delete();
			}
			downType = 4;
			down();
			gameUtils.changeBtnColor(downType, myDown);
			break;
		}
		default:
			break;
		}
	}
	/**
	 * Builds a DownBean from the shown gameBean, with taid set to pid, and hands it to
	 * GameUtils.downFile. It does nothing until the detail fragment has loaded its gameBean.
	 */
	private void down() {
		if (Game_Detial_Fragment.myAbst == null || Game_Detial_Fragment.myAbst.gameBean == null) {
			return;
		}
		DownBean myBean = new DownBean();
		myBean.setTaid(pid);
		myBean.setPackagename(Game_Detial_Fragment.myAbst.gameBean.getPackageName());
		myBean.setDownname(Game_Detial_Fragment.myAbst.gameBean.getName());
		myBean.setDownurl(Game_Detial_Fragment.myAbst.gameBean.getUrl());
		myBean.setVersion(Game_Detial_Fragment.myAbst.gameBean.getVersion());
		myBean.setIcon(Game_Detial_Fragment.myAbst.gameBean.getIcon());
		myBean.setSize(Game_Detial_Fragment.myAbst.gameBean.getSize());
		gameUtils.downFile(myBean);
	}
	/**
	 * Serves fragments from the given list by index. The constructor without a list leaves it
	 * empty, so getCount is 0.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments = new ArrayList<Fragment>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyPagerAdapter(FragmentManager fragmentManager,
				ArrayList<Fragment> fragments) {
			super(fragmentManager);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The download button and the progress-layout label share one handler, so tapping either
		// one runs the status switch in downClick.
		case R.id.downLoadBtn :
		case R.id.myDown : {// down
			downClick();
		}
		break;
		case R.id.game_pinglu_btn: {
			// Opens the comment-sending screen for the same game id.
			Intent intent = new Intent(this, GamePinlunSendActivity.class);
			intent.putExtra("pid", pid);
			startActivity(intent);
		}
		break;
		case R.id.lay_one: {// 下载管理
			Intent intent = new Intent(this, DownManagerActivity.class);
			startActivity(intent);
		}
		break;
		case R.id.lay_two: {// share
			// Sharing needs the loaded game data, so the tap is ignored until gameBean exists.
			if (Game_Detial_Fragment.myAbst == null || Game_Detial_Fragment.myAbst.gameBean == null) {
				break;
			}
			// The dialog is created once and reused; its title, text and link are refreshed on
			// every tap.
			if (shareDialog == null) {
				shareDialog = new Share_Dialog(this, R.style.dialog_2);
				shareDialog.setGameData();
			}
			shareDialog.shareUtils.shareTitile = Game_Detial_Fragment.myAbst.gameBean.getName();
			// The share text is the game name joined directly to its URL, with no separator.
			shareDialog.shareUtils.shareNeiRong = Game_Detial_Fragment.myAbst.gameBean.getName()+Game_Detial_Fragment.myAbst.gameBean.getUrl();
			shareDialog.shareUtils.shareLink = Game_Detial_Fragment.myAbst.gameBean.getUrl();
			shareDialog.show();
		}
		break;
		default:
			break;
		}
	}
	/**
	 * True when a radio check comes from a tap and should move the pager; onPageSelected sets it
	 * false before checking a button itself.
	 */
	private boolean aniniFlag = true;
}
