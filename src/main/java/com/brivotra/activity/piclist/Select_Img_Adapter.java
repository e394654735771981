/*
 * Feeds a photo grid in which the user picks local images, showing each file's thumbnail and a
 * check mark on the picked ones. Thumbnails come from MyPicDownSelf: a bitmap it returns at once
 * is shown directly, and otherwise a callback finds the matching ImageView by its file-path tag.
 * Tapping a cell toggles the pick and keeps SelectImgActivity's static arraySelect list and
 * loadFileSum counter in step, capped by maxFileNum. It then asks the activity to refresh its
 * count and adapter. The Context passed in must be a SelectImgActivity, because click handling
 * casts it.
 */
package com.brivotra.activity.piclist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daganyu.R;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class Select_Img_Adapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FileReference> data;
	/**
	 * Caches data.size() for getCount; it changes only in the constructor and in setData.
	 */
	private int _len;
	private MyPicDownSelf asyncImageLoader = null;
	private Toast_Dialog_My tdshow;
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	private int imageHeight;
	private GridView photoGrid;

	public Select_Img_Adapter(List<FileReference> data1, Handler handler, Context mcontext, GridView photoGrid) {
		this.photoGrid = photoGrid;
		DisplayMetrics dm = mcontext.getResources().getDisplayMetrics();
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, mcontext.getResources().getDisplayMetrics());
		// Each cell is a third of the screen width after a 52dp margin. On a 1080px screen at
		// density 3, 52dp is 156px, so (1080 - 156) / 3 = 308px.
		imageHeight = (dm.widthPixels - pageMargin) / 3;
		this.data = data1;
		_len = data.size();
		context = mcontext;
		inflater = LayoutInflater.from(context);
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		asyncImageLoader = new MyPicDownSelf(context);
		tdshow = new Toast_Dialog_My(context);
	}
	
	/**
	 * Swaps the list and refreshes _len but does not call notifyDataSetChanged, so the caller has
	 * to trigger the redraw.
	 */
	public void setData(List<FileReference> data1) {
		this.data = data1;
		_len = data.size();
	}

	@Override
	public int getCount() {
		return _len;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InlinedApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.selectpicview_layout, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.select_picture_image);
			viewHolder.check = (TextView) convertView.findViewById(R.id.select_picture_check);
			viewHolder.select_fl_all = (FrameLayout) convertView.findViewById(R.id.select_fl_all);
			// The height is set only when a cell is first inflated; recycled cells keep it.
			viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position < _len) {
			if (data != null && data.size() != 0) {
				final FileReference picBean = data.get(position);
				if (picBean.isChecked()) {
					viewHolder.check.setVisibility(View.VISIBLE);
				} else {
					viewHolder.check.setVisibility(View.GONE);
				}
				// The path tag lets the callback find this cell again. If the cell has since been
				// reused for another file, its tag has changed, findViewWithTag no longer returns
				// it, and the late bitmap is not applied.
				viewHolder.image.setTag(picBean.getFilePath());
				Bitmap bmp = asyncImageLoader.loadDrawable(picBean.getFilePath(), new MyPicDownSelf_Callback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						try {
							ImageView imageViewByTag = (ImageView) photoGrid.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageBitmap(imageDrawable);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				// A bitmap returned directly is shown now; otherwise the cell keeps its current
				// image until the callback sets one.
				if (bmp != null) {
					viewHolder.image.setImageBitmap(bmp);
				}
			}

			viewHolder.select_fl_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final FileReference picBean = data.get(position);
					if (picBean.isChecked()) {
						// Unchecking removes only the first arraySelect entry with the same file
						// path and lowers loadFileSum once for it. Neither is touched when the
						// list is empty.
						if (SelectImgActivity.arraySelect != null && SelectImgActivity.arraySelect.size() > 0) {
							for (int j = 0; j < SelectImgActivity.arraySelect.size(); j++) {
								if (picBean.getFilePath().equals(SelectImgActivity.arraySelect.get(j).getFilePath())) {
									SelectImgActivity.arraySelect.remove(j);
									SelectImgActivity.loadFileSum--;
									break;
								}
							}
							((SelectImgActivity) context).setShowSize();
						}
						picBean.setChecked(false);
						try {
							TextView imageViewByTag = (TextView) photoGrid.findViewWithTag(picBean.getServerId());
							if (imageViewByTag != null) {
								imageViewByTag.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						((SelectImgActivity) context).updateAdapter();
					} else {
						// Picking is refused once loadFileSum reaches maxFileNum. For example,
						// with a limit of 9 and 9 already picked, a tenth tap only shows the limit
						// dialog.
						if (SelectImgActivity.loadFileSum < SelectImgActivity.maxFileNum) {

							BitmapFactory.Options newOpts = new BitmapFactory.Options();
							// Reads only the image header, so newOpts receives the width and
							// height without the pixels being decoded.
							newOpts.inJustDecodeBounds = true;
							Bitmap bitmap = BitmapFactory.decodeFile(picBean.getFilePath(), newOpts);// 此时返回bm为空,因为上面设置了只解析图片边沿

							int w = newOpts.outWidth;
							int h = newOpts.outHeight;
							// Both sides must be at least 100px. A 120x80 image is rejected with a
							// dialog and stays unchecked.
							if (w >= 100 && h >= 100) {
								picBean.setChecked(true);
								SelectImgActivity.arraySelect.add(picBean);
								SelectImgActivity.loadFileSum++;
								((SelectImgActivity) context).setShowSize();
								((SelectImgActivity) context).updateAdapter();
							} else {
								tdshow.MyDialogOneButton("选择失败", "亲!图片尺寸不能低于100*100!", true);
							}

							if (bitmap != null) {
								bitmap.recycle();
								System.gc();
							}
						} else {
							tdshow.MyDialogOneButton("提示信息", "最多只能一次性上传" + SelectImgActivity.maxFileNum + "张图片", true);
						}
					}
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		private ImageView image;
		private TextView check;
		FrameLayout select_fl_all;
	}

	/**
	 * Recycles every bitmap in imageCache that is still reachable and not yet recycled, then
	 * empties the map. Any exception is printed and swallowed.
	 */
	public void recycleBitmap() {
		try {
			if (!imageCache.isEmpty()) {
				Collection<SoftReference<Bitmap>> values = imageCache.values();
				for (SoftReference<Bitmap> softReference : values) {
					Bitmap bitmap = softReference.get();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();
					}
				}
				imageCache.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
