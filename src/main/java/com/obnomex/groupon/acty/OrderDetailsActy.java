/*
 * Shows one order's details and lets the user pay, confirm receipt, request a refund or open the
 * review screen. onCreate reads the order id and the caller's list item, finds the views, and
 * starts a GBK request whose reply is handled by mHandler under GET_ORDER_INFO. On success,
 * bindViews fills the page from the returned OrderDetailsItem. Button clicks either open other
 * screens or send further requests, whose replies reach the same handler under their own message
 * codes. Each outcome updates both the views and myOrderItem, which goes back to the caller with
 * result code UPDATE_STATUS when the user leaves by the back key or the title bar's back view.
 */
package com.obnomex.groupon.acty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Tools.errorViews.LoadFailedView;
import com.pridaLio.ConstString;
import com.pridaLio.HttpApi;
import com.pridania.tool.DateTools;
import com.obnomex.BaseActy;
import com.obnomex.groupon.info.OrderInfo;
import com.obnomex.groupon.info.PostRefundInfo;
import com.obnomex.groupon.info.TradeConfirmInfo;
import com.obnomex.groupon.item.MyOrderItem;
import com.obnomex.groupon.item.OrderDetailsItem;
import com.obnomex.groupon.item.OrderInfoProductAttrsItem;
import com.obnomex.groupon.view.GrouponCommentGrade;
import com.obnomex.groupon.view.OrderProductInfoView;
import com.obnomex.groupon.view.ReceivingInfos;
import com.obnomex.usecenter.acty.MyOrderActy;
import com.obnomex.usecenter.adapter.CouponAdapter;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.obnomex.usecenter.view.MyListViewPopupView;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

/**
 * 订单详情页
 */
public class OrderDetailsActy extends BaseActy {

    private TitleBar titleBar;
    private OrderInfo orderInfo;
    /**
     * Filled from the GET_ORDER_INFO reply and null until then; bindViews swaps a null value for
     * an empty item.
     */
    private OrderDetailsItem orderDetailsItem;
    /**
     * The caller's list entry from the "item" extra; its comment, comment score and refund process
     * fields are changed here so the caller can refresh its row from the returned intent.
     */
    private MyOrderItem myOrderItem;
    /**
     * Overwritten in onCreate by the "order_id" extra, so it is null if the caller passed none.
     */
    private String order_id = "";//订单id
    private OrderProductInfoView orderProductInfoView;
    private TextView orderNunTV, orderTimeTV, orderStatusTV;//订单编号，支付时间，订单状态
    /**
     * Status row, hidden in findViews and shown only when some branch sets a status text.
     */
    private RelativeLayout orderStatusRL;
    private GrouponCommentGrade grouponCommentGrade;
    private LinearLayout commentLL, logisticsInfosLL, receivingInfosLL, gouponLL;
    private TextView logisticsNumTV, businessTV;
    private ReceivingInfos receivingInfos;
    private ListView listView;
    private Button operaBtn, operaBtn2;
    private LoadFailedView loadFailedView;
    private ScrollView scrollView;
    private LinearLayout btnLL;
    /**
     * Created only when a load returns a non-empty ticket list.
     */
    private CouponAdapter couponAdapter;

    /**
     * Kept in fields because mHandler reads the result and message from these same objects once
     * the reply arrives.
     */
    private PostRefundInfo postRefundInfo;
    private TradeConfirmInfo tradeConfirmInfo;
    /**
     * Set only by bindViews from the order's process value; for other states it stays empty, and
     * operaBtn clicks then do nothing.
     */
    private String flag = "";//  0未付款 1确认收货

    /**
     * Message codes handed to HttpApi and matched in mHandler's switch, so the three values must
     * differ.
     */
    private final int GET_ORDER_INFO = 18;
    private final int POST_REFUND_OK = 19;
    private final int TRADE_CONFIRM_OK = 20;
    /**
     * Result code set on the intent returned to the caller whenever this page is left by a back
     * action.
     */
    public static final int UPDATE_STATUS = 0x114;
    public static OrderDetailsActy instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_order_details);
        // Publishes the most recently created page through the static field.
        instance = this;

        order_id = getIntent().getStringExtra("order_id");
        myOrderItem = (MyOrderItem) getIntent().getSerializableExtra("item");
        // Views must be found before requestData, because the reply handler writes to them.
        findViews();

        requestData();
    }

    /**
     * 从服务器获取详细支付,收货信息
     */
    private void requestData() {
        // A fresh OrderInfo per request; the handler reads the result from this same object, so it
        // must stay in the field.
        orderInfo = new OrderInfo();
        orderInfo.setOrderid(order_id);

        // The progress bar is stopped at the start of every message mHandler receives.
        ProgressDialogUtil.startProgressBar(this, "详情加载中...");
        HttpApi.getInstance().doActionWithMsg(orderInfo, mHandler, GET_ORDER_INFO, "GBK");
    }

    /**
     * Looks up every view and hides the status row, comment area, logistics area and load-failed
     * view, so that only the sections bindViews turns on appear. It registers this activity as the
     * click listener, and onClick then dispatches by view id.
     */
    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.aod_tb_titleBar);
        titleBar.setTitleText("订单详情");
        // Back clicks come to onClick, which returns myOrderItem to the caller.
        titleBar.backTV.setOnClickListener(this);

        orderProductInfoView = (OrderProductInfoView) findViewById(R.id.aod_opiv_baseInfo);
        orderNunTV = (TextView) findViewById(R.id.aod_tv_orderNum);
        orderTimeTV = (TextView) findViewById(R.id.aod_tv_orderTime);
        orderStatusTV = (TextView) findViewById(R.id.aod_tv_orderStatus);
        orderStatusRL = (RelativeLayout) findViewById(R.id.aod_rl_orderStatus);
        orderStatusRL.setVisibility(View.GONE);

        grouponCommentGrade = (GrouponCommentGrade) findViewById(R.id.aod_gcg_comment);
        commentLL = (LinearLayout) findViewById(R.id.aod_ll_comment);
        commentLL.setVisibility(View.GONE);
        logisticsInfosLL = (LinearLayout) findViewById(R.id.aod_ll_distributionInfo);
        logisticsInfosLL.setVisibility(View.GONE);
        businessTV = (TextView) findViewById(R.id.aod_tv_business);
        logisticsNumTV = (TextView) findViewById(R.id.aod_tv_distributionNum);
        receivingInfosLL = (LinearLayout) findViewById(R.id.aod_ll_receivingInfos);
        receivingInfos = (ReceivingInfos) findViewById(R.id.aod_ri_receivingInfos);
        gouponLL = (LinearLayout) findViewById(R.id.aod_ll_goupon);
        listView = (ListView) findViewById(R.id.aod_lv_listView);
        operaBtn = (Button) findViewById(R.id.aod_btn_oprea);
        operaBtn2 = (Button) findViewById(R.id.aod_btn_oprea2);
        btnLL = (LinearLayout) findViewById(R.id.aod_ll_buttom);
        scrollView = (ScrollView) findViewById(R.id.aod_sc_scrollView);
        loadFailedView = (LoadFailedView) findViewById(R.id.aod_lfv_loadfailed);
        loadFailedView.setVisibility(View.GONE);

        orderProductInfoView.setOnClickListener(this);
        commentLL.setOnClickListener(this);
        operaBtn.setOnClickListener(this);
        operaBtn2.setOnClickListener(this);
    }

    /**
     * Fills the page from orderDetailsItem in independent blocks that can each overwrite
     * orderStatusTV, so the last matching block wins. Example: is_refund "1", comment "1", status
     * "1" and process "TRADE_FINISHED" leave the text as "交易完成", while the refund button stays
     * visible.
     */
    private void bindViews() {
        if (orderDetailsItem != null) {
            //产品基本信息
            String imgUrl = orderDetailsItem.getProductimg();
            String name = orderDetailsItem.getProductname();
            String num = orderDetailsItem.getProductnum();
            String price = orderDetailsItem.getTotalprice();
            orderProductInfoView.setInfos(imgUrl, name, num, price);
            //产品属性
            if (orderDetailsItem.getSelected_attrs() != null && orderDetailsItem.getSelected_attrs().getAttrs() != null && orderDetailsItem.getSelected_attrs().getAttrs().size() > 0) {
                String attr1 = ((OrderInfoProductAttrsItem) orderDetailsItem.getSelected_attrs().getAttrs().get(0)).getCat().getName();
                attr1 += "：" + ((OrderInfoProductAttrsItem) orderDetailsItem.getSelected_attrs().getAttrs().get(0)).getAttr().getName();
                orderProductInfoView.hasAttr1(true, attr1);
                if (orderDetailsItem.getSelected_attrs().getAttrs().size() > 1) {
                    String attr2 = ((OrderInfoProductAttrsItem) orderDetailsItem.getSelected_attrs().getAttrs().get(1)).getCat().getName();
                    attr2 += "：" + ((OrderInfoProductAttrsItem) orderDetailsItem.getSelected_attrs().getAttrs().get(1)).getAttr().getName();
                    orderProductInfoView.hasAttr2(true, attr2);
                    if (orderDetailsItem.getSelected_attrs().getAttrs().size() > 2) {
                        String attr3 = ((OrderInfoProductAttrsItem) orderDetailsItem.getSelected_attrs().getAttrs().get(2)).getCat().getName();
                        attr3 += "：" + ((OrderInfoProductAttrsItem) orderDetailsItem.getSelected_attrs().getAttrs().get(2)).getAttr().getName();
                        orderProductInfoView.hasAttr3(true, attr3);
                        if (orderDetailsItem.getSelected_attrs().getAttrs().size() > 3) {
                            String attr4 = ((OrderInfoProductAttrsItem) orderDetailsItem.getSelected_attrs().getAttrs().get(3)).getCat().getName();
                            attr4 += "：" + ((OrderInfoProductAttrsItem) orderDetailsItem.getSelected_attrs().getAttrs().get(3)).getAttr().getName();
                            orderProductInfoView.hasAttr4(true, attr4);
                        }
                    }
                }
            }

            //订单编号和时间
            orderNunTV.setText(orderDetailsItem.getOrderid());
            // The raw buytime value is formatted by DateTools.getStrTime_ymd before display.
            orderTimeTV.setText(DateTools.getStrTime_ymd(orderDetailsItem.getBuytime()));

            //可申请退款
            if ("1".equals(orderDetailsItem.getIs_refund())) {
                orderStatusRL.setVisibility(View.VISIBLE);
                orderStatusTV.setText("申请退款");
                btnLL.setVisibility(View.VISIBLE);
                operaBtn2.setVisibility(View.VISIBLE);
                operaBtn2.setBackgroundResource(R.drawable.pub_rounded_bg_red);
                operaBtn2.setText("申请退款");
            }

            //待评价
            if (orderDetailsItem.getComment() != null && "1".equals(orderDetailsItem.getComment())) {
                commentLL.setVisibility(View.VISIBLE);
                commentLL.setClickable(true);
                orderStatusRL.setVisibility(View.VISIBLE);
                orderStatusTV.setText("待评价");
                grouponCommentGrade.isTitleTxt(true, "评价：");
                grouponCommentGrade.setGrade(0);
                grouponCommentGrade.isScoreTxt(false, "0");
                grouponCommentGrade.isIndicateTxt(true, "去评价");
                grouponCommentGrade.isMore(true);
            }
            //已评价
            else if (orderDetailsItem.getComment() != null && "2".equals(orderDetailsItem.getComment())) {
                commentLL.setVisibility(View.VISIBLE);
                commentLL.setClickable(false);
                orderStatusRL.setVisibility(View.VISIBLE);
                orderStatusTV.setText("已评价");
                grouponCommentGrade.isTitleTxt(true, "评价：");
                grouponCommentGrade.setGrade(Float.parseFloat(orderDetailsItem.getComment_score()));
                grouponCommentGrade.isScoreTxt(true, orderDetailsItem.getComment_score());
            }
            // 3 评价已删除
            else if (orderDetailsItem.getComment() != null && "3".equals(orderDetailsItem.getComment())) {
                commentLL.setVisibility(View.VISIBLE);
                commentLL.setClickable(false);
                grouponCommentGrade.isRatingBar(false);
                grouponCommentGrade.isScoreTxt(true, "评价已删除");
            } else {
                commentLL.setVisibility(View.GONE);
                myOrderItem.setComment("0");
            }

            //物流公司
            if (orderDetailsItem.getExpress() != null && !TextUtils.isEmpty(orderDetailsItem.getExpress().getName())) {
                logisticsInfosLL.setVisibility(View.VISIBLE);
                businessTV.setText("物流公司：" + orderDetailsItem.getExpress().getName());
                logisticsNumTV.setText("订单编号：" + orderDetailsItem.getExpress().getInvoice());
            }

            //团券
            if (orderDetailsItem.getTickets() != null && orderDetailsItem.getTickets().size() > 0) {
                gouponLL.setVisibility(View.VISIBLE);
                couponAdapter = new CouponAdapter(this, orderDetailsItem.getTickets());
                listView.setAdapter(couponAdapter);
                couponAdapter.notifyDataSetChanged();
            }

            //状态  1 成功
            if ("1".equals(orderDetailsItem.getStatus())) {
                //实物 --收货人信息
                if ("stuff".equals(orderDetailsItem.getProducttype())) {
                    String recipients = orderDetailsItem.getAddress().getName();
                    if (TextUtils.isEmpty(recipients)) {
                        recipients = "姓名：";
                    }
                    String phone = orderDetailsItem.getAddress().getPhone();
                    if (TextUtils.isEmpty(phone)) {
                        phone = "电话：";
                    }
                    String address = orderDetailsItem.getAddress().getAddress();
                    if (TextUtils.isEmpty(address)) {
                        address = "地址：";
                    }
                    String postscript = orderDetailsItem.getExtmsg();
                    receivingInfosLL.setVisibility(View.VISIBLE);
                    receivingInfos.setParams(recipients, phone, address, postscript);
                }
                //订单状态
                if ("WAIT_BUYER_PAY".equals(orderDetailsItem.getProcess()) || "__CREATE__".equals(orderDetailsItem.getProcess())) {
                    //未付款
                    orderStatusRL.setVisibility(View.VISIBLE);
                    orderStatusTV.setText("未付款");
                    btnLL.setVisibility(View.VISIBLE);
                    operaBtn.setVisibility(View.VISIBLE);
                    operaBtn.setBackgroundResource(R.drawable.pub_rounded_bg_yellow);
                    operaBtn.setText("付款");
                    flag = "0";
                } else if ("WAIT_BUYER_CONFIRM_GOODS".equals(orderDetailsItem.getProcess())) {
                    //确认收货
                    orderStatusRL.setVisibility(View.VISIBLE);
                    orderStatusTV.setText("确认收货");
                    btnLL.setVisibility(View.VISIBLE);
                    operaBtn.setVisibility(View.VISIBLE);
                    operaBtn.setBackgroundResource(R.drawable.pub_rounded_bg_yellow);
                    operaBtn.setText("确认收货");
                    flag = "1";
                } else if ("_TimeLimit_".equals(orderDetailsItem.getProcess())) {
                    orderStatusRL.setVisibility(View.VISIBLE);
                    orderStatusTV.setText("抢购失败");
                } else if ("WAIT_SELLER_SEND_GOODS".equals(orderDetailsItem.getProcess())) {
                    orderStatusRL.setVisibility(View.VISIBLE);
                    orderStatusTV.setText("等待卖家发货");
                } else if ("__PAY_YET__".equals(orderDetailsItem.getProcess())) {
                    orderStatusRL.setVisibility(View.VISIBLE);
                    orderStatusTV.setText("已付款");
                } else if ("TRADE_FINISHED".equals(orderDetailsItem.getProcess())) {
                    orderStatusRL.setVisibility(View.VISIBLE);
                    orderStatusTV.setText("交易完成");
                }
            } else if ("0".equals(orderDetailsItem.getStatus())) {
                //0 订单已取消
                orderStatusRL.setVisibility(View.VISIBLE);
                orderStatusTV.setText("订单已取消");
            } else if ("2".equals(orderDetailsItem.getStatus())) {
                //2 订单已过期
                orderStatusRL.setVisibility(View.VISIBLE);
                orderStatusTV.setText("订单已过期");
            } else if ("3".equals(orderDetailsItem.getStatus())) {
                //3 订单提交失败
                orderStatusRL.setVisibility(View.VISIBLE);
                orderStatusTV.setText("订单提交失败");
            } else if ("4".equals(orderDetailsItem.getStatus())) {
                //4 已退款
                orderStatusRL.setVisibility(View.VISIBLE);
                orderStatusTV.setText("已退款");
            }

        } else {
            // Gives onClick's getter calls an object to read when the load returned no details.
            orderDetailsItem = new OrderDetailsItem();
        }

    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.aod_ll_comment:
                //评价
                it = new Intent(this, GrouponCommentPublicActy.class);
                it.putExtra("name", orderDetailsItem.getProductname());
                it.putExtra("order_id", orderDetailsItem.getOrderid());
                // Request code 1 is sent, but onActivityResult switches only on the result code.
                startActivityForResult(it, 1);
                break;
            case R.id.aod_opiv_baseInfo:
                //商品详情
                it = new Intent(this, GrouponDetailsActy.class);
                // The product id string is parsed to an int for the details screen's "id" extra.
                it.putExtra("id", Integer.parseInt(orderDetailsItem.getProductid()));
                startActivity(it);
                break;
            case R.id.aod_btn_oprea2: //申请退款
                // A new refund request is made on each click. The reason is set, and the request
                // sent, only when the user picks an entry in the popup; the reply arrives as
                // POST_REFUND_OK.
                postRefundInfo = new PostRefundInfo();
                postRefundInfo.setOrder_id(orderDetailsItem.getOrderid());
                MyListViewPopupView myListViewPopupView = new MyListViewPopupView(this, "请选择退款原因", ConstString.applyRefundStrs, new MyListViewPopupView.OnDlgItemOnClickListener() {
                    @Override
                    public void onDlgItemOnClick(int position, String itemStr) {
                        postRefundInfo.setReason(itemStr);
                        HttpApi.getInstance().doActionWithMsg(postRefundInfo, mHandler, POST_REFUND_OK, "GBK");
                    }
                });
                myListViewPopupView.show();
                break;
            case R.id.aod_btn_oprea:
                //付款或确认收货
                if ("0".equals(flag)) {
                    //未付款
                    it = new Intent(this, ConfirmOrderActy.class);
                    it.putExtra("order_id", orderDetailsItem.getOrderid());
                    startActivity(it);
                } else if ("1".equals(flag)) {
                    //确认收货
                    tradeConfirmInfo = new TradeConfirmInfo();
                    tradeConfirmInfo.setOrder_id(orderDetailsItem.getOrderid());
                    HttpApi.getInstance().doActionWithMsg(tradeConfirmInfo, mHandler, TRADE_CONFIRM_OK, "GBK");
                }

                break;
            // Hands the possibly updated myOrderItem back with UPDATE_STATUS, then closes the
            // page.
            case R.id.tb_tv_back:
                it = new Intent(this, MyOrderActy.class);
                it.putExtra("item", myOrderItem);
                setResult(UPDATE_STATUS, it);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code the review screen sets; 274 carries a "score" extra.
        switch (resultCode) {
            case 274:
                //发表评论
                float score = data.getFloatExtra("score", 0);
                if (score > 0) {
                    commentLL.setVisibility(View.VISIBLE);
                    commentLL.setClickable(false);
                    orderStatusRL.setVisibility(View.VISIBLE);
                    orderStatusTV.setText("已评价");
                    grouponCommentGrade.isTitleTxt(true, "评价：");
                    grouponCommentGrade.setGrade(score);
                    grouponCommentGrade.isScoreTxt(true, score + "");
                    grouponCommentGrade.isIndicateTxt(false, "");
                    grouponCommentGrade.isMore(false);

                    myOrderItem.setComment("2");
                    myOrderItem.setComment_score(score + "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only defers to the base class; the page is not reloaded on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 消息循环机制
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressDialogUtil.stopProgressBar();
            switch (msg.what) {
                case GET_ORDER_INFO:
                    // A request result of "0" counts as success in all three branches.
                    if ("0".equals(orderInfo.requestResult())) {
                        scrollView.setVisibility(View.VISIBLE);
                        loadFailedView.setVisibility(View.GONE);
                        // Takes the parsed details from the same OrderInfo and redraws the page.
                        orderDetailsItem = orderInfo.getOrderDetailsItem();
                        bindViews();
                    } else {
                        // On failure, the content and bottom buttons are hidden and only the
                        // load-failed view is shown.
                        scrollView.setVisibility(View.GONE);
                        btnLL.setVisibility(View.GONE);
                        loadFailedView.setVisibility(View.VISIBLE);
                    }
                    break;
                case POST_REFUND_OK:
                    //申请退款
                    CustomToast.showToast(OrderDetailsActy.this, postRefundInfo.getMessage());
                    if ("0".equals(postRefundInfo.requestResult())) {
                        //返回成功
                        orderStatusRL.setVisibility(View.VISIBLE);
                        orderStatusTV.setText("已申请退款");
                        btnLL.setVisibility(View.GONE);

                        // Marks the refund on the caller's item, so the list can reflect it after
                        // return.
                        myOrderItem.setRefund_process("1");
                    }
                    break;
                case TRADE_CONFIRM_OK:
                    //确认收货
                    if ("0".equals(tradeConfirmInfo.requestResult())) {
                        //成功
                        orderStatusRL.setVisibility(View.VISIBLE);
                        orderStatusTV.setText("待评价");
                        btnLL.setVisibility(View.GONE);

                        commentLL.setVisibility(View.VISIBLE);
                        grouponCommentGrade.isTitleTxt(true, "评价：");
                        grouponCommentGrade.setGrade(0);
                        grouponCommentGrade.isScoreTxt(false, "0");
                        grouponCommentGrade.isIndicateTxt(true, "去评价");
                        grouponCommentGrade.isMore(true);

                        // Marks the caller's item as awaiting review.
                        myOrderItem.setComment("1");
                    }
                    CustomToast.showToast(OrderDetailsActy.this, tradeConfirmInfo.getMessage());

                    break;
            }
        }
    };


    /**
     * The back key sets the same result as the title bar's back view but does not call finish;
     * closing is left to the default back handling reached through super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent it;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                it = new Intent(this, MyOrderActy.class);
                it.putExtra("item", myOrderItem);
                setResult(UPDATE_STATUS, it);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
