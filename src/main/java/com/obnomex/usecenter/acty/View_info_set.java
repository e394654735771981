/*
 * Shows the signed-in user's profile and lets the user change the avatar, bind a phone number or
 * open the password screen. onCreate sends a ProfileInfo request through HttpApi together with
 * mHandler and GET_USER_INFO_OK, and mHandler dispatches each reply by its what code. To change
 * the avatar, a tap on the head image opens a bottom dialog that offers the camera or the album.
 * Either choice goes through cropping in onActivityResult, and the cropped image is Base64-encoded
 * and uploaded as an AvatarInfo. A successful upload updates the in-memory user, the account table
 * and a "broad_update_head" broadcast. A bind-phone result (result code 274) is turned into an
 * UPDATE_BIND_PHONE message, which updates the same three places for the mobile number.
 */
package com.obnomex.usecenter.acty;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridaLio.HttpApi;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.Bimp;
import com.pridaLio.imageloader.ImageLoader;
import com.pridania.app.AppApplication;
import com.pridania.appview.Baseformat;
import com.pridania.appview.RoundImageView;
import com.pridania.bbs.activity.PhotoActivity;
import com.pridania.db.DBUtil;
import com.pridania.tool.BaseTools;
import com.obnomex.BaseActy;
import com.obnomex.usecenter.info.AvatarInfo;
import com.obnomex.usecenter.info.ProfileInfo;
import com.obnomex.usecenter.item.UserItem;
import com.obnomex.usecenter.utils.CustomToast;
import com.obnomex.usecenter.utils.FileCache;
import com.obnomex.usecenter.utils.ProgressDialogUtil;
import com.obnomex.usecenter.view.BottomDialog;
import com.obnomex.usecenter.view.TitleBar;
import com.mocuz.daganyu.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own views and for the dialog buttons, and receives network
 * replies only through mHandler, so all results are handled on the handler's thread.
 */
public class View_info_set extends BaseActy {

    /**
     * Set to the newest created instance in onCreate, so code that holds the class can reach the
     * live screen.
     */
    public static View_info_set instance;
    private final String TAG = "View_info_set";
    private TitleBar titleBar;

    private RoundImageView headRIV;

    private ImageView sexIV;
    private TextView userNameTV;
    private TextView scoreTV;
    private TextView themeNumTV;
    private TextView postsNumTV;
    private TextView uidTV;
    private TextView phoneTV;
    private ImageView isBindPhoneIV;// 是否已经点击绑定手机。默认：未绑定。点击跳转，绑定成功后，变为已绑定，不能点击。
    private TextView emailTV;
    private TextView userGroupTV;

    private ProfileInfo profileInfo;
    private UserItem userItem;
    private ImageLoader imageLoader;

    private BottomDialog popupWindow;
    private View view;

    /**
     * This value and 18–20 are distinct because one requestCode switch in onActivityResult routes
     * every returned activity.
     */
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private final int CODE_CAMERA = 18;//启动相机
    private final int CODE_ALBUM = 19;//进入相册
    private final int CODE_CROP = 20;//启动裁剪Activity

    private Uri imageUriFromCamera;//从相机获取的URI
    private Uri photoUri;
    /**
     * Multiplied by 1.6 and truncated to int to give the frame width for createFramedPhoto; for
     * example 2.0 gives 3.
     */
    float dp;
    /**
     * Holds the path of the most recently saved photo; the crop step Base64-encodes that file's
     * content for upload.
     */
    private String filePath = "";
    /**
     * Replaced by a fresh instance for each upload, and the UPDATA_AVATAR_OK branch reads the
     * result from whichever instance is current.
     */
    private AvatarInfo avatarInfo = new AvatarInfo();
    private final int UPDATA_AVATAR_OK = 21;
    /**
     * The CUT_PHOTO_REQUEST_CODE branch reads only the last element of this list.
     */
    public  List<String> drr = new ArrayList<String>();
    private final int GET_USER_INFO_OK = 22;
    /**
     * The decoded camera or crop image; the upload reply counts as a success only if this is still
     * non-null.
     */
    private Bitmap bitmap = null;
    /**
     * Written in onActivityResult before UPDATE_BIND_PHONE is posted, and read by the handler, so
     * the value must be set first.
     */
    private String phone = "";

    /**
     * Kept apart from 274, the result code that the bind screen returns, so the message code is
     * not mistaken for it.
     */
    private final int UPDATE_BIND_PHONE = 275;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_personal_info);

        // profileInfo and the views must exist before requestData, because the reply handler calls
        // bindViews, which writes to those views.
        instance = this;
        profileInfo = new ProfileInfo(this);
        // The URI is prepared up front so the camera button already has a place to write the
        // photo.
        imageUriFromCamera = Util.createImagePathUri(this);
        imageLoader = new ImageLoader();
        findViews();
        requestData();
    }

    private void requestData() {
        // The progress bar stays up until mHandler receives any message, since handleMessage stops
        // it first.
        ProgressDialogUtil.startProgressBar(this, "信息获取中，请稍后...");
        // The edit mode is set on the request object before it is sent; the reply is later checked
        // through the same profileInfo.
        profileInfo.setEditmode("yes");
        HttpApi.getInstance().doActionWithMsg(profileInfo, mHandler, GET_USER_INFO_OK);
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.api_tb_titleBar);
        titleBar.setTitleText("个人资料");
        titleBar.setDrawableLeftClose();
        titleBar.backTV.setOnClickListener(this);

        headRIV = (RoundImageView) findViewById(R.id.api_riv_head);
        sexIV = (ImageView) findViewById(R.id.api_iv_sex);
        userNameTV = (TextView) findViewById(R.id.api_tv_userName);
        scoreTV = (TextView) findViewById(R.id.api_tv_score);
        themeNumTV = (TextView) findViewById(R.id.api_tv_themeNum);
        postsNumTV = (TextView) findViewById(R.id.api_tv_postsNum);
        uidTV = (TextView) findViewById(R.id.api_tv_uid);
        phoneTV = (TextView) findViewById(R.id.api_tv_bindPhone);
        isBindPhoneIV = (ImageView) findViewById(R.id.api_iv_phone_arraw);
        emailTV = (TextView) findViewById(R.id.api_tv_verify_email);
        userGroupTV = (TextView) findViewById(R.id.api_tv_group);

        headRIV.setOnClickListener(this);
        findViewById(R.id.api_ll_phone).setOnClickListener(this);
        findViewById(R.id.api_ll_changePsd).setOnClickListener(this);
    }

    private void bindViews() {
        // The fields come from the application-wide user item, not from profileInfo, so they show
        // whatever AppApplication holds when the reply arrives.
        userItem = AppApplication.getUserItem();
        if (userItem != null) {
            // The cache is cleared before loading, so a changed avatar is fetched again rather
            // than shown from a stored copy.
            imageLoader.clearCache();
            imageLoader.DisplayImage(userItem.getAvatar(), headRIV, R.drawable.default_round_head);
            // Gender codes: "1" shows the boy icon and "2" the girl icon, while "0", null or any
            // other value hides the icon.
            if (userItem.getGender() != null && userItem.getGender().equals("0")) {//保密
                sexIV.setVisibility(View.GONE);
            } else if (userItem.getGender() != null && userItem.getGender().equals("1")) {//男
                sexIV.setVisibility(View.VISIBLE);
                sexIV.setImageResource(R.drawable.img_sex_boy);
            } else if (userItem.getGender() != null && userItem.getGender().equals("2")) {//女
                sexIV.setVisibility(View.VISIBLE);
                sexIV.setImageResource(R.drawable.img_sex_girl);
            } else {
                sexIV.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(userItem.getUsername())) {
                userNameTV.setText(userItem.getUsername());
            } else {
                userNameTV.setText("用户名");
            }

            if (!TextUtils.isEmpty(userItem.getCredits())) {
                scoreTV.setText("积分  " + userItem.getCredits());
            } else {
                scoreTV.setText("积分  0");
            }

            if (!TextUtils.isEmpty(userItem.getThreads() + "")) {
                // Appending "" turns the numeric count into text, so a count of 12 is shown as
                // "12".
                themeNumTV.setText(userItem.getThreads() + "");
            } else {
                themeNumTV.setText("0");
            }

            if (!TextUtils.isEmpty(userItem.getPosts() + "")) {
                postsNumTV.setText(userItem.getPosts() + "");
            } else {
                postsNumTV.setText("0");
            }

            if (!TextUtils.isEmpty(String.valueOf(userItem.getUid()))) {
                uidTV.setText(userItem.getUid() + "");
            }

            // Once a mobile is present, the arrow is hidden and the phone row stops taking clicks,
            // so the bind screen cannot be opened again.
            if (!TextUtils.isEmpty(userItem.getMobile())) {
                phoneTV.setText(userItem.getMobile());
                isBindPhoneIV.setVisibility(View.GONE);
                findViewById(R.id.api_ll_phone).setClickable(false);
            } else {
                phoneTV.setText("未绑定");
                isBindPhoneIV.setVisibility(View.VISIBLE);
                findViewById(R.id.api_ll_phone).setClickable(true);
            }

            if (!TextUtils.isEmpty(userItem.getEmail())) {
                emailTV.setText(userItem.getEmail());
            } else {
                emailTV.setText("未验证");
            }

            if (!TextUtils.isEmpty(userItem.getGrouptitle())) {
                userGroupTV.setText("用户组："+ userItem.getGrouptitle());
            } else {
                userGroupTV.setText("默认写啥呢？？？");
            }

        } else {
            // With no stored user, an empty UserItem is kept so that later code on this field
            // works on a non-null object.
            userItem = new UserItem();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_tv_back:
                finish();
                break;
            case R.id.api_riv_head:
                showGetImageDlg();
                break;
            case R.id.api_ll_phone:
                // Started with request code 0; its result is recognised by result code 274 in
                // onActivityResult, not by this code.
                Intent intent = new Intent(this, BindingPhoneGetVerifyActy.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.api_ll_changePsd:
                startActivity(new Intent(this, ChangePsdActy.class));
                break;
            case R.id.dpc_btn_camera:
                // The camera writes the full-size photo to imageUriFromCamera, and the CODE_CAMERA
                // branch reads it from there.
                Intent takePictureFromIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                //拍照结果写入 imageUriFromCamera
                takePictureFromIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        imageUriFromCamera);
                //带功能码的跳转
                startActivityForResult(takePictureFromIntent, CODE_CAMERA);
                //取消popupWindow的显示
                popupWindow.dismiss();
                break;
            case R.id.dpc_btn_album:
                // The picked image's URI comes back in the result Intent's data and is handled in
                // the CODE_ALBUM branch.
                Intent pickPictureFromAlbumIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPictureFromAlbumIntent, CODE_ALBUM);
                //取消popupWindow的显示
                popupWindow.dismiss();
                break;
            case R.id.dpc_btn_cancel:
                // The cancel button checks that the dialog exists and is showing before dismissing
                // it.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the thread that created the activity, so the branches below may update views
     * directly; every message first stops the progress bar.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ProgressDialogUtil.stopProgressBar();
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATA_AVATAR_OK:
                    //头像上传成功，更新本地用户信息和数据库中的头像地址。
                    if("0".equals(avatarInfo.requestResult()) && bitmap != null){
                        String avatar = avatarInfo.getFilePath();
                        if (userItem == null) {
                            userItem = AppApplication.getUserItem() != null ? AppApplication.getUserItem() : new UserItem();
                        }
                        userItem.setAvatar(avatar);
                        AppApplication.setUserItem(userItem);

                        AppApplication.getSQLHelper();
                        // Single quotes are doubled so that the avatar value stays inside the SQL
                        // literal; for example, a'b is written as 'a''b'.
                        String sql = "update account set avatar='" + String.valueOf(avatar).replace("'", "''")
                                + "' where uid=" + AppApplication.getUserItem().getUid();
                        DBUtil.getInstance(AppApplication.getMyContext()).updateData(sql);

                        Intent broadIntent = new Intent();
                        // Sent through the application context with the action
                        // "broad_update_head", so any receiver registered for that action can
                        // refresh its avatar.
                        broadIntent.setAction("broad_update_head");
                        AppApplication.getMyContext().sendBroadcast(broadIntent);
                    }
                    CustomToast.showToast(View_info_set.this, avatarInfo.getMessage());
                    break;

                case GET_USER_INFO_OK:
                    if("0".equals(profileInfo.requestResult())) {
                        //设置页面显示数据。
                        bindViews();
                    } else if ("-901".equals(profileInfo.requestResult())) { //登录失效，重新登录
                        CustomToast.showToast(AppApplication.getMyContext(), profileInfo.getMessage());

                        // The user name is read before the account row is deleted, so the login
                        // screen can prefill it through the "loginName" extra.
                        String userName = AppApplication.getUserItem().getUsername();
                        //退出登录
                        //删除本地数据库的记录 com.pridania.db.DBUtil
                        AppApplication.getSQLHelper();
                        String sql = "delete from account where uid=" + AppApplication.getUserItem().getUid();
                        DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);

                        //跳转登录页面
                        Intent intent = new Intent(AppApplication.getMyContext(),
                                View_info_login.class);
                        intent.putExtra("loginName", userName);
                        startActivity(intent);

                    } else {
                        CustomToast.showToast(AppApplication.getMyContext(), profileInfo.getMessage());
                    }

                    break;

                case UPDATE_BIND_PHONE:
                    // The number is shown, saved into the shared user item and written to the
                    // account table; a null phone is stored as SQL NULL rather than as text.
                    phoneTV.setText(phone);
                    XYLog.i(TAG, "更新SPF啦啦啦啦啦~~~~");
                    UserItem userItem = AppApplication.getUserItem();
                    userItem.setMobile(phone);
                    AppApplication.setUserItem(userItem);

                    String sql = "update account set phone="
                            + (phone == null ? "null" : "'" + phone.replace("'", "''") + "'")
                            + " where uid=" + userItem.getUid();
                    DBUtil.getInstance(AppApplication.getMyContext()).updateData(sql);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is checked first and separately, because the bind screen reports through
        // code 274; its request code 0 matches no case in the next switch.
        switch (resultCode) {
            case 274:
                phone = data.getStringExtra("phone");
                mHandler.sendEmptyMessage(UPDATE_BIND_PHONE);
                break;
        }

        switch (requestCode) {
            case CUT_PHOTO_REQUEST_CODE:
                // Uses the newest path in drr, loads it as a bitmap, adds it to PhotoActivity's
                // list, and passes it to createFramedPhoto at 480 by 480.
                if (resultCode == RESULT_OK && null != data) {
                    //取最后一个图片路径 imagePath
                    String imagePath = drr.get(drr.size() - 1);
                    //将切出的图 imagePath 转成 bitmap
                    Bitmap bitmap = Bimp.getLoacalBitmap(imagePath);
                    PhotoActivity.bitmap.add(bitmap);

                    //根据拿到的 bitmap 和预定义的像素进行裁剪
                    Bimp.createFramedPhoto(480, 480, bitmap, (int) (1.6f * dp));
                }
                break;
            case CODE_CAMERA:
                if (resultCode == RESULT_OK && imageUriFromCamera != null) {
                    XYLog.i(TAG, "imageUriFromCamera -----> " + imageUriFromCamera);

                    // The photo is decoded and saved to a file because ExifInterface reads the
                    // rotation tag from a file path.
                    bitmap = Util.decodeUriAsBitmap(imageUriFromCamera, this);
                    if (bitmap != null) {
                        filePath = FileCache.getInstance(this).addBitmapToSdCard(bitmap);

                        //处理拍照照片被旋转
                        int degree = readPictureDegree(filePath);
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 2;//图片宽高都为原来的二分之一，即图片为原来的四分之一
                        Bitmap cbitmap = BitmapFactory.decodeFile(filePath,opts);
                        // The half-size decode is turned upright; for example, a 2000×1500 decode
                        // with degree 90 becomes 1500×2000.
                        Bitmap newbitmap = rotaingImageView(degree, cbitmap);

                        // The upright copy is inserted into MediaStore and its URI replaces
                        // imageUriFromCamera, so cropping works on the rotated image; if decoding
                        // failed, the crop uses the original URI.
                        imageUriFromCamera = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                                newbitmap, null, null));
                    }
                    // Requests a 1:1 crop whose output width and height both equal the screen
                    // width; for example, a 1080-pixel-wide screen gives 1080×1080.
                    Util.cropImageUriReturnUri(1, 1, BaseTools.getWindowsWidth(this), BaseTools.getWindowsWidth(this),
                            CODE_CROP, this, imageUriFromCamera);
                }
                break;
            case CODE_ALBUM:
                // The result code is not checked here; the branch relies on data and its URI being
                // present, and returns quietly when they are not.
                if (data != null) {
                    if (data.getData() != null) {
                        Uri albumUri = data.getData();
                        Util.cropImageUriReturnUri(1, 1, BaseTools.getWindowsWidth(this), BaseTools.getWindowsWidth(this),
                                CODE_CROP, this, albumUri);
                    }
                }
                break;
            case CODE_CROP:
                XYLog.i(TAG, "CROP_BIG_PICTURE: data = " + data);
                if (data != null) {
                    // The cropped image is read from Util.cropImageUri, not from data; if that URI
                    // is null, bitmap keeps any value from an earlier step.
                    if (Util.cropImageUri != null) {
                        bitmap = Util.decodeUriAsBitmap(Util.cropImageUri, View_info_set.this);
                    }

                    if (bitmap != null) {
                        //保存图片到本地
                        filePath = FileCache.getInstance().addBitmapToSdCard(bitmap);
                        headRIV.setImageBitmap(bitmap);

                        avatarInfo = new AvatarInfo();
                        XYLog.i(TAG, "filePath::::::::::::::::" + filePath);
                        // The saved file is Base64-encoded into the request's file-path field, and
                        // the UPDATA_AVATAR_OK branch reads the same field back as the avatar
                        // value.
                        avatarInfo.setFilePath(Baseformat.endcodeBase64File(filePath));

                        //上传头像。
                        ProgressDialogUtil.startProgressBar(View_info_set.this, "");
                        HttpApi.getInstance().doActionWithMsg(avatarInfo, mHandler, UPDATA_AVATAR_OK);
                    }
                }
                break;
        }
    }

    public void showGetImageDlg() {
        // The dialog is inflated and wired only on the first call and reused after that; each call
        // shows it again.
        if (popupWindow == null) {
            view = View_info_set.this.getLayoutInflater().inflate(
                    R.layout.dlg_pop_choose, null);
            Button cameraBtn = (Button) view.findViewById(R.id.dpc_btn_camera);
            Button albumBtn = (Button) view.findViewById(R.id.dpc_btn_album);
            Button cancelBtn = (Button) view.findViewById(R.id.dpc_btn_cancel);
            cameraBtn.setText("拍照");
            albumBtn.setText("从手机相册选取");
            cameraBtn.setOnClickListener(View_info_set.this);
            albumBtn.setOnClickListener(View_info_set.this);
            cancelBtn.setOnClickListener(View_info_set.this);

            popupWindow = new BottomDialog(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setAnimationStyle(R.style.popup_in_out);
            popupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        // Shows the dialog across the bottom of the window, centered horizontally, using the head
        // image only to reach the window.
        popupWindow.showAtLocation(headRIV, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 旋转
     *
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; a missing tag, a normal or flipped
     * value, or an IOException while reading all give 0.
     */
    public int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Only when external storage is mounted does this build a path under bbs_post named by the
     * current millisecond with a .JPEG ending and start the camera with it; otherwise nothing is
     * started.
     */
    public void photo() {
        try {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //指定文件保存路径
            String state = Environment.getExternalStorageState(); //判断是否有SD卡
            String sdPath = null;
            File dir = null;
            if(state.equals(Environment.MEDIA_MOUNTED)){  //如果有SD卡，就直接保存到SD卡了
                sdPath = Environment.getExternalStorageDirectory().getPath()+"/bbs_post/";
            }
            if(state.equals(Environment.MEDIA_MOUNTED)){  //如果有SD卡，就直接保存到SD卡了
                dir = new File(sdPath);
                if(!dir.exists()){
                    dir.mkdirs();
                }
                // The directory variable is reused to hold the target file, so a null value means
                // that no storage was available.
                dir = new File(sdPath+System.currentTimeMillis()+".JPEG");
            }
            if(dir!=null){
                photoUri = Uri.fromFile(dir);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
                startActivityForResult(openCameraIntent, CODE_CAMERA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
