/*
 * Stores and reads download progress records in the table DBHelper creates, looking them up by
 * taid or by package name. Each public operation locks on the helper, opens a database through the
 * cached getters, runs one statement and closes that database in its finally block, so no
 * connection stays open between calls. Rows map to DownBean objects field by field. A shownum of
 * 100 marks a finished record and anything below marks an unfinished one. Failures are printed and
 * turned into false, null or a possibly partial list rather than thrown.
 */
package com.brivotra.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivotra.games.entity.DownBean;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DBService {
	private String pettern="yyyy-MM-dd HH:mm:ss";
	/**
	 * These are cached handles; the getters reopen them lazily after a close, and every operation
	 * performs that close in its finally block.
	 */
	private SQLiteDatabase writeDB=null;
	private SQLiteDatabase readDB=null;
	private Context context;
	private SimpleDateFormat sdf;
	private DBHelper dbHelper;
	@SuppressLint("SimpleDateFormat")
	public DBService(Context context) {
		super();
		this.context = context;
		sdf=new SimpleDateFormat(pettern);
		if(dbHelper==null)dbHelper=new DBHelper(context);
	}
	public SQLiteDatabase getWriteDB(){
		// Reopens when the cached handle is null or was closed by closeWriteDB, so callers may
		// close it freely between operations.
		if(writeDB==null||!writeDB.isOpen())writeDB=dbHelper.getWritableDatabase();
		return writeDB;
	}
	public SQLiteDatabase getReadDB(){
		if(readDB==null||!readDB.isOpen())readDB=dbHelper.getReadableDatabase();
		return readDB;
	}
	public void closeWriteDB(){
		// Closes without clearing the field; getWriteDB detects the closed handle through isOpen
		// and reopens it.
		if(writeDB!=null)writeDB.close();
	}
	public void closeReadDB(){
		if(readDB!=null)readDB.close();
	}
	
	/**
	 * 插入下载表记录，已存在相同 taid 时改为更新
	 * 
	 * @param down
	 * @return
	 */
	@SuppressWarnings("unused")
	public boolean down_Insert(DownBean down) {

		boolean rez = false;

		if (down != null) {
			// Locking on dbHelper serializes the operations of this DBService instance; the nested
			// calls to down_Query and down_Udpate take the same monitor again, which Java allows
			// because monitors are reentrant.
			synchronized (dbHelper) {
				try {

					// An existing taid turns the insert into a progress-only update, so the name,
					// url, path, package, version, icon and size stored first are kept.
					if (down_Query(down.getTaid())) {

						return down_Udpate(down);

					}

					// 插入前处理
					ContentValues cv = new ContentValues();
					// 给表增加一个主键
					if(StringUtils.isEmpty(down.get_id()))
						cv.put("_id", ContentData.uuid32len());
					else
						cv.put("_id", down.get_id());
					
					cv.put("taid", down.getTaid());
					cv.put("downname", down.getDownname());
					cv.put("downurl", down.getDownurl());
					cv.put("sdname", down.getSdname());
					cv.put("allsize", down.getAllsize());
					cv.put("nowsieze",down.getNowsieze());
					cv.put("shownum", down.getShownum());
					cv.put("packagename",down.getPackagename());
					// Concatenating with an empty string stores the speed as text, matching the
					// column; readers parse it back with Integer.parseInt.
					cv.put("downloadspeed", down.getDownloadSpeed()+"");
					
					cv.put("version",down.getVersion());
					cv.put("icon",down.getIcon());
					cv.put("size",down.getSize());
					// Returning from inside try still runs finally, so the write handle is closed
					// after the insert result is computed.
					return dbHelper.insert( getWriteDB(),cv,DBHelper.DOWN_TBL);

				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					closeWriteDB();
				}
			}
		}
		// Reached only when down is null or an exception was caught.
		return rez;
	}

	/**
	 * 下载数据表的更新
	 * 
	 * @param down
	 * @return
	 */
	public boolean down_Udpate(DownBean down) {
		boolean rez = false;
		if (down == null)
			return rez;
		synchronized (dbHelper) {
			try {
				ContentValues cv = new ContentValues();
				// Only the four progress columns change; the identifying and descriptive columns
				// stay as inserted.
				cv.put("allsize", down.getAllsize());
				cv.put("nowsieze", down.getNowsieze());
				cv.put("shownum", down.getShownum());
				cv.put("downloadspeed",down.getDownloadSpeed()+"");
				 
				
				// Matches every row with this taid; the result is true when at least one row
				// changed, and false when none matched or the call threw.
				return dbHelper.update( getWriteDB(),cv,
						"taid=?", new String[] { down.getTaid() },DBHelper.DOWN_TBL);

			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				closeWriteDB();
			}
		}
		return rez;

	}
	/**
	 * The parameter is a taid, not the _id primary key; the where clause matches on taid.
	 */
	public boolean down_del(String id){
		boolean result=false;
		// A null or empty id skips the lock and the database entirely and returns false.
		if(!StringUtils.isEmpty(id))
			synchronized (dbHelper) {
			try {
				 return  dbHelper.delete(getWriteDB(), " taid=?", new String[]{id},DBHelper.DOWN_TBL);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				closeWriteDB();
			}
		}
		
		return result;
	}
	/**
	 * 下载数据表的查询
	 * 
	 * @param id
	 * @return
	 */
	public boolean down_Query(String id) {
		boolean rez = false;
		if (StringUtils.isEmpty(id))
			return rez;
		synchronized (dbHelper) {
			Cursor cs = null;
			try {
				cs = dbHelper.query(getReadDB(),
											null, "taid=?",
										new String[] { id }, null,DBHelper.DOWN_TBL);

				// The loop returns on the first row, so it acts as an existence check; an empty
				// cursor falls through to false.
				while (cs.moveToNext()) {

					return true;

				}

			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Closes the cursor before the handle it came from.
				if (cs != null)
					cs.close();
				closeReadDB();
			}
		}
		return rez;

	}
	
	/**
	 * 下载数据表的查询
	 * 
	 * @param id
	 * @return
	 */

	public DownBean down_Query_Bean(String id) {

		DownBean down=null;
		if (StringUtils.isEmpty(id))
			return down;
		synchronized (dbHelper) {
			Cursor cs = null;
			try {
				cs = dbHelper.query(getReadDB(),
											null, "taid=?", 
										new String[] { id }, null,DBHelper.DOWN_TBL);

				// 获取下标
				while (cs.moveToNext()) {
					int id_index=cs.getColumnIndex("_id");
					int taid_index=cs.getColumnIndex("taid");
					int downname_index=cs.getColumnIndex("downname");
					int downurl_index=cs.getColumnIndex("downurl");
					int sdname_index=cs.getColumnIndex("sdname");
					int allsize_index=cs.getColumnIndex("allsize");
					int nowsieze_index=cs.getColumnIndex("nowsieze");
					int shownum_index=cs.getColumnIndex("shownum");
					int packagename_index=cs.getColumnIndex("packagename");
					int downloadspeed_index=cs.getColumnIndex("downloadspeed");
					
					int version_index=cs.getColumnIndex("version");
					
					int icon_index=cs.getColumnIndex("icon");
					int size_index=cs.getColumnIndex("size");
					down=new DownBean();
					down.set_id(cs.getString(id_index));
					down.setTaid(cs.getString(taid_index));
					down.setDownname(cs.getString(downname_index));
					down.setDownurl(cs.getString(downurl_index));
					down.setSdname(cs.getString(sdname_index));
					down.setAllsize(cs.getString(allsize_index));
					
					down.setNowsieze(cs.getString(nowsieze_index));
					down.setShownum(cs.getInt(shownum_index));
					down.setPackagename(cs.getString(packagename_index));
					// An empty speed becomes 0; otherwise the text is parsed, so "512" gives 512,
					// while non-numeric text throws and the catch below returns null.
					down.setDownloadSpeed(StringUtils.isEmpty(cs.getString(downloadspeed_index))?0:Integer.parseInt(cs.getString(downloadspeed_index)));
					
					down.setVersion(cs.getString(version_index));
					
					down.setIcon(cs.getString(icon_index));
					down.setSize(cs.getString(size_index));
					
					return down;

				}

			} catch (Exception e) {
				e.printStackTrace();
				// Discards any half-built bean so that a failure is reported as null, the same as
				// no match.
				down = null;
			}finally{
				if (cs != null)
					cs.close();
				closeReadDB();
			}
		}
		return down;

	}
	/**
	 * 按包名查询下载数据表
	 * 
	 * @param id
	 * @return
	 */

	public DownBean down_Query_Bean2(String id) {

		DownBean down=null;
		if (StringUtils.isEmpty(id))
			return down;
		synchronized (dbHelper) {
			Cursor cs = null;
			try {
				// Same mapping as down_Query_Bean, but the lookup key is packagename, so when a
				// package has several records the first row the cursor returns is used.
				cs = dbHelper.query(getReadDB(),
											null, "packagename=?", 
										new String[] { id }, null,DBHelper.DOWN_TBL);

				// 获取下标
				while (cs.moveToNext()) {
					int id_index=cs.getColumnIndex("_id");
					int taid_index=cs.getColumnIndex("taid");
					int downname_index=cs.getColumnIndex("downname");
					int downurl_index=cs.getColumnIndex("downurl");
					int sdname_index=cs.getColumnIndex("sdname");
					int allsize_index=cs.getColumnIndex("allsize");
					int nowsieze_index=cs.getColumnIndex("nowsieze");
					int shownum_index=cs.getColumnIndex("shownum");
					int packagename_index=cs.getColumnIndex("packagename");
					int downloadspeed_index=cs.getColumnIndex("downloadspeed");
					
					int version_index=cs.getColumnIndex("version");
					
					int icon_index=cs.getColumnIndex("icon");
					int size_index=cs.getColumnIndex("size");
					down=new DownBean();
					down.set_id(cs.getString(id_index));
					down.setTaid(cs.getString(taid_index));
					down.setDownname(cs.getString(downname_index));
					down.setDownurl(cs.getString(downurl_index));
					down.setSdname(cs.getString(sdname_index));
					down.setAllsize(cs.getString(allsize_index));
					
					down.setNowsieze(cs.getString(nowsieze_index));
					down.setShownum(cs.getInt(shownum_index));
					down.setPackagename(cs.getString(packagename_index));
					down.setDownloadSpeed(StringUtils.isEmpty(cs.getString(downloadspeed_index))?0:Integer.parseInt(cs.getString(downloadspeed_index)));
					
					down.setVersion(cs.getString(version_index));
					
					down.setIcon(cs.getString(icon_index));
					down.setSize(cs.getString(size_index));
					
					return down;

				}

			} catch (Exception e) {
				e.printStackTrace();
				down = null;
			}finally{
				if (cs != null)
					cs.close();
				closeReadDB();
			}
		}
		return down;

	}
	
	/**
	 * 获取已下载完成的数据，文件已不存在的记录会被删除
	 * 
	 * @return
	 */
	public ArrayList<DownBean> down_GetWell() {
		ArrayList<DownBean> downs = new ArrayList<DownBean>();

		Cursor cs = null;
		synchronized (dbHelper) {
		try {
			// The bound string "100" is compared numerically because shownum is declared integer,
			// so this selects rows whose progress equals 100.
			cs = dbHelper.query( getReadDB(),
										null, "shownum = ?",
									new String[] { 100 + "" }, null,DBHelper.DOWN_TBL);
			
			// 获取下标
			while (cs.moveToNext()) {
				int id_index=cs.getColumnIndex("_id");
				int taid_index=cs.getColumnIndex("taid");
				int downname_index=cs.getColumnIndex("downname");
				int downurl_index=cs.getColumnIndex("downurl");
				int sdname_index=cs.getColumnIndex("sdname");
				int allsize_index=cs.getColumnIndex("allsize");
				int nowsieze_index=cs.getColumnIndex("nowsieze");
				int shownum_index=cs.getColumnIndex("shownum");
				int packagename_index=cs.getColumnIndex("packagename");
				int downloadspeed_index=cs.getColumnIndex("downloadspeed");
				
				int version_index=cs.getColumnIndex("version");
				
				int icon_index=cs.getColumnIndex("icon");
				int size_index=cs.getColumnIndex("size");
				DownBean down=new DownBean();
				down.set_id(cs.getString(id_index));
				down.setTaid(cs.getString(taid_index));
				down.setDownname(cs.getString(downname_index));
				down.setDownurl(cs.getString(downurl_index));
				down.setSdname(cs.getString(sdname_index));
				down.setAllsize(cs.getString(allsize_index));
				
				down.setNowsieze(cs.getString(nowsieze_index));
				down.setShownum(cs.getInt(shownum_index));
				down.setPackagename(cs.getString(packagename_index));
				down.setDownloadSpeed(StringUtils.isEmpty(cs.getString(downloadspeed_index))?0:Integer.parseInt(cs.getString(downloadspeed_index)));
				
				down.setVersion(cs.getString(version_index));
				
				down.setIcon(cs.getString(icon_index));
				down.setSize(cs.getString(size_index));
				//查询文件是否存在
				File ff=new File(down.getSdname());
				if(ff.exists()){
					// 有效Bean
					downs.add(down);
				}//不存在文件
				else{
					// Records whose file no longer exists are removed by taid, so the returned
					// list holds only rows with a file on disk; down_del re-enters the same lock.
					down_del(down.getTaid());
					
				}
			}

			return downs;

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cs != null)
				cs.close();
			closeReadDB();
		}
		}

		// Reached after an exception, returning whatever rows were added before it.
		return downs;
	}

	/**
	 * 下载数据表的查询 获取未下载完成的数据
	 * 
	 * @return
	 */
	public ArrayList<DownBean> down_GetBad() {

		ArrayList<DownBean> downs = new ArrayList<DownBean>();
		Cursor cs = null;
		synchronized (dbHelper) {
		try {
			// Selects every row whose progress is below 100 and returns them all without checking
			// the file on disk.
			cs = dbHelper.query(getReadDB(),
										null, "shownum < ?",
									new String[] { 100 + "" }, null,
									DBHelper.DOWN_TBL);
			while (cs.moveToNext()) {
				int id_index=cs.getColumnIndex("_id");
				int taid_index=cs.getColumnIndex("taid");
				int downname_index=cs.getColumnIndex("downname");
				int downurl_index=cs.getColumnIndex("downurl");
				int sdname_index=cs.getColumnIndex("sdname");
				int allsize_index=cs.getColumnIndex("allsize");
				int nowsieze_index=cs.getColumnIndex("nowsieze");
				int shownum_index=cs.getColumnIndex("shownum");
				int packagename_index=cs.getColumnIndex("packagename");
				int downloadspeed_index=cs.getColumnIndex("downloadspeed");
				
				int version_index=cs.getColumnIndex("version");
				
				int icon_index=cs.getColumnIndex("icon");
				int size_index=cs.getColumnIndex("size");
				DownBean down=new DownBean();
				down.set_id(cs.getString(id_index));
				down.setTaid(cs.getString(taid_index));
				down.setDownname(cs.getString(downname_index));
				down.setDownurl(cs.getString(downurl_index));
				down.setSdname(cs.getString(sdname_index));
				down.setAllsize(cs.getString(allsize_index));
				
				down.setNowsieze(cs.getString(nowsieze_index));
				down.setShownum(cs.getInt(shownum_index));
				down.setPackagename(cs.getString(packagename_index));
				down.setDownloadSpeed(StringUtils.isEmpty(cs.getString(downloadspeed_index))?0:Integer.parseInt(cs.getString(downloadspeed_index)));
				
				down.setVersion(cs.getString(version_index));
				
				down.setIcon(cs.getString(icon_index));
				down.setSize(cs.getString(size_index));
				downs.add(down);
			}
			return downs;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cs != null)
				cs.close();
			closeReadDB();
		}
		}
		// Returns an empty or partial list when the query or a row mapping throws.
		return downs;

	}
	
	

}
