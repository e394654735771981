// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.core.storage.StorageBase): the base of the SDK's table helpers.
package com.yuntongxun.ecsdk.core.storage;

/** 存储基类 */
public class StorageBase {
}
