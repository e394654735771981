/*
 * Option for the share-type chooser; WfxSelectAdapter shows myName as the row text and selectFlag
 * as its check mark. typeNum can be set but has no getter here.
 */
package com.brivotra.entity;

/**
 * 微分享的类型选项
 */
public class WfxSelectBean {
	private String _id;
	private String myName;
	private boolean selectFlag;
	private int typeNum;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getMyName() {
		return myName;
	}

	public void setMyName(String myName) {
		this.myName = myName;
	}

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

	public void setTypeNum(int typeNum) {
		this.typeNum = typeNum;
	}
}
