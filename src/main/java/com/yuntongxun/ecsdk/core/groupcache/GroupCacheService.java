/*
 * Entry point for cached group queries: queryCommand starts a query, and the two sync methods feed
 * each server response back so the next page can be fetched or the result delivered.
 */
package com.yuntongxun.ecsdk.core.groupcache;

import com.yuntongxun.ecsdk.ECManager;

public abstract interface GroupCacheService
{
  public abstract void clear();

  public abstract void queryCommand(int requestType, String paramString,
                                    ECManager.OnBaseListener listener);

  public abstract boolean syncOwnGroups(int responseCode,
                                                  String targetRequestId);

  public abstract boolean syncGroupMembers(int responseCode,String groupId,
                                                     String targetRequestId);

  public static abstract interface ServiceCallback
  {
    public abstract void onCacheUpdated(GroupCacheService service);
  }
}
