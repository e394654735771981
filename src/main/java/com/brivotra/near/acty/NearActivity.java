package com.brivotra.near.acty;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.pridania.app.AppApplication;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.utils.SkinSettingManager;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.bean.GetFriendBean;
import com.brivotra.near.callback.LocationCallback;
import com.brivotra.near.chatting.ContactSqlManager;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.near.chatting.ECContacts;
import com.brivotra.near.info.Location_Abst;
import com.brivotra.near.info.NearGetFriend;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NearActivity extends BaseActivity implements View.OnClickListener {
    
    private TitleBar mytitlebar;                                  // 头部布局
    
    private RelativeLayout n_msg;
    private RelativeLayout n_frd;
    private RelativeLayout n_man;
    private TextView msg_num;
    private int msgcount;
    
    private Location_Abst locationAbst;
    
    // 刷新皮肤广播接收器
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();                                                // 动作
            if (action.equals("broad_update_skin")) {                                          // 刷新皮肤
                context.setTheme(new SkinSettingManager(context).getCurrentSkinRes());
            }
        }
    };
    
    private LocationCallback locationCallback = new LocationCallback() {
        
        @Override
        public void getValues(BDLocation bdLocation, double latitude, double longtitude, int numType) {
            
            locationAbst = new Location_Abst(latitude, longtitude);
            updateLocation();
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.near_tab);
        
        IntentFilter filter = new IntentFilter();     // 注册广播
        filter.addAction("broad_update_skin");
        AppApplication.getMyContext().registerReceiver(broadcastReceiver, filter);
        
        initView();
        initAll();
        settitlebar();
        
        DialogUtil.getInstance().getDialog(context).show();
        
        AppApplication.getInstance().loactionStart(locationCallback);
        locationCallback.myNumType = 1;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        context.setTheme(new SkinSettingManager(context).getCurrentSkinRes()); // 设置皮肤
        msgcount = ConversationSqlManager.getInstance().qureySessionUnreadCount();
        if (msgcount > 0) {
            msg_num.setVisibility(View.VISIBLE);
        } else {
            msg_num.setVisibility(View.GONE);
        }
        msg_num.setText(Integer.toString(msgcount));
    }
    
    @Override
    public void onStop() {
        super.onStop();
        locationCallback.myNumType = 0;
    }
    
    @Override
    public void initViewData() {
        
    }
    
    @Override
    public void initView() {
        
        n_msg = (RelativeLayout) findViewById(R.id.n_msg);
        msg_num = (TextView) findViewById(R.id.msg_num);
        msg_num.setText(Integer.toString(msgcount));
        n_frd = (RelativeLayout) findViewById(R.id.n_frd);
        n_man = (RelativeLayout) findViewById(R.id.n_man);
        
        IntentFilter filter_dynamic = new IntentFilter();
        filter_dynamic.addAction("NOTIFY_MESSAGE_COUNT_UPDATE");
        registerReceiver(msgUpdateReceiver, filter_dynamic);
        
    }
    
    /**
     * 设置标题栏
     */
    public void settitlebar() {
        mytitlebar = (TitleBar) findViewById(R.id.mytitlebar);
        mytitlebar.titleTV.setText("附近的人");
        
        mytitlebar.backTV.setVisibility(View.VISIBLE);
        mytitlebar.backTV.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        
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
        names = new ArrayList<GetFriendBean>();
        queryContacts();
    }
    
    public static List<GetFriendBean> names;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        names = null;
        unregisterReceiver(msgUpdateReceiver);
        AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
    }
    
    /**
     * 查询所有联系人
     */
    public void queryContacts() {
        
        DialogUtil.getInstance().getDialog(context).show();
        
        try {
            
            new Thread(new Runnable() {
                @Override
                public void run() {
                    
                    myInfo = new NearGetFriend(AppApplication.getUserItem().getUid(), AppApplication.getUserItem().getAuth());
                    HttpConnect.postStringRequest(myInfo);
                    mHandler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            try {
                                if (myInfo.erroCode == 0) {
                                    
                                    Log.i("ccc", myInfo.getNames().size() + "====");
                                    names = myInfo.getNames();
                                    
                                    for (int i = 0; i < names.size(); i++)      //汉字转换成ASCII码  
                                    {
                                        char first = StringUtils.getPinYin(names.get(i).getUsername()).charAt(0);
                                        names.get(i).setFirstCar((int) first);
                                    }
                                    Collections.sort(names); //根据首字母字典序顺序排列
                                    
                                    newNum = myInfo.getNewNum();
                                    DialogUtil.getInstance().dismiss();
                                    
                                    saveContacts(names);
                                    
                                } else {
                                    toastMy = new Toast_Dialog_My(NearActivity.this);
                                    toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    
    /**
     * 好友存入本地联系人，其余聊过天的存为陌生人
     */
    static void saveContacts(List<GetFriendBean> names) {
        ArrayList<ECContacts> objects = new ArrayList<ECContacts>();
        ArrayList<ECContacts> contact = ContactSqlManager.getContacts();
        
        for (int i = 0; i < names.size(); i++) {
            ECContacts eContacts = new ECContacts();
            eContacts.setContactid(names.get(i).getUid());
            eContacts.setRemark(names.get(i).getAvatar());
            eContacts.setNickname(names.get(i).getUsername());
            eContacts.setAffectivestatus(names.get(i).getAffectivestatus());
            eContacts.setSightml(names.get(i).getSightml());
            eContacts.setAge(names.get(i).getAge());
            eContacts.setRegdate(names.get(i).getRegdate());
            eContacts.setGender(names.get(i).getGender());
            eContacts.setIsfrend("0");
            
            objects.add(eContacts);
            
            for (int j = contact.size() - 1; j >= 0; j--) {
                if (contact.get(j).getContactid().equals(names.get(i).getUid())) {
                    contact.remove(j);
                }
            }
        }
        
        for (int i = 0; i < contact.size(); i++) {
            ECContacts eContacts = new ECContacts();
            eContacts.setContactid(contact.get(i).getContactid());
            eContacts.setRemark(contact.get(i).getRemark());
            eContacts.setNickname(contact.get(i).getContactid() + "(陌生人)");
            eContacts.setAffectivestatus(contact.get(i).getAffectivestatus());
            eContacts.setSightml(contact.get(i).getSightml());
            eContacts.setAge(contact.get(i).getAge());
            eContacts.setRegdate(contact.get(i).getRegdate());
            eContacts.setGender(contact.get(i).getGender());
            eContacts.setIsfrend("1");
            objects.add(eContacts);
        }
        
        Log.i("ccc", "objects=" + objects.size());
        ContactSqlManager.insertContacts(objects);
    }
    
    private void updateLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpConnect.postStringRequest(locationAbst);
                mHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                    }
                });
            }
        }).start();
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.n_msg:
                Intent nearmsg = new Intent(context, Near_messageActivity.class);
                startActivity(nearmsg);
                break;
            case R.id.n_frd:
                Intent nearfrd = new Intent(context, NearFriendActivity.class);
                nearfrd.putExtra("numType", 2);
                startActivity(nearfrd);
                break;
            case R.id.n_man:
                startActivity(new Intent(context, NearPerson_IndexList_Acty.class));
                break;
        }
    }
    
    private Object lock = new Object();
    public Handler mHandler = new Handler();
    public Toast_Dialog_My toastMy;
    
    public static String newNum;                                             // 新朋友数目
    private NearGetFriend myInfo;
    private BroadcastReceiver msgUpdateReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("ccc", "消息更新");
            msgcount = ConversationSqlManager.getInstance().qureySessionUnreadCount();
            if (msgcount > 0) {
                msg_num.setVisibility(View.VISIBLE);
            } else {
                msg_num.setVisibility(View.GONE);
            }
            msg_num.setText(Integer.toString(msgcount));
        }
    };
    
}
