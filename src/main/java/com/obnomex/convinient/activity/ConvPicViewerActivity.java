/*
 * Pages full-screen through the images passed from the grid, starting at the tapped index, and can
 * download the current image or set it as wallpaper. Both actions derive a local file name from
 * the thumbnail URL at the current pager position, so the images and thumbImages lists must share
 * indices. Downloading passes the full-size URL to DownloadService unless the file already exists.
 * Setting the wallpaper reads that same local file and is attempted only when it exists.
 */
package com.obnomex.convinient.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Tools.DownloadTool.Service.DownloadService;
import com.Tools.DownloadTool.StroageUtils;
import com.pridaLio.XYLog;
import com.pridaLio.imageloader.ImageLoader;
import com.obnomex.convinient.adapter.ConvPicViewerAdapter;
import com.mocuz.daganyu.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConvPicViewerActivity extends Activity implements View.OnClickListener
{
	private ArrayList<String> imageStrings;
	private ViewPager imageViewer;
	/**
	 * One ImageView per full-size URL, created in initData and handed to the pager adapter.
	 */
	private List<ImageView> listViews = new ArrayList<ImageView>();
	private LinearLayout linerLayout;
	private GestureDetector detector;
	private Boolean isShowMenu;
	private int index;
	private ConvPicViewerAdapter adapter;
	private ImageLoader loader;
	private ArrayList<String> thumbImage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.conv_pic_viewer);
		loader = new ImageLoader();
		initData();
		initAllViews();
		setButtonAction();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void initData()
	{
		isShowMenu = true;
		// Defaults to the first page if no index extra is given.
		this.index = getIntent().getIntExtra("index", 0);
		imageStrings = getIntent().getStringArrayListExtra("images");
		thumbImage = getIntent().getStringArrayListExtra("thumbImages");
		// Requires the images extra, because getStringArrayListExtra returns null when it is
		// absent and the loop would then throw. One view per URL keeps the pager page count equal
		// to the image count.
		for (int i = 0; i < imageStrings.size(); i++)
		{
			ImageView view = new ImageView(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			listViews.add(view);
		}
	}

	private void initAllViews()
	{
		this.setImageViewer((ViewPager) this.findViewById(R.id.conv_pic_viewer_Gallery));
		this.setLinerLayout((LinearLayout) this.findViewById(R.id.conv_pic_viewer_menu));
		// setCurrentItem is called after setAdapter so the tapped index refers to an existing
		// page.
		adapter = new ConvPicViewerAdapter(listViews, imageStrings, loader, linerLayout, this);
		this.getImageViewer().setAdapter(adapter);
		this.getImageViewer().setCurrentItem(index);
	}

	private void setButtonAction()
	{
		findViewById(R.id.image_viewer_backbtn).setOnClickListener(this);
		findViewById(R.id.image_viewer_dl).setOnClickListener(this);
		findViewById(R.id.image_viewer_ds).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.image_viewer_backbtn:
			finish();
			break;
		case R.id.image_viewer_dl:
			// The current pager position indexes both the thumbnail list and the full-size list.
			int position = imageViewer.getCurrentItem();
			String thumbUrl = thumbImage.get(position);
			// The file name comes from the thumbnail URL, so the existence check here and the
			// wallpaper lookup below resolve to the same path.
			String fileName = StroageUtils.getFileName(thumbUrl);
			XYLog.i("post", "msg" + fileName);
			String path = StroageUtils.FILE_ROOT_PIC + fileName;
			File file = new File(path);
			String url = imageStrings.get(position);
			// The download request uses the full-size URL with is_down=1 appended, while the saved
			// name is taken from the thumbnail URL.
			url += "&is_down=1";
			if (file.exists())
			{
				Toast.makeText(this, "你已经下载过了哦~", Toast.LENGTH_SHORT).show();
			} else
			{
				// DownloadService receives the URL and the target file name through these extras;
				// an existing file is never queued again.
				Intent intent = new Intent(this, DownloadService.class);
				intent.setAction("com.Tools.DownloadTool.Service.DownloadService");
				intent.putExtra("type", 6);
				intent.putExtra("url", url);
				intent.putExtra("res_type", 1);
				intent.putExtra("file_name", fileName);
				startService(intent);
				Toast.makeText(this, "已加入下载队列", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.image_viewer_ds:
			position = imageViewer.getCurrentItem();
			thumbUrl = thumbImage.get(position);
			fileName = StroageUtils.getFileName(thumbUrl);
			XYLog.i("post", "msg" + fileName);
			path = StroageUtils.FILE_ROOT_PIC + fileName;
			file = new File(path);
			// A wallpaper is set only from an already downloaded file; otherwise the user is
			// prompted to download first.
			if (file.exists())
			{
				WallpaperManager manager = WallpaperManager.getInstance(this);
				try
				{
					// An IOException from setStream is only printed, and the toast that follows
					// runs after the try block.
					manager.setStream(new FileInputStream(file));
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
			} else
			{
				Toast.makeText(this, "你还没有下载壁纸，先下载吧~", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	public Boolean getIsShowMenu()
	{
		return isShowMenu;
	}

	public void setIsShowMenu(Boolean isShowMenu)
	{
		this.isShowMenu = isShowMenu;
	}

	public ViewPager getImageViewer()
	{
		return imageViewer;
	}

	public void setImageViewer(ViewPager imageViewer)
	{
		this.imageViewer = imageViewer;
	}

	public LinearLayout getLinerLayout()
	{
		return linerLayout;
	}

	public void setLinerLayout(LinearLayout linerLayout)
	{
		this.linerLayout = linerLayout;
	}

	public GestureDetector getDetector()
	{
		return detector;
	}

	public void setDetector(GestureDetector detector)
	{
		this.detector = detector;
	}

	public ArrayList<String> getImageStrings()
	{
		return imageStrings;
	}

	public void setImageStrings(ArrayList<String> imageStrings)
	{
		this.imageStrings = imageStrings;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public ConvPicViewerAdapter getAdapter()
	{
		return adapter;
	}

	public void setAdapter(ConvPicViewerAdapter adapter)
	{
		this.adapter = adapter;
	}
}
