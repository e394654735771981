/*
 * Record of one local image in the waterfall grid: name and path, pixel size, type, server id,
 * uuid, title, praise and comment text. All fields are set once in the constructor. Only the path
 * has a getter, which PubuView uses to decode the file.
 */
package com.brivotra.myviews.pubu;

/**
 * 瀑布流里的一张本机图片
 */
public class FileReference {
	private String fileName;
	private String filePath;
	private int width;
	private int height;
	private int type;
	private String serverId;
	private String uuid;
	private String title;
	private String praise;
	private String comment;

	public FileReference(String fileName, String filePath, int width, int height, int type, String serverId,
			String uuid, String title, String praise, String comment) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.width = width;
		this.height = height;
		this.type = type;
		this.serverId = serverId;
		this.uuid = uuid;
		this.title = title;
		this.praise = praise;
		this.comment = comment;
	}

	public String getFilePath() {
		return filePath;
	}
}
