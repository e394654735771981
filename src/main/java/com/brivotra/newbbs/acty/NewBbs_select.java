/*
 * Lets the user drill down through a tree of boards given as "id=name" strings in the "list"
 * extra, where a child id is its parent id plus a dot and one character (for example "1", "1.2",
 * "1.2.3"). searchInfo rebuilds fcItems for one level, and each navigation step posts to handler,
 * which swaps in a fresh adapter. bFather, bName and selectName hold the current level, its name
 * and the concatenated path of names. Picking a leaf returns that name path, the leaf id and vid
 * to the caller through setResult.
 */
package com.brivotra.newbbs.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.bbs.info.CheckInfo;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.mocuz.daganyu.R;

import java.util.ArrayList;

public class NewBbs_select extends BaseActivity {

	
	private ImageView select_back,select_close;
	private ListView select_ListView;
	
	/**
	 * Raw "id=name" entries from the launching intent; each entry is split on "=", so the id is
	 * index 0 and the name is index 1.
	 */
	private ArrayList<String> mylist;
	private ArrayList<CheckInfo> fcItems;
	private ArrayList<ArrayList<CheckInfo>> fcItemsCount;
	private mySelectAdapter adapter;
	private int currentPage,pageCount;
	
	/**
	 * selectName is the names of the opened levels joined with no separator; bFather and bName are
	 * the id and name of the level now shown, and bFather is null at the top level.
	 */
	private String bName,bFather,selectName="";
	
	/**
	 * Passed through unchanged from the incoming intent to the result intent.
	 */
	private int vid;
	
	@Override
	public void onClick(View v) {


	}

	@Override
	public void initView() {
		select_close=(ImageView) findViewById(R.id.select_close);
		select_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		select_back=(ImageView) findViewById(R.id.select_back);
		select_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// go up one level: ids are nested as "x.y.z", so strip the last ".z"
				if(bFather.length()>1){
					// With "1.2" (length 3) the parent becomes "1"; a single-character id such as
					// "1" takes the else branch and resets to the top level.
					String parent=bFather.subSequence(0, bFather.length()-2).toString();
					selectName=selectName.replace(bName, "");
					bFather=parent;
					for (String s : mylist) if (s.startsWith(parent + "=")) bName = s.split("=")[1]; // 恢复上一级的名字
					searchInfo(parent);
				}else{
					searchInfo(null);
					selectName="";
					bFather=null;
					select_back.setVisibility(View.GONE);
					select_close.setVisibility(View.VISIBLE);
				}
				handler.sendEmptyMessage(0);
			}
		});
		select_ListView=(ListView) findViewById(R.id.select_ListView);
		
	}

	@Override
	public void initData() {
		currentPage = 0;
		fcItemsCount = new ArrayList<ArrayList<CheckInfo>>();
		searchInfo(null);
		adapter = new mySelectAdapter();
		select_ListView.setAdapter(adapter);
				
	}
	
	/**
	 * Any message rebuilds the adapter, so the list redraws from whatever fcItems searchInfo last
	 * built.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.i("ccc","aaaaaa");
			adapter = new mySelectAdapter();
			select_ListView.setAdapter(adapter);
		}
	};
		

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		
	}

	/**
	 * Reads the fcItems field at call time, so it must only be shown after searchInfo has filled
	 * it.
	 */
	class mySelectAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return fcItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder vHolder;
			if (convertView == null) {
				vHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.newbbs_select_adapter, parent,false);
				vHolder.select_ly=(LinearLayout) convertView.findViewById(R.id.select_ly);
				vHolder.select_tv=(TextView) convertView.findViewById(R.id.select_tv);
				vHolder.select_arrow=(ImageView) convertView.findViewById(R.id.select_arrow);
				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}

			vHolder.select_tv.setText(fcItems.get(position).getName());
			vHolder.select_tv.setTag(fcItems.get(position).getId());
			
			// Rows flagged by searchInfo as having children open a deeper level; the other rows
			// are leaves that end the selection.
			if(fcItems.get(position).isIscheck()){
				vHolder.select_arrow.setVisibility(View.VISIBLE);
				vHolder.select_ly.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						bFather=fcItems.get(position).getId();
						bName=fcItems.get(position).getName();
						// Appends the opened row's name to the path; back navigation later removes
						// it with replace.
						selectName=selectName+bName;
						searchInfo(fcItems.get(position).getId());
						select_back.setVisibility(View.VISIBLE);
						select_close.setVisibility(View.GONE);
						handler.sendEmptyMessage(0);
					}
					
				});
			}else{
				vHolder.select_arrow.setVisibility(View.GONE);
				vHolder.select_ly.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// The intent is only a result carrier for setResult; the activity finishes
						// and does not start NewBbs_newthread.
						Intent intent=new Intent(NewBbs_select.this,NewBbs_newthread.class);
						selectName=selectName+fcItems.get(position).getName();
						intent.putExtra("name", selectName);
						intent.putExtra("id", fcItems.get(position).getId());
						intent.putExtra("vid", vid);
						setResult(RESULT_OK, intent);
						finish();
					}
					
				});
			}

			return convertView;
		}

	}

	class ViewHolder {
		LinearLayout select_ly;
		TextView select_tv;
		ImageView select_arrow;
	}
	
	/**
	 * Builds one level of the tree: null lists the top-level ids, otherwise the direct children of
	 * sTr; fcItems is replaced each call, never edited in place.
	 */
	private void searchInfo(String sTr) {
		fcItems = new ArrayList<CheckInfo>();
		if(sTr==null){
			for (int i = 0; i < mylist.size(); i++) {
				// Ids without a dot count as top-level.
				if(mylist.get(i).split("=")[0].contains(".")){
					continue;
				}else{
					CheckInfo fcItem = new CheckInfo();
					fcItem.setId(mylist.get(i).split("=")[0]);
					fcItem.setName(mylist.get(i).split("=")[1]);
					fcItem.setIscheck(false);
					fcItems.add(fcItem);
				}
			}
		}else{
			for (int i = 0; i < mylist.size(); i++) {
				// A direct child starts with sTr and is exactly two characters longer: with sTr
				// "1", "1.2" passes, while "1.2.3" (four longer) and "12" (one longer) do not.
				if(mylist.get(i).split("=")[0].indexOf(sTr)==0&&!mylist.get(i).split("=")[0].equals(sTr)&&(mylist.get(i).split("=")[0].length()-sTr.length()==2)){
					CheckInfo fcItem = new CheckInfo();
					fcItem.setId(mylist.get(i).split("=")[0]);
					fcItem.setName(mylist.get(i).split("=")[1]);
					fcItem.setIscheck(false);
					fcItems.add(fcItem);
				}
			}
		}
		// mark items that have children of their own
		for (int i = 0; i < mylist.size(); i++) {
			for(int j=0; j < fcItems.size(); j++){
				// For item "1", entry "1.2" leaves ".2" after the id is removed, which contains a
				// dot, so "1" is flagged as having children.
				if (mylist.get(i).split("=")[0].indexOf(fcItems.get(j).getId())==0&&!mylist.get(i).split("=")[0].equals(fcItems.get(j).getId())&&mylist.get(i).split("=")[0].replace(fcItems.get(j).getId(), "").contains(".")) {
					fcItems.get(j).setIscheck(true);
				}
			}
			
		}
		fcItemsCount.add(fcItems);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SkinSettingManager settingManager=new SkinSettingManager(NewBbs_select.this);
		setTheme(settingManager.getCurrentSkinRes());
		setContentView(R.layout.newbbs_select);
		// Must be read before initAll runs, because initData calls searchInfo, which iterates this
		// list.
		mylist=getIntent().getStringArrayListExtra("list");
		vid=getIntent().getIntExtra("vid", 0);
		initAll();
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Repeat events from a held key are ignored, so one press moves up at most one level.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The back arrow is visible only below the top level, so this repeats the arrow's
			// go-up step; at the top level the key closes the screen.
			if (select_back.getVisibility()==View.VISIBLE) {
				if(bFather.length()>1){
					String parent=bFather.subSequence(0, bFather.length()-2).toString();
					selectName=selectName.replace(bName, "");
					bFather=parent;
					for (String s : mylist) if (s.startsWith(parent + "=")) bName = s.split("=")[1]; // 恢复上一级的名字
					searchInfo(parent);
				}else{
					searchInfo(null);
					selectName="";
					bFather=null;
					select_back.setVisibility(View.GONE);
					select_close.setVisibility(View.VISIBLE);
				}
				handler.sendEmptyMessage(0);
			} else {
				finish();
				flag = false;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
