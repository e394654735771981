/*
 * Callback hooks a download task calls for progress ticks, normal completion and failure.
 */
package com.brivotra.games.down;

import com.brivotra.games.entity.DownBean;

public interface CallBackThread {
	public  void pronum(DownBean bean);
	public  void isend(DownBean bean);
	public  void iserror(DownBean bean);
}
