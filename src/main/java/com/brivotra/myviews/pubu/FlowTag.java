/*
 * Mutable holder for one waterfall cell's settings: id, image record, file name and column width.
 * PubuView reads the item width to choose the decode sample size and the cell height.
 */
package com.brivotra.myviews.pubu;

/**
 * 瀑布流一格的参数：编号、图片、文件名与列宽
 */
public class FlowTag {
	private int flowId;
	private FileReference picBean;
	private String fileName;
	private int itemWidth;

	public void setFlowId(int flowId) {
		this.flowId = flowId;
	}

	public void setPicBean(FileReference picBean) {
		this.picBean = picBean;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	public int getItemWidth() {
		return itemWidth;
	}
}
