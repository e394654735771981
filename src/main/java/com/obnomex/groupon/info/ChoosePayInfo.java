/*
 * Sends the order's choose-pay request and turns the reply into the data a payment screen needs.
 * Call setOrder_id before requestParams, and call responseData before any getter, because every
 * getter reads state that responseData fills in. A successful reply, with code "0", fills the
 * price fields, rebuilds the payment list and the optional purchase attributes, and then packs the
 * order summary into a new ToBuyProductInfosItem. Any other code stores only the server's msg. The
 * other objects built here are GsonPaymentItem, AddressItem and ProductAttrDetailsItem, all parsed
 * from the reply with Gson.
 */
package com.obnomex.groupon.info;

import com.Tools.UtilTool.Util;
import com.google.gson.Gson;
import com.pridaLio.ConstString;
import com.pridaLio.Info;
import com.pridania.app.AppApplication;
import com.obnomex.groupon.item.AddressItem;
import com.obnomex.groupon.item.PaymentItem;
import com.obnomex.groupon.item.ProductAttrDetailsItem;
import com.obnomex.groupon.item.ToBuyProductInfosItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePayInfo implements Info {
   /**
    * Starts as "", so requestResult returns "" when no reply has been parsed or the reply had no
    * "code" key.
    */
   private String code = "";
    private String msg = "";

    /**
     * Request input set through setOrder_id. It is separate from orderid, which holds the id the
     * server sends back.
     */
    private String order_id="";//!<(int) 使用产品时生成的订单id

    private String orderid = "";      ///!<(int) 订单id
    private  String    productname ;     ///!<(string) 产品名称
    private  String    productnum;      ///!<(int) 订单产品数量
    private String productprice ="0";
    private  String    totalprice = "0";    ///!<(float) 总价
    private  ArrayList<PaymentItem> paymentItems = new ArrayList<PaymentItem>();    ///!<(array) 支付列表，数组
    private  String    extmsg  ;    ///!<(string) 订单扩展信息
    private String me_money="";//!<(float) 当前用户的可提现余额
    private  String    is_countdown ;    ///!<(int) 本品是否是限时抢购:　１是;0:否
    private  String    timelimit ;   ///!<(int) 秒数

    private  String    producttype ;   ///!<(string) 产品类型　stuff为限时抢购产品种类
    //以下值为商品为限时抢购产品种类时才有
    private  String    expressname;     ///!<(string) 快递方式列表名称
    /**
     * Stays "0" unless the product type is "stuff", so a non-stuff order gets a freight of
     * Float.parseFloat("0") = 0.0.
     */
    private  String    expressprice = "0";   ///!<(float) 快递方式列表价格
    /**
     * Starts as an empty AddressItem, so the summary gets a non-null address even when the reply
     * has none to give.
     */
    private  AddressItem address = new AddressItem();        ///!<(array) 地址信息

    private ArrayList<ProductAttrDetailsItem> buyattrs = new ArrayList<>();

private  String balance = "";// !<(float) 用户余额

    /**
     * Stays null until a successful responseData reaches the summary-building step.
     */
    private ToBuyProductInfosItem toBuyProductInfosItem;
    private Gson gson = new Gson();

    @Override
    public String requestUrl() {
        return ConstString.grouponIP + "mod=order&code=choose_pay";
    }

    @Override
    public JSONObject requestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The user's ttauth identifies who is paying. The device id and MAC address go with it
            // in every request.
            jsonObject.put("ttauth", AppApplication.getUserItem().getTtauth());                                                                 /// 用户ttauth
            jsonObject.put("order_id", order_id);
            jsonObject.put("uniqueid", Util.getIMEI());
            jsonObject.put("mac_address", Util.getMacAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void responseData(JSONObject jsonObject) {

        try {
            // getString throws when the key is missing. The catch then leaves code, and every
            // other field, as they were.
            code = jsonObject.getString("code");
            if ("0".equals(code)) {
                JSONObject res = jsonObject.getJSONObject("res");

                orderid = res.getString("orderid");  ///!<(int) 订单id
                productname = res.getString("productname");     ///!<(string) 产品名称
                productprice = res.getString("productprice");///!<(float) 产品单价
                productnum = res.getString("productnum");      ///!<(int) 订单产品数量
                extmsg = res.getString("extmsg");    ///!<(string) 订单扩展信息
                totalprice = res.getString("totalprice");    ///!<(float) 总价

                // Must be read before the payment loop, because the loop copies this balance into
                // the "self" entry.
                me_money = res.getString("me_money");//!<(float) 当前用户的可提现余额
                JSONArray paymentList = res.getJSONArray("paymentlist");
                // Cleared first so that a second reply replaces the list rather than appending to
                // it.
                paymentItems.clear();
                for (int i = 0; i < paymentList.length(); i++) {
                    PaymentItem paymentItem = gson.fromJson(paymentList.getJSONObject(i).toString(), PaymentItem.class);
                    // The "self" entry is preselected and carries the withdrawable balance; every
                    // other entry is deselected. For example, codes ["self","x"] give the first
                    // entry selected=true with balance=me_money and the second selected=false.
                    if("self".equals(paymentItem.getCode())){
                        paymentItem.setSelected(true);
                        paymentItem.setBalance(me_money);
                    }else {
                        paymentItem.setSelected(false);
                    }
                    paymentItems.add(paymentItem);
                }
                is_countdown = res.getString("is_countdown");    ///!<(int) 本品是否是限时抢购:　１是;0:否
                // timelimit is read only for countdown products. Otherwise it keeps its earlier
                // value, null on a fresh instance, and that value is what the summary receives.
                if("1".equals(is_countdown)){
                    timelimit = res.getString("timelimit");   ///!<(int) 秒数
                }
                producttype = res.getString("producttype");  ///!<(string) 产品类型　stuff为限时抢购产品种类
                //以下值为商品为限时抢购产品种类时才有
                if("stuff".equals(producttype)){
                    expressname = res.getString("expressname");     ///!<(string) 快递方式列表名称
                    expressprice = res.getString("expressprice");   ///!<(float) 快递方式列表价格
                    address = gson.fromJson(res.getJSONObject("address").toString(),AddressItem.class);        ///!<(array) 地址信息
                }

                // optJSONArray returns null when the key is absent, so a reply without purchase
                // attributes is accepted. The items found are appended to buyattrs.
                JSONArray buyattrJA  = res.optJSONArray("buyattrs");
                if(buyattrJA != null) {
                    for (int i = 0; i < buyattrJA.length(); i++) {
                        ProductAttrDetailsItem item = gson.fromJson(buyattrJA.getJSONObject(i).toString(), ProductAttrDetailsItem.class);
                        buyattrs.add(item);
                    }
                }

                // The parse calls that follow need numeric text. A value such as "abc" makes
                // Float.parseFloat or Integer.parseInt throw NumberFormatException, which the
                // JSONException catch below does not handle.
                toBuyProductInfosItem = new ToBuyProductInfosItem();
                toBuyProductInfosItem.setOrder_id(orderid);
                toBuyProductInfosItem.setName(productname);
                toBuyProductInfosItem.setPriceUnit(Float.parseFloat(productprice));
                toBuyProductInfosItem.setNum(Integer.parseInt(productnum));
                toBuyProductInfosItem.setOrderTip(extmsg);
                toBuyProductInfosItem.setPriceTotal(Float.parseFloat(totalprice));
                toBuyProductInfosItem.setType(producttype);
                toBuyProductInfosItem.setIs_countdown(is_countdown);
                toBuyProductInfosItem.setTimelimit(timelimit);
                toBuyProductInfosItem.setDelivery(expressname);
                toBuyProductInfosItem.setFreight(Float.parseFloat(expressprice));
                toBuyProductInfosItem.setAddressItem(address);

            } else {
                // The reply is expected to carry msg only when the code is not "0". getMessage
                // returns it.
                msg = jsonObject.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String requestResult() {
        return code;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public void setRequestResult(String result) {

    }

    @Override
    public void getFromDb(JSONArray jsonArray) {

    }

    public void setBalance(String balance){
        this.balance = balance;
    }

    public String getMe_money() {
        return me_money;
    }

    public ArrayList<ProductAttrDetailsItem> getBuyattrs() {
        return buyattrs;
    }

    public String getProductprice() {
        return productprice;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public String getExpressprice() {
        return expressprice;
    }

    public ToBuyProductInfosItem getToBuyProductInfosItem() {
        return toBuyProductInfosItem;
    }

    public ArrayList<PaymentItem> getPaymentItems() {
        return paymentItems;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
