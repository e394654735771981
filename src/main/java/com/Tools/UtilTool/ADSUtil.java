/*
 * Turns an ad item or a module entry into a screen launch by building an Intent for the chosen
 * activity and starting it from the given Context. adsJump first reports the ad id to the stats
 * helper, then dispatches on the ad's type name to one jumpTo helper. Each helper reads ids or a
 * link from the ad's JSON type data into extras. jump does the same for module entries,
 * dispatching on a code and routing to needLogin when a login is required and the shared
 * AppApplication user is absent or lacks auth or uid. Link targets get their mocuz placeholders
 * replaced with device and user values before loading.
 */
package com.Tools.UtilTool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.Tools.QRCode.CaptureActivity;
import com.pridaLio.ConstString;
import com.pridaLio.XYLog;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Mods;
import com.pridania.focus.activity.GetNewsinformation;
import com.pridania.focus.activity.MoreMods;
import com.obnomex.convinient.activity.ConvClassficationActivity;
import com.obnomex.convinient.activity.ConvHappyActivity;
import com.obnomex.convinient.activity.ConvPhoneActivity;
import com.obnomex.convinient.activity.ConvPicActivity;
import com.obnomex.convinient.activity.ConvRingActivity;
import com.obnomex.convinient.activity.ConvWebActivity;
import com.obnomex.groupon.acty.GrouponCategoryActy;
import com.obnomex.groupon.acty.GrouponIndexActy;
import com.obnomex.groupon.item.GrouponCatalogItem;
import com.obnomex.usecenter.acty.SignActy;
import com.obnomex.usecenter.acty.View_info_login;
import com.obnomex.usecenter.utils.CustomToast;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.activity.MainActivity;
import com.brivotra.fangchan.acty.FangChan_Index_Acty;
import com.brivotra.games.acty.Game_Detial_Activity;
import com.brivotra.games.acty.Game_ZT_DetialActivity;
import com.brivotra.games.acty.NewArrivalsActivity;
import com.brivotra.huodong.HuoDongInfoActivity;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.newbbs.acty.Bbs_theme_Acty;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.mocuz.daganyu.R;

/**
 * Stateless holder of static navigation helpers. Every method reads the current user through
 * AppApplication at call time, so results depend on login state at the moment of the tap.
 */
public class ADSUtil {

    /**
     * 跳转广告到的位置
     */
    public static void adsJump(AvertBean item, Context context) {
        // Any failure in the stats call is logged and swallowed, so a reporting error never stops
        // the jump below.
        try {
            ContentData.sendGuangGaoNum(item.getAd_id());
        } catch (Exception e) {
            LogTools.printLog("广告统计 is:" + e.toString());
        }

        // The type name picks exactly one helper. A type name matching none of these eight values
        // does nothing beyond the stats call above.
        if (item.getTypename().equals("thread_info")) {
            jumpToThreadInfo(item, context);
        } else if (item.getTypename().equals("news_info")) {
            // 新闻
            jumpToNewsInfo(item, context);
        } else if (item.getTypename().equals("app_info")) {
            // 游戏
            jumpToAppInfo(item, context);
        } else if (item.getTypename().equals("news_list")) {
            // 新闻
            jumpToNewsList(item, context);
        } else if (item.getTypename().equals("app_list")) {
            // 游戏
            jumpToAppList(item, context);
        } else if (item.getTypename().equals("link")) {
            // Opens the ad's external link in the web view screen, after filling its placeholders.
            jumpToLink(item, context);
        } else if (item.getTypename().equals("topic")) {
            // Opens a topic detail screen keyed by the numeric id in the type data.
            jumpToTopics(item, context);
        } else if (item.getTypename().equals("forum_activity")) {
            // Opens an event, which goes to one of two screens depending on the type data's type
            // field.
            jumpToHuoDong(item, context);
        }
    }

    /**
     * Casts context to Activity, so the caller must pass an Activity here or the cast throws
     * before anything is started.
     */
    public static void jumpToTopics(AvertBean item, Context context) {
        Intent intent = new Intent((Activity) context, Game_ZT_DetialActivity.class);

        try {
            // optInt yields 0 when "id" is missing or not numeric, so a bad ad still opens the
            // screen with tid "0".
            int id = item.getTypedata().optInt("id");

            // The topic id travels as a String extra, not an int, e.g. id 57 becomes "57".
            intent.putExtra("tid", id + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The ad name is preferred as the title; the ad's own title is the fallback when the name
        // is empty.
        intent.putExtra("title", StringUtils.isEmpty(item.getAd_name()) ? item.getTitle() : item.getAd_name());
        context.startActivity(intent);
    }

    /**
     * Also casts context to Activity, so a non-Activity context fails here.
     */
    public static void jumpToAppList(AvertBean item, Context context) {
        Intent intent = new Intent((Activity) context, NewArrivalsActivity.class);

        try {
            // optString returns an empty string when "id" is absent, so catid is then empty rather
            // than null.
            String id = item.getTypedata().optString("id");

            intent.putExtra("catid", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike jumpToTopics, there is no fallback to the ad title here; an empty ad name gives
        // an empty title.
        intent.putExtra("title", item.getAd_name());
        context.startActivity(intent);

    }

    /**
     * Only the product id is passed; no title extra is set for this screen.
     */
    public static void jumpToAppInfo(AvertBean item, Context context) {
        Intent intent = new Intent((Activity) context, Game_Detial_Activity.class);
        try {
            String id = item.getTypedata().optString("id");
            intent.putExtra("pid", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

    /**
     * Builds a forum thread screen from the numeric id in the type data, using a fixed resource
     * string as the screen name.
     */
    public static void jumpToThreadInfo(AvertBean item, Context context) {
        Intent intent = new Intent(context, Bbs_Detial_Web_Acty.class);

        // Defaults stand in if parsing fails: tid 0 and an empty text extra.
        int tid = 0;
        String tidtype = "";
        try {
            // getString throws if "id" is missing, and parseInt throws on non-digits such as
            // "12a". Either way the catch keeps tid at 0.
            tid = Integer.parseInt(item.getTypedata().getString("id"));
            // Set after the parse, so a parse failure also leaves the text extra empty even when
            // the ad has a title.
            tidtype = item.getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.putExtra("tid", tid);
        // The name extra is always the localized focus label, not anything from the ad.
        intent.putExtra("name", context.getResources().getString(R.string.index_focus));
        intent.putExtra("text", tidtype);
        context.startActivity(intent);
    }

    /**
     * Opens a news article by numeric id; a missing or non-numeric id sends nid 0.
     */
    public static void jumpToNewsInfo(AvertBean item, Context context) {
        Intent intent = new Intent(context, GetNewsinformation.class);

        int tid = 0;
        try {
            tid = Integer.parseInt(item.getTypedata().getString("id"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.putExtra("nid", tid);
        context.startActivity(intent);

    }

    /**
     * The ad item is not read; a news list ad just returns to the main screen.
     */
    public static void jumpToNewsList(AvertBean item, Context context) {
        Intent intent = new Intent(context, MainActivity.class);

        context.startActivity(intent);

    }

    /**
     * 跳转到外链广告
     */
    public static void jumpToLink(AvertBean item, Context context) {
        // Loads the ad link in the in-app web view and passes the ad's welcome flag through.
        Intent intent = new Intent(context, ClearWebViewActivity.class);

        // Stays null when the type data has no "link" key; a null URL extra is then passed on.
        String link = null;
        try {
            link = item.getTypedata().getString("link");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placeholder tokens looked for in the link; each index pairs with the same index in
        // replacemsg.
        String msg[] = new String[]{
                "mocuzdevicetype", "mocuzuniqueid", "mocuzmac",
                "mocuzuid", "mocuzusername", "mocuzchannelid"};

        // Empty unless a user is logged in with a non-empty uid or username.
        String uid = "";
        String username = "";
        if (AppApplication.getUserItem() != null && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())) {
            uid = AppApplication.getUserItem().getUid();
        }

        if (AppApplication.getUserItem() != null && !TextUtils.isEmpty(AppApplication.getUserItem().getUsername())) {
            username = AppApplication.getUserItem().getUsername();
        }
        // Values that stand in for each token, in the same order as msg. Here the channel value is
        // the fixed "1", whereas jump uses ConstString.ChannelId.
        String replacemsg[] = new String[msg.length];
        replacemsg[0] = "android";
        replacemsg[1] = Util.getIMEI();
        replacemsg[2] = Util.getMacAddress();
        replacemsg[3] = uid;
        replacemsg[4] = username;
        replacemsg[5] = "1";

        // Placeholders are replaced only for a non-null link and a user with both uid and
        // username. Otherwise the link is opened with its tokens left in place.
        if (link != null && AppApplication.getUserItem() != null && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                && !TextUtils.isEmpty(AppApplication
                .getUserItem().getUsername())) {
            // Each token found is replaced at every occurrence. For example,
            // "u=mocuzuid&n=mocuzusername" with uid "42" and username "bob" becomes "u=42&n=bob".
            for (int i = 0; i < msg.length; i++) {
                // A token not in the link is skipped, so links without placeholders pass through
                // unchanged.
                int index = link.indexOf(msg[i]);
                if (index != -1) {
                    int s = link.indexOf(msg[i]);
                    link = link.replace(msg[i], replacemsg[i]);
                }
            }
        }

        XYLog.i("url", "msg" + link);

        intent.putExtra("URL", link);

        // An empty ad name falls back to a fixed "external link" title.
        if (TextUtils.isEmpty(item.getAd_name())) {
            intent.putExtra("title", "外部链接");
        } else {
            intent.putExtra("title", item.getAd_name());
        }

        // Type 0 and the isWelcome flag are read by the web view screen; isWelcome comes straight
        // from the ad item.
        intent.putExtra("type", 0);
        intent.putExtra("isWelcome", item.isWelcome());
        context.startActivity(intent);
    }

    /**
     * Routes a module entry by its code. position is not read.
     */
    public static void jump(Context context, Mods item, int position) {
        LogTools.printLog("jump", "msg" + item.getRequiredlogin() + ";code is:" + item.getCode());
        // Login gate: a module that needs login with no user object opens the login screen and
        // stops. Code 2011 is exempt because its own branch shows a toast instead. This gate means
        // every later branch that reads getUserItem() under requiredlogin "1" has a non-null user.
        if ("1".equals(item.getRequiredlogin()) && AppApplication.getUserItem() == null && !"2011".equals(item.getCode())) {
            needLogin(context);// 未登录
            return;
        }
        // First chain of codes. Each code opens one screen, and behind a required login it also
        // needs non-empty auth and uid. A user object lacking either still gets the login screen.
        if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("1002")) {

            if (item.getRequiredlogin().equals("1")) {
                // Auth and uid are checked separately from the null check above, since a user
                // object may exist without a valid session.
                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                        ) {
                    Intent intent = new Intent(context, MoreMods.class);
                    context.startActivity(intent);
                } else {
                    needLogin(context);
                }

            } else {
                Intent intent = new Intent(context, MoreMods.class);
                context.startActivity(intent);
            }
        } else if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("2001")) {
            // Same gated pattern as 1002, here for code 2001; only the target activity differs
            // between these branches.
            if (item.getRequiredlogin().equals("1")) {
                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                        && item.getRequiredlogin().equals("1")) {
                    Intent intent = new Intent(context, GrouponIndexActy.class);
                    context.startActivity(intent);
                } else {
                    needLogin(context);
                }

            } else {
                Intent intent = new Intent(context, GrouponIndexActy.class);
                context.startActivity(intent);
            }

        } else if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("2002")) {
            if (item.getRequiredlogin().equals("1")) {
                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                        && item.getRequiredlogin().equals("1")) {
                    Intent intent = new Intent(context, ConvPhoneActivity.class);
                    context.startActivity(intent);
                } else {
                    needLogin(context);
                }

            } else {
                Intent intent = new Intent(context, ConvPhoneActivity.class);
                context.startActivity(intent);
            }

        } else if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("2003")) {
            if (item.getRequiredlogin().equals("1")) {
                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                        && item.getRequiredlogin().equals("1")) {
                    Intent intent = new Intent(context, ConvClassficationActivity.class);
                    context.startActivity(intent);
                } else {
                    needLogin(context);
                }

            } else {
                Intent intent = new Intent(context, ConvClassficationActivity.class);
                context.startActivity(intent);
            }

        } else if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("2004")) {
            if (item.getRequiredlogin().equals("1")) {
                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                        && item.getRequiredlogin().equals("1")) {
                    Intent intent = new Intent(context, ConvWebActivity.class);
                    context.startActivity(intent);
                } else {
                    needLogin(context);
                }

            } else {
                Intent intent = new Intent(context, ConvWebActivity.class);
                context.startActivity(intent);
            }

        } else if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("2007")) {
            if (item.getRequiredlogin().equals("1")) {
                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                        && item.getRequiredlogin().equals("1")) {
                    Intent intent = new Intent(context, ConvHappyActivity.class);
                    context.startActivity(intent);
                } else {
                    needLogin(context);
                }

            } else {
                Intent intent = new Intent(context, ConvHappyActivity.class);
                context.startActivity(intent);
            }

        } else if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("2008")) {
            if (item.getRequiredlogin().equals("1")) {
                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                        && item.getRequiredlogin().equals("1")) {
                    Intent intent = new Intent(context, ConvRingActivity.class);
                    context.startActivity(intent);
                } else {
                    needLogin(context);
                }

            } else {
                Intent intent = new Intent(context, ConvRingActivity.class);
                context.startActivity(intent);
            }

        } else if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("2009")) {
            if (item.getRequiredlogin().equals("1")) {
                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                        && item.getRequiredlogin().equals("1")) {
                    Intent intent = new Intent(context, ConvPicActivity.class);
                    context.startActivity(intent);
                } else {
                    needLogin(context);
                }

            } else {
                Intent intent = new Intent(context, ConvPicActivity.class);
                context.startActivity(intent);
            }

        } else if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("2010")) {
            if (item.getRequiredlogin().equals("1")) {
                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                        && item.getRequiredlogin().equals("1")) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    context.startActivity(intent);
                } else {
                    needLogin(context);
                }

            } else {
                Intent intent = new Intent(context, CaptureActivity.class);
                context.startActivity(intent);
            }

        }
        // A separate if chain rather than an else. The codes here differ from those above, so at
        // most one branch in either chain runs for a given code, and an unknown code opens
        // nothing.
        if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("1001")) {
            // Code 1001 opens the entry's data as a URL in the web view. This gated path needs no
            // null check on the user, because the gate at the top already returned for a null
            // user.
            if (item.getRequiredlogin().equals("1")) {

                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                        && item.getRequiredlogin().equals("1")) {
                    Intent intent = new Intent(context, ClearWebViewActivity.class);

                    String link = null;
                    try {
                        // The entry's data is taken as the raw link with mocuz placeholders.
                        link = item.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unlike jumpToLink, the device, id and mac tokens are always replaced here,
                    // whatever the login state.
                    link = link.replace("mocuzdevicetype", "android");
                    link = link.replace("mocuzuniqueid", Util.getIMEI());
                    link = link.replace("mocuzmac", Util.getMacAddress());
                    // User tokens are replaced only when a value exists. An empty uid leaves
                    // "mocuzuid" literally in the link.
                    if (!TextUtils.isEmpty(AppApplication.getUserItem().getUid())) {
                        String uid = AppApplication.getUserItem().getUid();
                        link = link.replace("mocuzuid", uid);
                    }

                    if (!TextUtils.isEmpty(AppApplication.getUserItem().getUsername())) {
                        String username = AppApplication.getUserItem().getUsername();
                        link = link.replace("mocuzusername", username);
                    }

                    // The channel token takes the configured channel id rather than the fixed "1"
                    // used by jumpToLink.
                    link = link.replace("mocuzchannelid", ConstString.ChannelId);

                    XYLog.i("url", "msg" + link);

                    intent.putExtra("URL", link);
                    // show is true only for module links. isWelcome is always false here, because
                    // a module tap never comes from the welcome flow.
                    intent.putExtra("show", true);

                    if (TextUtils.isEmpty(item.getName())) {
                        intent.putExtra("title", "外部链接");
                    } else {
                        intent.putExtra("title", item.getName());
                    }
                    intent.putExtra("type", 0);

                    intent.putExtra("isWelcome", false);
                    context.startActivity(intent);
                } else {
                    needLogin(context);
                }

            } else {
                // Ungated path: same link building, but the user may be absent, so each user field
                // read checks for null first.
                Intent intent = new Intent(context, ClearWebViewActivity.class);

                String link = null;
                try {
                    link = item.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                link = link.replace("mocuzdevicetype", "android");
                link = link.replace("mocuzuniqueid", Util.getIMEI());
                link = link.replace("mocuzmac", Util.getMacAddress());
                // With no user logged in, "mocuzuid" and "mocuzusername" remain unreplaced in the
                // URL.
                if (AppApplication.getUserItem() != null && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())) {
                    String uid = AppApplication.getUserItem().getUid();
                    link = link.replace("mocuzuid", uid);
                }

                if (AppApplication.getUserItem() != null && !TextUtils.isEmpty(AppApplication.getUserItem().getUsername())) {
                    String username = AppApplication.getUserItem().getUsername();
                    link = link.replace("mocuzusername", username);
                }

                link = link.replace("mocuzchannelid", ConstString.ChannelId);
                XYLog.i("url", "msg" + link);
                intent.putExtra("URL", link);
                if (TextUtils.isEmpty(item.getName())) {
                    intent.putExtra("title", "外部链接");
                } else {
                    intent.putExtra("title", item.getName());
                }
                intent.putExtra("type", 0);
                intent.putExtra("show", true);

                intent.putExtra("isWelcome", false);
                context.startActivity(intent);
            }


        } else if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("1003")) {
            // Code 1003 opens a forum board whose id is the entry's data.
            if (item.getRequiredlogin().equals("1")) {

                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                        && item.getRequiredlogin().equals("1")) {
                    Intent intent = new Intent(context, Bbs_theme_Acty.class);

                    // Precondition: data must be a decimal integer string. parseInt is not caught
                    // here, so any other value throws out of jump.
                    intent.putExtra("fid", Integer.parseInt(item.getData()));
                    intent.putExtra("name", item.getName());
                    context.startActivity(intent);
                } else {
                    needLogin(context);
                }

            } else {

                // Ungated forum path; it parses the same data, so it has the same integer
                // requirement.
                Intent intent = new Intent(context, Bbs_theme_Acty.class);

                intent.putExtra("fid", Integer.parseInt(item.getData()));
                intent.putExtra("name", item.getName());
                XYLog.i("jsoup", "msg---" + item.getData());
                context.startActivity(intent);


            }

        } else if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("2011")) {
            //签到
            if (AppApplication.userItem != null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                // Check-in is allowed whenever a user with non-empty auth exists, regardless of
                // the module's requiredlogin value.
                Intent intent = new Intent(context, SignActy.class);
                context.startActivity(intent);
            } else {
                // Without a session the user only gets a toast; the login screen is not opened in
                // this case.
                CustomToast.showToast(AppApplication.getMyContext(),"暂未登录!");
            }
        } else if (!TextUtils.isEmpty(item.getCode()) && item.getCode().equals("2013")) {
            // Code 2013 uses the same gated pattern as the codes in the first chain.
            if (item.getRequiredlogin().equals("1")) {

                if (!TextUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        && !TextUtils.isEmpty(AppApplication.getUserItem().getUid())
                        && item.getRequiredlogin().equals("1")) {
                    Intent intent = new Intent(context, FangChan_Index_Acty.class);

                    context.startActivity(intent);

                } else {
                    needLogin(context);
                }

            } else {
                Intent intent = new Intent(context, FangChan_Index_Acty.class);

                context.startActivity(intent);


            }

        }
    }

    /**
     * Opens an event from the ad's type data. The whole body sits in one try, so a failure in any
     * step opens nothing at all.
     */
    public static void jumpToHuoDong(AvertBean item, Context context) {
        try {
            // optString gives an empty string when "type" is absent; that empty value later
            // decides both the screen and the type extra.
            String types = item.getTypedata().optString("type");
            // getString throws on a missing "tid" and parseInt throws on non-digits, so either
            // aborts the jump.
            int tid = Integer.parseInt(item.getTypedata().getString("tid"));

            // A missing "eventid" also aborts the jump, because getString throws.
            String eventid = item.getTypedata().getString("eventid");

            Intent intent;
            // Only the type value "2" opens the event info screen; anything else, including empty,
            // opens the thread web screen.
            if ("2".equals(types)) {
                intent = new Intent(context, HuoDongInfoActivity.class);
            } else {
                intent = new Intent(context, Bbs_Detial_Web_Acty.class);
            }

            intent.putExtra("tid", tid);
            intent.putExtra("islink", "1");
            // An empty type is sent as "0", so the receiver always gets a non-empty type string.
            if (StringUtils.isEmpty(types)) {
                intent.putExtra("type", "0");
            } else {
                intent.putExtra("type", types);
            }
            // islink, type and eventid are all sent as Strings, while tid is sent as an int.
            intent.putExtra("eventid", eventid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the group-buy index filtered by the catalog flag when one is set; otherwise it opens
     * the category list.
     */
    public static void grouponIndexJump(Context context, GrouponCatalogItem item) {
        // A null or empty flag counts as unset, so the category screen is opened without extras.
        if (!TextUtils.isEmpty(item.getFlag())) {
            Intent intent = new Intent(context, GrouponIndexActy.class);
            intent.putExtra("catalog_flag", item.getFlag());
            intent.putExtra("name", item.getName());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, GrouponCategoryActy.class);
            context.startActivity(intent);
        }

    }

    /**
     * Opens the login screen; it takes no callback, so callers simply stop after calling it.
     */
    private static void needLogin(Context context) {
        Intent intent = new Intent(context, View_info_login.class);
        context.startActivity(intent);
    }
}
