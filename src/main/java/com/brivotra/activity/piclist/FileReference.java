/*
 * Holds one local image's name, path, pixel size, type code, server id and remark, all fixed by
 * the constructor; only the checked flag can change afterwards, through setChecked, so selection
 * toggles without rebuilding the object.
 */
package com.brivotra.activity.piclist;

/**
 * 本机图片列表中的一张图片：文件名、路径、是否已勾选，以及区分图片的编号
 */
public class FileReference {
	private String fileName;
	private String filePath;
	private int width;
	private int height;
	private boolean checked;
	private int fileType;
	private String serverId;
	private String remark;

	public FileReference(String fileName, String filePath, int width, int height, boolean checked, int fileType,
			String serverId, String remark) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.width = width;
		this.height = height;
		this.checked = checked;
		this.fileType = fileType;
		this.serverId = serverId;
		this.remark = remark;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getServerId() {
		return serverId;
	}
}
