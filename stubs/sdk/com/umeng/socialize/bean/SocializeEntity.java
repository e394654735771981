// Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SocializeEntity): names the service a share went through.
package com.umeng.socialize.bean;

/**
 * 分享实体：所属服务的描述符
 */
public class SocializeEntity {
	private final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
