/*
 * Shows the device's external-storage images in a two-column waterfall that adds thirty images per
 * page and frees images far from the viewport. A background thread reads every image row from
 * MediaStore into picBeanAll, then message 333 starts the first page. QueryIndexData copies the
 * next page slice on another thread, and message 111 turns that slice into PubuViews on mHandler.
 * The second handler places each view in the currently shortest column and records cumulative
 * column heights in pin_mark, which onAutoScroll uses with topIndex and bottomIndex to reload or
 * recycle views. Reaching the bottom requests further pages, gated by updateFlag and a
 * three-second pause.
 */
package com.brivotra.fragment;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pridaLio.imageloader.ImageLoader;
import com.pridaLio.imageloader.MemoryCache;
import com.obnomex.convinient.util.DialogUtil;
import com.obnomex.usecenter.view.TitleBar;
import com.brivotra.app.BaseFragment;
import com.brivotra.entity.NewBean;
import com.brivotra.myviews.pubu.FileReference;
import com.brivotra.myviews.pubu.FlowTag;
import com.brivotra.myviews.pubu.LazyScrollView;
import com.brivotra.myviews.pubu.PubuView;
import com.brivotra.myvolleyutils.MyVolleyTools;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroShareFragment extends BaseFragment implements View.OnClickListener {

	private TitleBar mytitlebar;
	private List<NewBean> dataList;

	private Handler handler;

	private Handler sHandler;

	private ImageLoader imageLoader = new ImageLoader();

	/**
	 * Every placed view keyed by its id, which is its 1-based position in load order taken from
	 * loaded_count.
	 */
	private HashMap<Integer, PubuView> iviews;

	private HashMap<Integer, String> pins;

	private LinearLayout waterfall_container;

	/**
	 * Running pixel height of each column, summed from the heights carried by placement messages;
	 * picks the shortest column for the next view.
	 */
	private int[] column_height;

	private ArrayList<LinearLayout> waterfall_items;

	private int column_count = 2;

	private int item_width;

	/**
	 * Images per page, used both to count scanned pages and to size each slice taken from
	 * picBeanAll.
	 */
	private int page_count = 30;

	private int current_page = 1;

	/**
	 * Number of pages the scan thread has finished reading, counting a final partial page.
	 */
	private int down_current_page = 0;

	private int totalPage = 0;

	private int loaded_count = 0;

	/**
	 * Time in ms of the last mHandler message or page request; bijiao measures its three-second
	 * gap from here.
	 */
	private long lastTime = 0;

	private LinearLayout wf_prg;

	private TextView tv_pb;

	private LazyScrollView waterfall_scroll;

	private int scroll_height;

	/**
	 * Per column, maps a child's index to the column height at that child's bottom edge when it
	 * was placed.
	 */
	private HashMap<Integer, Integer>[] pin_mark = null;

	/**
	 * Per column, index of the last child added; -1 means the column is empty.
	 */
	private int[] lineIndex;

	private int[] bottomIndex;

	/**
	 * Per column, index of the highest child still loaded; starts at 0 from the default int
	 * values.
	 */
	private int[] topIndex;

	/**
	 * Cleared while a page slice is being copied and set again when mHandler handles 111 or 222;
	 * onBottom requests more only while it is set.
	 */
	private boolean updateFlag = true;

	/**
	 * Lets the all-loaded toast appear once, until another page is requested.
	 */
	private boolean flagLast = true;

	private FileReference picDemo;

	private List<FileReference> picBeanList;

	private List<FileReference> picBeanList_Sun;

	private List<FileReference> picBeanAll;

	/**
	 * Start index in picBeanAll of the next slice; grows by page_count on every query even when
	 * fewer images remain.
	 */
	private int allPicNum = 0;

	private MemoryCache memoryCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.tab_wfx, container, false);
		picBeanAll = new ArrayList<FileReference>(1);
		picBeanAll.clear();
		picBeanList = new ArrayList<FileReference>(1);
		picBeanList.clear();
		picBeanList_Sun = new ArrayList<FileReference>(1);
		picBeanList_Sun.clear();
		DialogUtil.getInstance().getDialog(myActivity).show();
		memoryCache = new MemoryCache();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
		// Screen width less 17 px on each side, split across the columns; on a 1080 px screen
		// (1080 - 34) / 2 = 523.
		item_width = (windowWidth - 17 * 2) / column_count;
		column_height = new int[column_count];
		iviews = new HashMap<Integer, PubuView>();
		pins = new HashMap<Integer, String>();
		pin_mark = new HashMap[column_count];
		lineIndex = new int[column_count];
		bottomIndex = new int[column_count];
		topIndex = new int[column_count];
		for (int i = 0; i < column_count; i++) {
			lineIndex[i] = -1;
			bottomIndex[i] = -1;
			pin_mark[i] = new HashMap<Integer, Integer>();
		}

		// InitLayout has to come before loadImages, because the scan shows wf_prg and its messages
		// reach mHandler, which uses wf_prg and the column layouts.
		initAll();

		settitlebar();

		// Dismisses the dialog shown above and clears bRunning.
		pdClose();

		InitLayout();

		loadImages();

		return myView;
	}

	public void settitlebar() {
		mytitlebar = (TitleBar) myView.findViewById(R.id.mytitlebar);
		mytitlebar.titleTV.setText("微分享");
		mytitlebar.backTV.setVisibility(View.GONE);
		mytitlebar.back_layout.setVisibility(View.GONE);
		mytitlebar.rightIM.setOnClickListener(this);
	}
	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
		dataList = new ArrayList<NewBean>();
		sHandler = new Handler();
	}

	/**
	 * Creates one non-cancelable dialog on first use and reuses it afterwards.
	 */
	private void pdShow() {
		if (pd == null) {
			pd = new ProgressDialog(myActivity);
			pd.setMessage("数据加载中...");
			pd.setCancelable(false);
		}
		pd.show();
	}

	/**
	 * Clears the busy flag under lock so dataQuery can run again, then hides both the shared
	 * DialogUtil dialog and pd if it exists.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
		if (pd != null) {
			pd.cancel();
		}
	}


	public void dataQuery() {

		try {
			// Only one request runs at a time: a call made while bRunning is set returns without
			// doing anything.
			synchronized (lock) {
				if (bRunning)
					return;
				bRunning = true;
			}

			pdShow();

			new Thread(new Runnable() {

				@Override
				public void run() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("oldpassword", "");
					map.put("newpassword", "");
					JsonObjectRequest jr = new JsonObjectRequest(Method.GET,
							MyVolleyTools.initParmas("http://forum.example/index.php?mod=newthread", map),
							(JSONObject) null, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(final JSONObject js) {
									// Posting to mHandler runs the dialog and toast calls on the
									// thread that owns mHandler, not on Volley's callback thread.
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											pdClose();
											if (js == null) {
												toastMy.toDialog("亲！请求出错！");
											} else {
												LogTools.printLog("--onResponse--" + js.toString());
												// When StringUtils.JSONOK rejects the reply, an
												// error shows only if statusCode is present, using
												// the server's message or the generic text when that
												// is empty.
												if (!StringUtils.JSONOK(js)) {
													try {
														if (!js.isNull("statusCode")) {
															String erro = js.getString("message");
															toastMy.toDialog(StringUtils.isEmpty(erro) ? "亲！请求出错！"
																	: erro);
														}

													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}
										}
									});
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(final VolleyError arg0) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											pdClose();
											myServerErro();
											LogTools.printLog(arg0.getMessage());
										}
									});
								}
							});
					requestQueue.add(jr);
				}
			}).start();
		} catch (final Exception ex) {
			ex.printStackTrace();
			// Resets the flag when the thread could not be started; otherwise later calls would
			// return early forever.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * Message 333 starts the first page, 111 shows a copied page slice, and 222 means the scan
	 * found no images; every message also refreshes lastTime and hides the progress bar.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				lastTime = System.currentTimeMillis();
				wf_prg.setVisibility(View.GONE);
				switch (msg.what) {
				case 111:
					if (current_page <= totalPage && picBeanList_Sun != null && picBeanList_Sun.size() > 0) {
						for (int i = 0; i < picBeanList_Sun.size(); i++) {
							loaded_count++;
							picDemo = picBeanList_Sun.get(i);
							if (picDemo != null) {
								// Row is the 1-based row in a two-column grid, for example
								// loaded_count 5 gives ceil(5 / 2) = 3.
								AddImage(picDemo.getFilePath(), (int) Math.ceil((double) loaded_count / column_count),
										loaded_count, picDemo);
							}
						}
						// the batch has been shown; the next page starts with an empty batch
						picBeanList_Sun.clear();
					}
					updateFlag = true;
					break;
				case 222:
					wf_prg.setVisibility(View.GONE);
					updateFlag = true;
					break;
				case 333:
					QueryIndexData();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void InitLayout() {
		wf_prg = (LinearLayout) myView.findViewById(R.id.wf_prg);
		tv_pb = (TextView) myView.findViewById(R.id.tv_pb);
		waterfall_scroll = (LazyScrollView) myView.findViewById(R.id.waterfall_scroll);
		waterfall_scroll.getView();
		waterfall_scroll.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			public void onTop() {
				Log.e("xmf", "滚动到最顶端");
				Log.d("LazyScroll", "Scroll to top");
			}

			public void onScroll() {

			}

			public void onBottom() {
				Log.e("xmf", "滚动到最低端");
				// Once current_page reaches totalPage - 1, further bottom hits show at most one
				// toast and load nothing.
				if (current_page > totalPage - 1 && flagLast) {
					toastMy.toshow("已加载完所有图片");
					flagLast = false;
				} else {
					if (updateFlag) {
						if (current_page <= totalPage - 1 && bijiao()) {
							// Shows the wait toast when the scanned page count is at least
							// current_page but still below totalPage - 1; otherwise it advances
							// the page and copies the next slice.
							if (current_page <= down_current_page && down_current_page < totalPage - 1) {
								Toast.makeText(myActivity, "下页数据加载中,请稍后", Toast.LENGTH_SHORT).show();
							} else {
								flagLast = true;
								current_page++;
								lastTime = System.currentTimeMillis();
								Log.e("wtall", "current_page is " + current_page);
								QueryIndexData();
							}
						}
					}
				}
			}

			// Reloads images coming back near the visible area and recycles those far away from it
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				// Views stay loaded while their bottom edge lies between t - 2h and t + 3h, where
				// h is the scroll view's height; with h = 800 and t = 2000 that is 400 to 4400.
				// Nothing changes until t exceeds 2h.
				scroll_height = waterfall_scroll.getMeasuredHeight();
				if (t > oldt) {
					if (t > scroll_height * 2) {
						for (int k = 0; k < column_count; ++k) {
							LinearLayout localLinearLayout = waterfall_items.get(k);
							// Scrolling down, the child just below bottomIndex is reloaded once
							// its bottom edge enters the band; the min keeps the index at the last
							// child.
							if (pin_mark[k].get(Math.min(bottomIndex[k] + 1, lineIndex[k])) <= scroll_height * 3 + t) {
								((PubuView) waterfall_items.get(k)
										.getChildAt(Math.min(bottomIndex[k] + 1, lineIndex[k]))).Reload();
								bottomIndex[k] = Math.min(bottomIndex[k] + 1, lineIndex[k]);
							}
							// The top child is recycled when its bottom edge has left the band
							// above, and topIndex moves down by one.
							if (pin_mark[k].get(topIndex[k]) < t - scroll_height * 2) {
								int i1 = topIndex[k];
								topIndex[k]++;
								((PubuView) localLinearLayout.getChildAt(i1)).recycle();
							}
						}
					}
				} else {
					if (t > scroll_height * 2) {
						for (int k = 0; k < column_count; ++k) {
							LinearLayout localLinearLayout = waterfall_items.get(k);
							// Scrolling up reverses the steps: the lowest loaded child is recycled
							// when it falls below the band.
							if (pin_mark[k].get(bottomIndex[k]) > scroll_height * 3 + t) {
								((PubuView) localLinearLayout.getChildAt(bottomIndex[k])).recycle();
								bottomIndex[k]--;
							}
							// The child above topIndex is reloaded when it re-enters the band; max
							// keeps the index at or above 0.
							if (pin_mark[k].get(Math.max(topIndex[k] - 1, 0)) >= t - scroll_height * 2) {
								((PubuView) localLinearLayout.getChildAt(Math.max(topIndex[k] - 1, 0))).Reload();
								topIndex[k] = Math.max(topIndex[k] - 1, 0);
							}
						}
					}
				}
			}

		});

		waterfall_container = (LinearLayout) myView.findViewById(R.id.waterfall_container);
		handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {

				super.dispatchMessage(msg);
			}

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:

					PubuView v = (PubuView) msg.obj;
					int h = msg.arg2;
					String f = (String) v.getFlowTag().getFileName();
					// With column heights [400, 350] and h = 300, column 1 is chosen and grows to
					// 650.
					int columnIndex = GetMinValue(column_height);
					v.setColumnIndex(columnIndex);
					column_height[columnIndex] += h;
					pins.put(v.getId(), f);
					iviews.put(v.getId(), v);
					waterfall_items.get(columnIndex).addView(v);

					lineIndex[columnIndex] += 1;
					// Records the new child's bottom edge and marks it as the lowest loaded child
					// of that column.
					pin_mark[columnIndex].put(lineIndex[columnIndex], column_height[columnIndex]);
					bottomIndex[columnIndex] = lineIndex[columnIndex];
					break;
				}
			}

			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

				return super.sendMessageAtTime(msg, uptimeMillis);
			}
		};
		waterfall_items = new ArrayList<LinearLayout>();
		for (int i = 0; i < column_count; ++i) {
			LinearLayout itemLayout = new LinearLayout(myActivity);
			// Each column is half the screen wide, slightly wider than item_width.
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(windowWidth / column_count,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			waterfall_items.add(itemLayout);
			waterfall_container.addView(itemLayout);
		}
	}

	/**
	 * Returns the first index holding the smallest value, so ties go to the lower index: [300,
	 * 300] gives 0.
	 */
	private int GetMinValue(int[] array) {
		int m = 0;
		int length = array.length;
		for (int i = 0; i < length; ++i) {
			if (array[i] < array[m]) {
				m = i;
			}
		}
		return m;
	}

	/**
	 * True only when more than 3000 ms have passed since lastTime.
	 */
	private boolean bijiao() {
		long trueLastTime = System.currentTimeMillis();
		return (trueLastTime - lastTime) > 3000;
	}

	private void loadImages() {
		getPicdata();

	}

	private void getPicdata() {
		wf_prg.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
					public void run() {
						long times = System.currentTimeMillis();
						String[] bigImgPprojection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE,
								MediaStore.Images.Media.DATA };
						Cursor bigImgCursor = MediaStore.Images.Media.query(myActivity.getContentResolver(),
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bigImgPprojection);
						// An empty gallery sends 222, which hides the progress bar and re-enables
						// paging.
						if (bigImgCursor.getCount() != 0) {
							// For 65 images, 65 / 30 + 1 = 3 pages.
							totalPage = bigImgCursor.getCount() / page_count + 1;
							int columnPathIndex = bigImgCursor.getColumnIndexOrThrow(MediaColumns.DATA);
							int columnNameIndex = bigImgCursor.getColumnIndexOrThrow(MediaColumns.TITLE);

							String filePath;

							int nums = 0;
							boolean flags = true;
							for (int i = 0; i < bigImgCursor.getCount(); i++) {
								bigImgCursor.moveToPosition(i);
								String fileName = bigImgCursor.getString(columnNameIndex);
								filePath = bigImgCursor.getString(columnPathIndex);
								FileReference fr = new FileReference(fileName, filePath, 0, 0, 1, "", "", "测试", "0",
										"0");
								picBeanAll.add(fr);
								nums++;
								// A page ends after every 30 rows or at the last row; with 65
								// images down_current_page reaches 1, 2 and then 3.
								if (page_count == nums || nums == bigImgCursor.getCount()) {

									nums = 0;
									down_current_page++;

									// start showing as soon as the first page is ready
									if (flags) {
										Message msg = mHandler.obtainMessage(333);
										mHandler.sendMessage(msg);
										flags = false;
									}
								}

							}
							bigImgCursor.close();
							Log.e("xmf", "times is ---" + String.format("%.2f", (System.currentTimeMillis() - times) / 1000.0)+"picBeanAll.size() is ---"+picBeanAll.size()+";---totalPage--is-"+totalPage);

						} else {
							mHandler.obtainMessage(222).sendToTarget();
						}
					}
				}

		).start();

	}

	/**
	 * Runs on a worker thread: appends the slice picBeanAll[allPicNum, allPicNum + page_count) to
	 * both batch lists, skipping indexes past the end, then sends 111 so mHandler shows the batch.
	 */
	public void QueryIndexData() {
		wf_prg.setVisibility(View.VISIBLE);
		tv_pb.setText("共" + totalPage + "页  第" + current_page + "页图片加载中...");
		new Thread(new Runnable() {
					public void run() {
						updateFlag = false;
						if (picBeanAll != null && picBeanAll.size() > 0) {
							for (int i = allPicNum; i < allPicNum + page_count; i++) {
								if (i < picBeanAll.size()) {
									FileReference mBean = picBeanAll.get(i);
									picBeanList.add(mBean);
									picBeanList_Sun.add(mBean);
								}
							}
						}
						allPicNum = allPicNum + page_count;
						Message msg = mHandler.obtainMessage(111);
						mHandler.sendMessage(msg);
					}
				}

		).start();
	}

	@SuppressWarnings("deprecation")
	private void AddImage(String filename, int rowIndex, int id, FileReference picBean) {


		PubuView item = new PubuView(myActivity);

		item.setPicBean(picBean);
		item.setRowIndex(rowIndex);
		item.setId(id);
		item.setViewHandler(handler);

		FlowTag param = new FlowTag();
		param.setFlowId(id);
		param.setPicBean(picBean);
		param.setFileName(filename);
		param.setItemWidth(item_width);

		item.setFlowTag(param);

		item.LoadImage();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public void onClick(View v) {

	}

}
