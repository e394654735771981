/*
 * A compound bar inflates its own layout into itself and keeps its image buttons, page spinner,
 * page label and check images in public fields that callers change directly. The constructor sends
 * taps on five image buttons to onClick, and two setters swap the left and refresh images.
 */
package com.pridania.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mocuz.daganyu.R;

public class ButtonBarView extends RelativeLayout implements
        View.OnClickListener {

    // 左键（返回或者弹出面板）
    public ImageView title_btn_left;
    // 右键（刷新或者弹出面板）
    public ImageView title_btn_refsh;
    // 跳到顶部
    public ImageView title_btn_top;
    // 页面控制选择
    public Spinner title_btn_page;
    public TextView title_text_page;
    // 跳到末尾
    public ImageView title_btn_buttom;
    // 左右滚动
    public ImageView title_btn_left_right;
    // 灰色提示
    public ImageView title_gary_checked;
    public ImageView louzhucheckinput, louzhucheckout;

    /**
     * This two-argument constructor is the one Android calls when the bar is declared in an XML
     * layout.
     */
    public ButtonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root, the inflated children are attached to the bar, so the findViewById
        // lookups below must come after this call.
        inflater.inflate(R.layout.buttonbarview, this);

        // A missing id in the layout gives null here, and the setOnClickListener calls below would
        // then throw.
        title_btn_left = (ImageView) findViewById(R.id.title_btn_left);
        title_btn_refsh = (ImageView) findViewById(R.id.title_btn_refsh);
        title_btn_top = (ImageView) findViewById(R.id.title_btn_top);
        title_btn_page = (Spinner) findViewById(R.id.title_spinner_page);
        title_text_page = (TextView) findViewById(R.id.title_text_page);
        title_btn_buttom = (ImageView) findViewById(R.id.title_btn_buttom);
        title_btn_left_right = (ImageView) findViewById(R.id.title_btn_left_right);
        title_gary_checked = (ImageView) findViewById(R.id.title_gary_checked);
        louzhucheckinput = (ImageView) findViewById(R.id.louzhucheck);
        louzhucheckout = (ImageView) findViewById(R.id.louzhucheck_canel);
        // Only these five get the bar as click listener; the spinner, label, gray hint and check
        // images do not.
        title_btn_left.setOnClickListener(this);
        title_btn_refsh.setOnClickListener(this);
        title_btn_top.setOnClickListener(this);
        title_btn_buttom.setOnClickListener(this);
        title_btn_left_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 设置左键资源
     *
     * @param res 图片资源ID
     */
    public void setpopImg(int res) {
        // res must be a drawable resource id.
        title_btn_left.setImageResource(res);
    }

    /**
     * 设置刷新或者弹出面板的图片
     */
    public void setrefshImg(int res) {
        title_btn_refsh.setImageResource(res);
    }

    /**
     * 页面
     */
    public void setpageText(String page) {
    }

}
