/*
 * Drives the screen for writing a new forum thread or editing an existing post: title, body text
 * with smileys, an optional category and up to five images. onCreate loads the smiley table, wires
 * the views, reads the launch extras and requests the forum's categories, which arrive on
 * posthandler. Camera and gallery results go through cutPic on a worker thread, which fills
 * drrList with file paths and bmpList with thumbnails in the same order; GridAdapter shows them.
 * Submitting either posts a new thread through postdata or sends an EditInfo edit, and postHandler
 * handles the server reply. The bRunning flag, guarded by lock, keeps a second image or upload job
 * from starting while one is running.
 */
package com.pridania.bbs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.Bimp;
import com.pridaLio.imageloader.FileUtils;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.bbs.adapter.Bbs_postAdapter;
import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.Post_classification;
import com.pridania.bbs.bean.SmileyBean;
import com.pridania.bbs.bean.SmileyParser;
import com.pridania.bbs.info.EditInfo;
import com.pridania.bbs.info.Post_postInfo;
import com.pridania.bbs.info.PostclassificationInfo;
import com.obnomex.BaseActy;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.activity.piclist.SelectImgActivity;
import com.brivotra.utils.BitmapMyFacctory;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.ImageUtil;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 发表新贴界面
 *
 */
public class Bbs_newthread extends BaseActy implements
        OnItemClickListener, OnClickListener {

    /**
     * Thumbnail grid of the attached images, rebuilt through gridviewInit after every change to
     * bmpList.
     */
    private GridView noScrollgridview;
    private GridAdapter adapter;
    /**
     * Camera output URI built by photo() from paiZhaoFile.
     */
    private Uri photoUri;
    /**
     * Shared progress dialog; image processing reuses it, postdata replaces it, and the worker
     * callbacks and postHandler cancel whichever one is current.
     */
    private ProgressDialog pd;
    /**
     * 拍照
     */
    private static final int TAKE_PICTURE = 0;
    /**
     * Request code handled in onActivityResult to add the camera file paiZhaoFile as a framed
     * 480x480 thumbnail.
     */
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    /**
     * Request code for SelectImgActivity; the chosen files are read back from its static listf,
     * not from the result Intent.
     */
    private static final int MULTI_RESULT_LOAD_IMAGE = 4;
    /**
     * 最多选择图片个数
     */
    private int maxPicNum = 5;
    private ImageView input_photograph;
    private ImageView input_picture;
    private ImageView input_expression;
    private LinearLayout im_face_layout;
    private TextView spinner_newthread;
    private EditText newsthread_content;
    private EditText newsthread_title;
    /**
     * Adapter over fucklist, created only once the server returns at least one category.
     */
    private Bbs_postAdapter postadapter;
    private TextView getfidData;
    private LinearLayout left_btn;
    private TextView ivu_tv_right;
    /**
     * Forum id from the launch extras (0 when absent); it selects the categories to load and is
     * sent with a post or an edit.
     */
    private int fid;
    private int tid;
    /**
     * Category request and response; its isRequiredFlag() makes choosing a category mandatory
     * before submitting.
     */
    private PostclassificationInfo infopost;
    /**
     * Selected category id; 0 stands for the placeholder "选择分类", so a required category blocks
     * submitting while typeid <= 0.
     */
    private int typeid;
    /**
     * Last new-thread request; postHandler reads its code and errmsg after the reply arrives.
     */
    private Post_postInfo post_inf;
    private EditInfo editInfo;
    /**
     * Auth token of the logged-in user, copied in onCreate and used only for edit requests.
     */
    private String auth;

    /**
     * Original body text passed in as "newsthread_content"; when non-empty the submit button sends
     * an edit instead of a new thread.
     */
    private String content;
    /**
     * Post id sent with an edit request.
     */
    private String pid;

    private SimleAdapter simleAdapter;
    private GridView detail_gird;
    /**
     * Launch extra; the value "0" hides the title bar in init.
     */
    private String frist = "";
    private LinearLayout title;
    /**
     * Pixel size of R.dimen.dp, used to scale the border width of framed camera thumbnails.
     */
    private float dp;
    /**
     * Receives the Post_classification picked in the wheel dialog; a pick with an empty name is
     * ignored and leaves typeid unchanged.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Post_classification postClass = (Post_classification) msg.obj;
            if (!TextUtils.isEmpty(postClass.getName())) {
                spinner_newthread.setText(postClass.getName());
                typeid = postClass.getId();
                setTypeid(typeid);
            }


        }

        ;
    };

    /**
     * Smileys parsed from assets/smiley.xml, each with the drawable id found for its name.
     */
    private ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();

    // 用来存储经过处理已经合格的bitmap
    public List<Bitmap> bmpList = new ArrayList<Bitmap>();
    // 存放图片路径
    public List<String> drrList = new ArrayList<String>();

    /**
     * Base64 text of each image in drrList, rebuilt on every submit in the same order.
     */
    private ArrayList<String> paths = new ArrayList<String>();
    /**
     * Category list shown in the wheel dialog, with the placeholder classfi at index 0 followed by
     * the server categories.
     */
    private ArrayList<Post_classification> fucklist = new ArrayList<Post_classification>();
    /**
     * Placeholder entry with id 0 and the text "选择分类", set up in onCreate before the category
     * request is sent.
     */
    Post_classification classfi = new Post_classification();
    /**
     * Reply handler for both submit paths: what 2 follows an edit and what 0 follows a new-thread
     * post.
     */
    Handler postHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Edit reply: the activity finishes with result code 1, with no check of the
                // server response.
                case 2:
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    setResult(1);
                    finish();
                    DialogUtil.getInstance().dismiss();
                    break;
                // New-thread reply: the progress dialog is closed and bRunning cleared first, so
                // another upload can start if this one failed.
                case 0: {
                    try {
                        if (pd != null) {
                            pd.cancel();
                        }
                        synchronized (lock) {
                            bRunning = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A code of 0 means success; the server's errmsg is shown instead of the stock
                    // success text when it is present, and the screen closes only on success.
                    int code = getPost_inf().code;
                    if (code == 0) {
                        if (StringUtils.isEmpty(getPost_inf().errmsg)) {
                            CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
                                    R.string.success_bbs);
                        } else {
                            CustomToast.showToast(AppApplication.getApp().getApplicationContext(), getPost_inf().errmsg);
                        }
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                        finish();

                    } else {// 发表失败
                        CustomToast.showToast(AppApplication.getApp().getApplicationContext(), getPost_inf().errmsg);
                    }
                    DialogUtil.getInstance().dismiss();

                }
                break;
            }
        }

    };
    /**
     * Overrides dispatchMessage rather than handleMessage, so every message is routed through this
     * switch; what 0 is the category list reply to getData.
     */
    Handler posthandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0: {// 分类
                    // The placeholder goes in first, so the wheel dialog always offers "no
                    // category" at position 0.
                    fucklist.add(classfi);// 什么都不选择的
                    fucklist.addAll(getInfopost().getArraypost());
                    // When typeid came in through the launch extras, the label shows the name of
                    // the matching server category; with no categories the picker and its arrow
                    // icon are hidden.
                    if (getInfopost().getArraypost().size() > 0) {
                        for (int i = 0; i < fucklist.size(); i++) {
                            if (fucklist.get(i).getId() == typeid) {
                                spinner_newthread.setText(fucklist.get(i)
                                        .getName());
                            }
                        }
                        postadapter = new Bbs_postAdapter(Bbs_newthread.this,
                                fucklist);
                    } else {
                        spinner_newthread.setVisibility(View.GONE);
                        findViewById(R.id.spinner_newthread_jiao)
                                .setVisibility(View.GONE);
                    }
                    if (postadapter != null) {
                        postadapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }

    };
    /**
     * Path of the photo being taken; photo() sets it before launching the camera and
     * onActivityResult reads it when the camera returns.
     */
    private String paiZhaoFile = "";

    Context context = this;

    /**
     * Order matters: the smiley table and views must exist before the extras fill the title and
     * body, and the placeholder category must be configured before getData can add it to fucklist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_newthread);
        viewgif();
        if (getIntent().hasExtra("frist")) {
            this.frist = getIntent().getExtras().getString("frist");
        }
        init();
        classfi.setId(0);// 自定义一个分类
        classfi.setName("选择分类");
        fid = getIntent().getIntExtra("fid", 0);
        // tid keeps its default of 0 unless a non-zero tid extra is supplied.
        if (getIntent().getIntExtra("tid", 0) != 0) {
            tid = getIntent().getIntExtra("tid", 0);
        }
        if (getIntent().hasExtra("typeid")) {
            typeid = getIntent().getExtras().getInt("typeid");
            XYLog.i("url", typeid + "----");
        }
        // 标题判断
        if (getIntent().hasExtra("subject")) {
            newsthread_title.setText(getIntent().getStringExtra("subject"));
        }
        // The body extra is kept in content as well as shown, and its presence later switches
        // submit into edit mode.
        if (getIntent().hasExtra("newsthread_content")) {
            content = getIntent().getStringExtra("newsthread_content");
            newsthread_content.setText(getIntent().getStringExtra(
                    "newsthread_content"));
        }

        if (getIntent().hasExtra("pid")) {
            pid = getIntent().getStringExtra("pid");
        }

        // auth stays null when no user is logged in or the token is empty.
        UserItem item = AppApplication.getUserItem();
        if (item != null && !TextUtils.isEmpty(item.getAuth())) {
            auth = item.getAuth();
        }

        getData();

        getGridViewImg();

        // Tapping the body field hides the smiley panel so it does not cover the keyboard.
        newsthread_content.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                im_face_layout.setVisibility(View.GONE);
                System.out.println("--------------------");

            }
        });
    }

    /**
     * Parses assets/smiley.xml with SAX and turns each entry into a SmileyBean with its text, name
     * and drawable id; any exception is printed and leaves smileyArray with only the entries added
     * so far.
     */
    private void viewgif() {
        try {
            InputStream is = getAssets().open("smiley.xml");// 这里要读取所有的xml
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            SmileyParser handler = new SmileyParser();
            parser.parse(is, handler);
            // The drawable name is the file name with its last four characters cut off, so
            // "abc.gif" becomes "abc"; getIdentifier returns 0 when no drawable of that name
            // exists.
            for (int i = 0; i < handler.getBooks().size(); i++) {
                SmileyBean smi = new SmileyBean();
                smi.setName(handler.getBooks().get(i).getName());
                smi.setStr(handler.getBooks().get(i).getStr());
                String name = handler.getBooks().get(i).getName();
                XYLog.i("url", name.substring(0, name.length() - 4));
                int id = getResources().getIdentifier(
                        name.substring(0, name.length() - 4), "drawable",
                        getPackageName());
                smi.setId(id);
                smileyArray.add(smi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the thumbnail grid, gives it a transparent selector and attaches a new adapter.
     */
    private void getGridViewImg() {
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridviewInit();
    }

    /**
     * 初始化bitmap数据显示
     */
    public void gridviewInit() {
        // A new adapter is created on every call, so the grid is fully redrawn from the current
        // bmpList.
        adapter = new GridAdapter(this);
        adapter.setSelectedPosition(0);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(this);
    }

    /**
     * Camera and gallery results are processed on a worker thread; the UI update and the bRunning
     * reset are posted back with runOnUiThread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:// 拍照
                // Accepts the photo while fewer than maxPicNum + 1 paths are stored, so with the
                // default of 5 a stored count of 5 still passes.
                if (drrList.size() < maxPicNum + 1) {
                    if (resultCode == RESULT_OK) {

                        // 展示dialog
                        if (pd == null) {
                            pd = new ProgressDialog(context);
                            pd.setMessage("亲,图片处理中,请稍后...");
                            pd.setCancelable(true);
                        }
                        pd.show();
                        // If another image or upload job holds bRunning, the switch is left here
                        // and no second job starts.
                        synchronized (lock) {
                            if (bRunning) {
                                break;
                            }
                            bRunning = true;
                        }
                        // cutPic reads paiZhaoFile, writes a compressed .jpg copy and appends it
                        // to both lists.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                cutPic(paiZhaoFile);
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (pd != null) {
                                            pd.cancel();
                                        }
                                        synchronized (lock) {
                                            bRunning = false;
                                        }
                                        gridviewInit();
                                    }
                                });

                            }
                        }).start();
                    }
                }
                break;

            // The camera file is added to drrList and its thumbnail to bmpList together, keeping
            // both lists the same length and order.
            case CUT_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK && null != data) {
                    // 将拍到的照片放到对应的地方
                    drrList.add(paiZhaoFile);
                    Bitmap bitmap = Bimp
                            .getLoacalBitmap(drrList.get(drrList.size() - 1));
                    bitmap = Bimp.createFramedPhoto(480, 480, bitmap,
                            (int) (1.6F * dp));// 裁剪图片和添加边框圆角
                    bmpList.add(bitmap);
                    gridviewInit();
                }
                break;

            // Runs only when SelectImgActivity left at least one file in its static listf.
            case MULTI_RESULT_LOAD_IMAGE:
                if (!StringUtils.isList(SelectImgActivity.listf)) {

                    if (pd == null) {
                        pd = new ProgressDialog(context);
                        pd.setMessage("亲,图片处理中,请稍后...");
                        pd.setCancelable(true);
                    }
                    pd.show();

                    synchronized (lock) {
                        if (bRunning) {
                            break;
                        }
                        bRunning = true;
                    }
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Files that are null or no longer exist are skipped; each remaining
                            // file is compressed and appended in the order chosen.
                            for (File ibean : SelectImgActivity.listf) {
                                if (ibean != null && ibean.exists()) {
                                    cutPic(ibean.getAbsolutePath());
                                }
                            }
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    if (pd != null) {
                                        pd.cancel();
                                    }
                                    synchronized (lock) {
                                        bRunning = false;
                                    }
                                    gridviewInit();

                                }
                            });

                        }
                    }).start();
                }

                break;

            default:
                break;
        }
    }

    /**
     * 裁剪图片
     *
     * @param picPath
     */
    private void cutPic(String picPath) {

        try {
            // The file name joins a timestamp to the second with the current drrList size, so two
            // images handled in the same second still differ, for example "_0.jpg" and "_1.jpg".
            SimpleDateFormat sDateFormat = new SimpleDateFormat(
                    "yyyyMMddhhmmss");
            String address = sDateFormat.format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            String fileName = ContentData.BASE_CUT_PICS + "/" + address + "_"
                    + drrList.size() + ".jpg";
            Bitmap pic = null;
            try {
                // The image is scaled to fit 720 by 1280 and then rotated by the degree read from
                // the photo; if either step throws, pic is left as it was at that point, null on
                // the first failure.
                int degree = ImageUtil.readPhotoDegree(picPath);
                pic = ImageUtil.compressBitmap(picPath, 720f, 1280f);
                pic = ImageUtil.rotateBitmap(degree, pic);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The compressed image is written under ContentData.BASE_CUT_PICS, and only a file
            // that exists afterwards is recorded.
            File f = new File(fileName);
            ImageUtil.writeToSdcard(pic, f);

            if (f.exists()) {
                drrList.add(fileName);
                Bitmap bitmap = null;
                try {
                    // The thumbnail is decoded from the written file at 480 by 480; it is added
                    // even when decoding fails and is null, so bmpList and drrList keep equal
                    // length.
                    bitmap = BitmapMyFacctory.getBitmapFromFile(f, 480, 480);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bmpList.add(bitmap);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes bmp as a quality-100 JPEG to fileName and records the path in drrList only, not in
     * bmpList.
     */
    public void saveBtimpat(String fileName, Bitmap bmp) {
        File f = new File(fileName);

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (f.exists()) {
            drrList.add(fileName);
        }
    }

    /**
     * Deletes the FileUtils.SDPATH directory, recycles every thumbnail and clears both lists, so
     * no image data survives this screen.
     */
    @Override
    protected void onDestroy() {
        FileUtils.deleteDir(FileUtils.SDPATH);
        for (int i = 0; i < bmpList.size(); i++) {
            bmpList.get(i).recycle();
        }
        bmpList.clear();
        drrList.clear();
        super.onDestroy();
    }

    /**
     * Grid adapter that draws one cell per bitmap in bmpList, each with a delete button.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater listContainer; // 视图容器
        private int selectedPosition = -1;// 选中的位置

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        private boolean shape;

        public GridAdapter(Context context) {
            listContainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Both branches return bmpList.size(), so the grid has exactly one cell per thumbnail.
            return (bmpList.size() < 5 ? bmpList.size() : bmpList.size());
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * ListView Item设置
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The position is copied into a final local so the delete listener can remove that
            // index later.
            final int sign = position;
            ViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = listContainer.inflate(
                        R.layout.item_published_grida, null);
                viewHolder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                viewHolder.bt = (Button) convertView
                        .findViewById(R.id.item_grida_bt);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // With no bitmaps the delete button is hidden, and the image too at position 5.
            if (bmpList.size() == 0) {
                viewHolder.bt.setVisibility(View.GONE);
                if (position == 5) {
                    viewHolder.image.setVisibility(View.GONE);
                }
            } else {
                viewHolder.image.setImageBitmap(bmpList.get(position));
                System.out.println(bmpList.get(position));
                viewHolder.bt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Deletion recycles the bitmap, then removes the same index from bmpList
                        // and drrList to keep them aligned, and rebuilds the grid.
                        bmpList.get(sign).recycle();
                        bmpList.remove(sign);
                        drrList.remove(sign);
                        gridviewInit();
                    }
                });
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public Button bt;
        }
    }

    /**
     * 对图片的处理 初始化View
     */
    private void init() {
        // Wires every control; newsthread_content and newsthread_title are looked up here, so
        // onCreate must call init before it fills them from the extras.
        title = (LinearLayout) findViewById(R.id.title);
        if (!TextUtils.isEmpty(frist) && frist.equals("0")) {

            title.setVisibility(View.GONE);
        }

        detail_gird = (GridView) findViewById(R.id.detail_gird);
        im_face_layout = (LinearLayout) findViewById(R.id.im_face_layout);

        // getDimension returns pixels, so a value of 2 px gives a border width of (int)(1.6 * 2) =
        // 3 px.
        dp = getResources().getDimension(R.dimen.dp);
        spinner_newthread = (TextView) findViewById(R.id.spinner_newthread);
        spinner_newthread.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The wheel dialog lists fucklist and posts the chosen entry to handler, which
                // updates the label and typeid.
                DialogUtil.getInstance()
                        .wheelDialog(context, fucklist, handler).show();

            }
        });

        getfidData = (TextView) findViewById(R.id.getfidData);
        getfidData.setOnClickListener(this);

        input_photograph = (ImageView) findViewById(R.id.input_photograph);
        input_photograph.setOnClickListener(new OnClickListener() {// 拍照事件


            public void onClick(View arg0) {
                // Blocks the camera once maxPicNum thumbnails are attached.
                if (bmpList.size() >= maxPicNum) {
                    Toast.makeText(Bbs_newthread.this, "已达上限" + maxPicNum + "图片",
                            Toast.LENGTH_SHORT).show();
                } else {

                    im_face_layout.setVisibility(View.GONE);
                    photo();
                }
            }
        });
        input_picture = (ImageView) findViewById(R.id.input_picture);
        input_picture.setOnClickListener(new OnClickListener() {// 图片事件


            public void onClick(View arg0) {
                im_face_layout.setVisibility(View.GONE);
                if (bmpList.size() >= maxPicNum) {
                    Toast.makeText(Bbs_newthread.this, "已达上限" + maxPicNum + "图片",
                            Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent = new Intent(context,
                            SelectImgActivity.class);
                    // The picker's static result list is cleared first so files from an earlier
                    // pick are not processed again.
                    SelectImgActivity.listf.clear();
                    // The picker is told how many more images fit; with 2 attached and a limit of
                    // 5 it may return 3.
                    intent.putExtra("maxFileNum", maxPicNum - bmpList.size());
                    startActivityForResult(intent, MULTI_RESULT_LOAD_IMAGE);

                }
            }
        });
        input_expression = (ImageView) findViewById(R.id.input_expression);
        input_expression.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                // Toggles the smiley panel; opening it binds a fresh SimleAdapter to the body
                // field and hides the soft keyboard, where flag 2 is HIDE_NOT_ALWAYS.
                if (im_face_layout.getVisibility() == View.GONE) {

                    simleAdapter = new SimleAdapter(smileyArray, context);
                    simleAdapter.setTextView(newsthread_content);
                    detail_gird.setAdapter(simleAdapter);

                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(((Activity) context)
                            .getCurrentFocus().getWindowToken(), 2);

                    im_face_layout.setVisibility(View.VISIBLE);
                } else {
                    im_face_layout.setVisibility(View.GONE);
                }

            }
        });
        newsthread_content = (EditText) findViewById(R.id.newsthread_content);
        newsthread_title = (EditText) findViewById(R.id.newsthread_title); // 发帖标题
        newsthread_title
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        boolean action = false;
                        // Reports the action as handled only for Enter key events; editor actions
                        // that come with a null event return false.
                        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            action = true;
                        }
                        return action;
                    }
                });

        left_btn = (LinearLayout) findViewById(R.id.bsbs_close); // 退出新发帖界面按钮
        left_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        ivu_tv_right = (TextView) findViewById(R.id.ivu_tv_right);

        // Checks run in order: empty title, empty body, then a required category still at typeid
        // <= 0; the first failure shows a toast and stops.
        ivu_tv_right.setOnClickListener(new OnClickListener() { // 发表执行事件

            public void onClick(View arg0) {

                if (newsthread_title.getText().toString().equals("")
                        || newsthread_title.getText().toString().length() == 0) {
                    Toast.makeText(Bbs_newthread.this, R.string.enter_title, Toast.LENGTH_SHORT)
                            .show();
                } else if (newsthread_content.getText().toString()
                        .equals("")
                        ||newsthread_content.getText().toString()
                        .length() == 0) {
                    Toast.makeText(Bbs_newthread.this, R.string.enter_message, Toast.LENGTH_SHORT)
                            .show();

                } else if (infopost.isRequiredFlag() && typeid <= 0) {// 必选判断
                    Toast.makeText(Bbs_newthread.this, "亲!请选择分类!", Toast.LENGTH_SHORT).show();

                } else {
                    // 隐藏软件盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the progress dialog appears.
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Without a logged-in user with a token, the login screen opens instead of
                    // submitting.
                    if (AppApplication.userItem != null
                            && !TextUtils
                            .isEmpty(AppApplication.userItem.getAuth())) {
                        // 要发帖
                        if (StringUtils.isList(paths)) {
                            paths = new ArrayList<String>();
                        }
                        paths.clear();
                        // Every attached image is Base64-encoded from its path in drrList, in grid
                        // order.
                        for (int i = 0; i < drrList.size(); i++) {
                            paths.add(Baseformat
                                    .endcodeBase64File(drrList.get(i)));
                        }

                        DialogUtil.getInstance().getDialog(Bbs_newthread.this)
                                .show();
                        // With no original body extra this is a new thread sent by postdata;
                        // otherwise an edit request is built below.
                        if (TextUtils.isEmpty(content)) {
                            postdata();
                            return;
                        }
                        // The edit request carries tid, pid, fid, the subject and the message with
                        // editsubmit "yes", but not the encoded images in paths.
                        editInfo = new EditInfo();
                        if (!TextUtils.isEmpty(auth)) {
                            editInfo.setAuth(auth);
                        }
                        editInfo.setTid(tid + "");
                        editInfo.setPid(pid);
                        editInfo.setFid(fid + "");
                        editInfo.setEditsubmit("yes");
                        editInfo.setSubject(newsthread_title.getText()
                                .toString());
                        editInfo.setMessage(newsthread_content.getText()
                                .toString());
                        // The edit reply arrives on postHandler as what 2.
                        HttpApi.getInstance().doActionWithMsg(editInfo,
                                postHandler, 2);

                    } else {
                        Intent i = new Intent(Bbs_newthread.this,
                                View_info_login.class);
                        startActivity(i);
                    }

                }
            }

        });

    }

    /**
     * Shows a non-cancelable upload dialog, takes bRunning and sends the new-thread request;
     * bRunning is released in postHandler's what 0 branch.
     */
    private void postdata() {// 发表帖子

        pd = new ProgressDialog(context);
        pd.setMessage("亲,发帖上传中,请稍后... ...");
        pd.setCancelable(false);
        pd.show();

        // If a job already holds bRunning the request is not sent, though the new dialog is
        // already shown.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }

        // The request carries fid, title, body, the user's token, the chosen typeid and the Base64
        // images.
        post_inf = new Post_postInfo(fid, newsthread_title.getText()
                .toString(), newsthread_content.getText().toString(),
                AppApplication.userItem.getAuth(), getTypeid(), paths, null);

        HttpApi.getInstance().doActionWithMsg(post_inf,
                postHandler, 0);
    }

    /**
     * Requests the category list for fid; the reply reaches posthandler as what 0.
     */
    private void getData() {// 获取分类
        infopost = new PostclassificationInfo(fid);
        HttpApi.getInstance().doActionWithMsg(infopost,
                posthandler, 0);
    }

    public PostclassificationInfo getInfopost() {
        return infopost;
    }

    public void setInfopost(PostclassificationInfo infopost) {
        this.infopost = infopost;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Launches the camera with an output file under ContentData.BASE_CUT_PICS; its name pairs a
     * timestamp with the current drrList size and the ".imgz" extension, and cutPic later writes a
     * separate ".jpg" copy of it.
     */
    public void photo() {
        try {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            SimpleDateFormat sDateFormat = new SimpleDateFormat(
                    "yyyyMMddhhmmss");
            String address = sDateFormat.format(new Date());
            paiZhaoFile = ContentData.BASE_CUT_PICS + "/" + address + "_"
                    + drrList.size() + ".imgz";
            File file = new File(paiZhaoFile);
            if (file != null) {
                photoUri = Uri.parse("file:///" + paiZhaoFile);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard on any grid tap, then opens the photo source popup only when the tapped
     * position equals the number of thumbnails.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // 对于无可动的操作软键盘的隐藏
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), 2);
        if (position == bmpList.size()) { // 点击+添加
            // The popup is offered only while external storage is mounted, because images are
            // written there.
            String sdcardState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                new PopupWindows(this, noScrollgridview);
            } else {
                Toast.makeText(getApplicationContext(),
                        "2131427723", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Full-screen popup anchored to the bottom of the parent, offering camera, gallery or cancel;
     * it shows itself from the constructor.
     */
    public class PopupWindows extends PopupWindow {

        @SuppressWarnings("deprecation")
        public PopupWindows(Context mContext, View parent) {

            // 控制ui
            View view = View.inflate(mContext,
                    R.layout.xml_newthread_photo, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));

            // The background drawable with focusable and outside-touchable settings lets a tap
            // outside or Back dismiss the window.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);

            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            // 拍照事件
            bt1.setOnClickListener(new OnClickListener() {
                // The camera option calls photo() and closes the popup.
                public void onClick(View v) {
                    photo();
                    dismiss();
                }
            });
            // 相册图片事件
            bt2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The gallery option applies the same limit and remaining-count rule as the
                    // picture button in init.
                    if (bmpList.size() >= maxPicNum) {
                        Toast.makeText(Bbs_newthread.this,
                                "已达上限" + maxPicNum + "图片",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context,
                                SelectImgActivity.class);
                        SelectImgActivity.listf.clear();
                        intent.putExtra("maxFileNum", maxPicNum
                                - bmpList.size());
                        startActivityForResult(intent, MULTI_RESULT_LOAD_IMAGE);
                        dismiss();
                    }
                }
            });
            // 取消
            bt3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getfidData:

                break;
            case R.id.ivu_tv_right:
                break;

        }
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    /**
     * Read by postHandler; it holds the reply only once postdata has created the request.
     */
    public Post_postInfo getPost_inf() {
        return post_inf;
    }

    public void setPost_inf(Post_postInfo post_inf) {
        this.post_inf = post_inf;
    }

    /**
     * Logs a marker line and leaves the touch handling to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        System.out.println("-----------+++++++++++++++++++++++++++++");

        return super.onTouchEvent(event);
    }
}
