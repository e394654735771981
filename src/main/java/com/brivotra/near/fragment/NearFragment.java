/*
 * Shows the "nearby" tab and reports the device position to the server when the tab opens.
 * onCreateView inflates the layout, registers a skin-change receiver, sets up the title bar, shows
 * a loading dialog and starts location through AppApplication with locationCallback. Each position
 * the callback receives becomes a Location_Abst that updateLocation posts on a worker thread, and
 * the dialog is dismissed once that post returns. The three rows (messages, nearby friends, nearby
 * people) each open their own activity through onClick.
 */
package com.brivotra.near.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseFragment;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.acty.NearFriendActivity;
import com.brivotra.near.acty.NearMsg_IndexList_Acty;
import com.brivotra.near.acty.NearPersonMsg_Acty;
import com.brivotra.near.acty.NearPerson_IndexList_Acty;
import com.brivotra.near.callback.LocationCallback;
import com.brivotra.near.info.Location_Abst;
import com.mocuz.daganyu.R;

public class NearFragment extends BaseFragment implements View.OnClickListener{
	private RelativeLayout n_msg,n_frd,n_man;
	private TitleBar mytitlebar;
	private Location_Abst locationAbst;

	/**
	 * Reapplies the current skin theme to the host activity when a "broad_update_skin" broadcast
	 * arrives. It is registered on the application context in onCreateView and unregistered in
	 * onDestroyView, so those two calls must stay paired.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broad_update_skin")) {
				myActivity.setTheme(new SkinSettingManager(myActivity)
						.getCurrentSkinRes());
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView=inflater.inflate(R.layout.near_tab, container, false);
		// 设置广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broad_update_skin");
		AppApplication.getMyContext().registerReceiver(broadcastReceiver,
				intentFilter);
		initView();
		initAll();
		settitlebar();
		// This dialog stays up until the Runnable posted from updateLocation dismisses it after
		// the upload.
		DialogUtil.getInstance().getDialog(getActivity()).show();
		AppApplication.getInstance().loactionStart(locationCallback);
		// myNumType is 1 from view creation and is reset to 0 in onStop.
		locationCallback.myNumType = 1;
		return myView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		myActivity.setTheme(new SkinSettingManager(myActivity)
				.getCurrentSkinRes());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		locationCallback.myNumType =0;
	}

	@Override
	public void onDestroyView() {
		AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
		super.onDestroyView();
	}

	private void initView(){
		n_msg = (RelativeLayout) myView.findViewById(R.id.n_msg);
		n_frd = (RelativeLayout) myView.findViewById(R.id.n_frd);
		n_man = (RelativeLayout) myView.findViewById(R.id.n_man);
		
	}
	public void settitlebar() {
		mytitlebar = (TitleBar) myView.findViewById(R.id.mytitlebar);

		mytitlebar.titleTV.setText("附近");

		mytitlebar.backTV.setVisibility(View.GONE);
		mytitlebar.back_layout.setVisibility(View.GONE);
		mytitlebar.leftIM.setVisibility(View.GONE);
		mytitlebar.rightIM.setVisibility(View.GONE);

	}

	@Override
	public void initEvent() {
		n_msg.setOnClickListener(this);
		n_frd.setOnClickListener(this);
		n_man.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}
	
	/**
	 * Only latitude and longitude are used; the BDLocation and numType arguments are ignored.
	 * Every delivery replaces locationAbst and starts another upload.
	 */
	private LocationCallback locationCallback = new LocationCallback() {
		@Override
		public void getValues(BDLocation location, double latitude,
				double longitude, int numType) {
			locationAbst = new Location_Abst(latitude, longitude);
			updateLocation();
		}
	} ;
	
	private void updateLocation() {
		// HttpConnect.postStringRequest runs on a new thread so it stays off the UI thread. The
		// dismissal is then posted through mHandler rather than run from the worker thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnect.postStringRequest(locationAbst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Any exception from dismiss is only printed, so the posted Runnable never
						// throws.
						try {
							DialogUtil.getInstance().dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.n_msg://消息通知
			Intent intent =new Intent(getActivity(),NearMsg_IndexList_Acty.class);
			startActivity(intent);
			break;
		case R.id.n_frd://附近好友
			Intent intentFrd =new Intent(getActivity(),NearFriendActivity.class);
			// Only the nearby-friends screen receives the extra "numType" = 2.
			intentFrd.putExtra("numType", 2);
			startActivity(intentFrd);
			break;
		case R.id.n_man://附近的人
			startActivity(new Intent(getActivity(), NearPerson_IndexList_Acty.class));
			break;
		default:
			break;
		}
		
	}
}
