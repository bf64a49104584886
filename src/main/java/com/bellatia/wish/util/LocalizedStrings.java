/*
 * Holds the app's user-facing text as a table from upper-case keys to display strings, with an
 * optional override table that wins at lookup time. The static initializer fills defaultStrings
 * once, when the class loads, and finishes by setting overrideStrings to an empty map, so getText
 * works without any setup call. getText checks the override map first and falls back to the
 * defaults, while setOverrideStrings swaps in a whole new override map that takes effect on the
 * next lookup. Many values carry java.util.Formatter-style %s and %d specifiers that getText
 * returns unfilled.
 */
package com.bellatia.wish.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the class is used without an instance and all callers share the same
 * two maps.
 */
public class LocalizedStrings {
    /**
     * Filled only by the static initializer. Because HashMap.put replaces an existing mapping, a
     * key put twice keeps the value from its last put, which matters for several keys further
     * down.
     */
    private static Map<String, String> defaultStrings = new HashMap<String, String>();
    /**
     * Consulted before defaultStrings. Its declaration leaves it null, and the end of the
     * initializer sets it to an empty HashMap. setOverrideStrings can later replace it with any
     * map, including null, which getText tolerates.
     */
    private static Map<String, String> overrideStrings;

    static {

        // Values in this block are stored exactly as written and are never formatted here. Where a
        // value holds %s or %d, those follow java.util.Formatter syntax. Formatting one needs one
        // argument per specifier, in order, and %d must get an integer type; passing a String for
        // %d throws IllegalFormatConversionException.
        defaultStrings.put("BUTTON_CONFIRM","确认");
        defaultStrings.put("BUTTON_CANCEL","取消");
        defaultStrings.put("BUTTON_SAVE","保存");
        defaultStrings.put("NETWORK_PROBLEM", "亲，网络错误哦");
        // Takes one string, the name of the field, which replaces %s inside the tip.
        defaultStrings.put("PROPERTY_EMPTY_TIP", "亲，%s不能为空哦~");
        // Takes a field name and then two integers, the lower and the upper length bound, in that
        // order. With a name, 4 and 15, the result says that field's length must be between 4 and
        // 15.
        defaultStrings.put("PROPERTY_LENGTH_ERROR_TIP", "亲，%s的长度必须在%d-%d之间哦~");
        // Takes a field name and then one integer, the exact required length.
        defaultStrings.put("PROPERTY_LENGTH_ERROR_2_TIP", "亲，%s的长度必须为：%d位哦~");
        defaultStrings.put("PROPERTY_FORMAT_ERROR_TIP", "亲，%s的格式不正确哦~");
        defaultStrings.put("PROPERTY_NOT_DECIMAL_ERROR_TIP", "亲，%s只允许填入数字哦~");
        defaultStrings.put("WAIT_FOR_LOADING_TIP", "请等待加载完成才能继续");
        // The %s sits inside the bracket pair, so the action name passed in appears quoted within
        // the failure message.
        defaultStrings.put("REQUEST_ERROR_TIP", "亲，【%s】失败了哦，请稍后再试！");
        defaultStrings.put("REQUEST_SUCCESSFULLY_TIP", "%s成功");
        defaultStrings.put("RESEND_BUTTON_TITLE", "重新发送");
        // Takes the remaining seconds as an integer; for example, 30 gives the resend title
        // followed by (30). RESEND_BUTTON_TITLE above is the same title without a count.
        defaultStrings.put("RESEND_WAIT_BUTTON_TITLE", "重新发送(%d)");
        defaultStrings.put("RESEND_WAIT_TIP", "请等待%d秒后重新发送");
        defaultStrings.put("LOGOUT_CONFIRM_TITLE","确定退出登录？");
        defaultStrings.put("LOGOUT_CONFIRM_CONTENT","退出登录以后您的个人信息将不再显示");

        defaultStrings.put("MY_INFO_CELLPHONE_LABEL", "手机");
        defaultStrings.put("MY_INFO_NAME_LABEL", "昵称");
        defaultStrings.put("MY_INFO_INTRODUCTION_LABEL", "个性签名");
        defaultStrings.put("MY_INFO_USER_NAME_LABEL", "微愿号");
        defaultStrings.put("MY_INFO_BIRTHDAY_LABEL", "生日");
        defaultStrings.put("MY_INFO_SEX_LABEL", "性别");
        defaultStrings.put("APP_VERSION_LABEL", "版本号");
        defaultStrings.put("FEEDBACK_LABEL", "意见反馈");
        defaultStrings.put("FIND_PASSWORD_LABEL", "找回密码");
        defaultStrings.put("CLEAR_CACHE_LABEL", "清空缓存");
        defaultStrings.put("CONTACT_US_LABEL", "联系我们");
        defaultStrings.put("CURRENT_CITY_LABEL", "当前城市");
        defaultStrings.put("SEX_SHEET_TITLE", "选择性别");
        defaultStrings.put("SEX_MALE", "男");
        defaultStrings.put("SEX_FEMALE", "女");
        defaultStrings.put("NO_MESSAGE_TIP", "没有消息");
        defaultStrings.put("NO_MORE_MESSAGE_TIP", "已经没有更多消息");

        defaultStrings.put("NO_UPDATE_TIP","亲，当前App是最新版本哦");
        // Takes the newer version as a string, not a number, so a value like 2.1 is passed as
        // text.
        defaultStrings.put("TO_UPDATE_TIP","最新版本是%s，去更新体验更多优惠吧？");
        defaultStrings.put("SHARE_SUCCESSFUL_TIP", "分享成功");
        defaultStrings.put("SHARE_FAILED_TIP", "分享失败");
        defaultStrings.put("SHARE_CANCELED_TIP", "取消分享");

        defaultStrings.put("TITLE_LOADING", "加载中...");
        defaultStrings.put("VOTE_MESSAGE", "投票消息");
        defaultStrings.put("COMMENT_MESSAGE", "评论消息");
        defaultStrings.put("FOLLOW_MESSAGE", "关注消息");
        defaultStrings.put("SYSTEM_MESSAGE", "系统消息");
        defaultStrings.put("NO_UNREADMESSAGE_CLEAR", "亲，你没有未读消息");
        defaultStrings.put("CLEARMESSAGE_SUCCESS", "全部消息标记为已读");
        defaultStrings.put("SHARE_QRCODE_TIP", "长按识别二维码，告诉我你的选择");
        defaultStrings.put("SHARE_LABEL_WECHAT", "微信好友");
        defaultStrings.put("SHARE_LABEL_WECHAT_FRIEND", "朋友圈");
        defaultStrings.put("SHARE_LABEL_WEIBO", "微博");
        defaultStrings.put("SHARE_LABEL_QZONE", "QQ空间");
        defaultStrings.put("SHARE_LABEL_QQ_FRIEND", "QQ好友");
        defaultStrings.put("SHARE_LABEL_SAVE_TO_ALBUM", "保存图片");
        defaultStrings.put("SHARE_LABEL_COPY_URL", "复制链接");
        defaultStrings.put("QRCODE_SCANNING_TIP", "扫一扫上面的二维码，加我微愿");
        defaultStrings.put("QRCODE_SCANNING_BUTTON_TIP" , "扫一扫");

        // NO_CAMERA_TIP and NO_ALBUM_TIP are put a second time among the scan strings further
        // down. Those later values, which end with a different punctuation mark, are the ones the
        // map keeps.
        defaultStrings.put("NO_CAMERA_TIP", "亲，请允许微愿使用相机哦~");
        defaultStrings.put("NO_ALBUM_TIP", "亲，请允许微愿使用相册哦~");

        defaultStrings.put("SEND_VERCODE_TIP", "发送验证码(%d)");
        defaultStrings.put("NEXT_CONFIRM_BUTTON_TITLE", "下一步");

        // A later put under this same key replaces this value. Without an override, getText
        // therefore returns the later text for SETTING.
        defaultStrings.put("SETTING", "更多");

        defaultStrings.put("COMMENT_NONE_TIP", "快来抢沙发");

        defaultStrings.put("FEED_CREATE_SUCCESSFULLY_TITLE" , "创建微愿成功");
        defaultStrings.put("FEED_CREATE_SUCCESSFULLY_TIP" , "创建微愿成功了哦~");

        // Starts with a space so it can be appended straight after a vote count; for example, 12
        // followed by this value leaves a gap between the number and the unit.
        defaultStrings.put("VOTES_NUMBER_UNIT_TIP" , " 票");

        defaultStrings.put("SEARCH_USER_OR_LABEL_TIP", "搜索用户和标签");
        defaultStrings.put("USER_TIP", "用户");
        defaultStrings.put("LABEL_TIP", "标签");

        defaultStrings.put("HOT_TOPIC", "热门话题");
        defaultStrings.put("NO_DATA_TIP", "没有内容");
        defaultStrings.put("NO_MORE_DATA_TIP", "没有更多内容了");

        defaultStrings.put("TOPIC_DETAIL", "话题详情");
        defaultStrings.put("CREATE_FEED_JOIN_TOPIC", "发个微愿");

        defaultStrings.put("NO_CATEGORY_TIP", "没有分类");
        defaultStrings.put("NO_MORE_CATEGORY_TIP", "没有更多分类了");

        defaultStrings.put("DOUBLETAP_CHOSE_SINGLETP_DETAIL", "双击微愿即可投票，选择你喜欢的");
        defaultStrings.put("NO_VOTE_SELF", "亲， 您不能给自己投票");

        defaultStrings.put("ISSURE_DELETE_LABEL", "确认删除？");
        defaultStrings.put("WANT_DELETE_LABEL", "想要删除标签：【%s】么？");

        // The three MAX_ADD keys each take one integer, the largest number of items of that kind
        // allowed.
        defaultStrings.put("MAX_ADD_LABELS_NUMBER_TIP", "亲，标签最多只能添加%d个~");
        defaultStrings.put("MAX_ADD_STICKERS_NUMBER_TIP", "亲，贴纸最多只能添加%d个~");
        defaultStrings.put("MAX_ADD_WORD_ART_NUMBER_TIP", "亲，文字最多只能添加%d个~");

        defaultStrings.put("CREATE_LABEL_SUCCESS", "创建标签成功");
        defaultStrings.put("CREATE_LABEL_FILE", "创建标签失败");
        defaultStrings.put("CREATE_NEW_LABEL", "添加标签:%s");
        defaultStrings.put("INPUT_SEARCH_LABEL_TIP", "请输入搜索内容(暂不支持emoji）");
        defaultStrings.put("NO_SAME_LABEL", "不可添加两个相同的标签");
        defaultStrings.put("PLEASE_ADD_LABEL", "至少添加一个标签哦");
        defaultStrings.put("DELETE_HISTORY_SUCCESS", "清除历史记录成功");


        defaultStrings.put("ABOUT_US_LABEL", "关于微愿");
        defaultStrings.put("MY_VOTE_LABEL", "我的投票");
        defaultStrings.put("CLICK_TO_VIEW_TIP", "点击查看");
        defaultStrings.put("CLICK_TO_FIND_TIP", "点击找回");
        defaultStrings.put("CLICK_TO_FEEDBACK_TIP", "点击反馈");
        defaultStrings.put("CLICK_TO_CHANGE_TIP", "点击修改");

        defaultStrings.put("EDIT_PICTURE", "编辑图片");
        defaultStrings.put("ADD_LABEL_HISTORY", "添加历史");
        defaultStrings.put("CLEAR_ADD_HISTORY", "清除历史记录");
        defaultStrings.put("HOT_LABELS", "热门标签");
        defaultStrings.put("ADD_LABEL", "添加标签");

        defaultStrings.put("FOLLOW_LABEL_SUCCESSFUL", "订阅标签成功");
        defaultStrings.put("UNFOLLOW_LABEL_SUCCESSFUL", "取消订阅标签成功");

        defaultStrings.put("CONFIRM_UNFOLLOW_LABEL", "是否取消订阅");
        defaultStrings.put("FOLLOW_FEED_SUCCESSFUL", "收藏微愿成功");
        defaultStrings.put("UNFOLLOW_FEED_SUCCESSFUL", "取消收藏微愿成功");


        defaultStrings.put("WRONG_FORMAT_STRING", "亲，您输入的格式不对哦，必须为小写英文字母、数字和下划线组成。");
        defaultStrings.put("PLEASE_INPUT_SEARCH_STRING", "请输入搜索内容！");
        defaultStrings.put("PLEASE_ASK_VERCODE", "验证码错误！");


        defaultStrings.put("CHANGE_VALUE_SAVE_TITLE","确认");
        defaultStrings.put("CHANGE_VALUE_CANCEL_TITLE","取消");

        defaultStrings.put("CHANGE_VALUE_CONFIRM_TITLE", "确认取消？");
        defaultStrings.put("CHANGE_VALUE_CONFIRM_CONTENT", "取消以后，您做的修改将会消失，确认么？");
        // The two literals are joined with + into one value. Their \n escape is a real line break,
        // so the stored text spans two paragraphs.
        defaultStrings.put("EDIT_USER_NAME_TIP", "请输入5-15位的微愿号，只允许输入小写英文字母、数字和下划线，并且只能以小写英文字母开头。\n" +
                "微愿号可以用来登录，只能修改一次，并且不能和其他用户重复，好友可以使用微愿号搜索到您哦~");
        defaultStrings.put("EDIT_NAME_TIP", "请输入4-15位的昵称，昵称将显示到您的主页~");
        defaultStrings.put("EDIT_INTRODUCTION_TIP", "请输入不超过100位的个性签名，该签名将显示到您的主页~");
        defaultStrings.put("CHANGE_ABGLE_SUCCESS", "角度复位成功~");
        defaultStrings.put("REVOLVE_SUCCESS", "图片旋转成功~");
        defaultStrings.put("MIRROR_SUCCESS", "镜像成功~");
        defaultStrings.put("NOT_FIND_QQ_APP", "未安装手机QQ");
        defaultStrings.put("STICKER_TITLE", "添加贴纸");
        defaultStrings.put("STICKER_IS_NOT_LOADED_TIP", "亲，请等待贴纸加载完毕~");
        defaultStrings.put("PLEASE_WAIT_FEED_IMAGE_LAODED", "亲，请等待图片加载完毕哦~");
        defaultStrings.put("FEED_NOT_CREATE_SUCCESS", "亲，该微愿还未创建成功哦~");
        defaultStrings.put("PLEASE_WAIT_USER_LOGO_IMAGE_LAODED", "亲，请等待头像加载完毕哦~");

        // A later NO_NETWORK_TIP put replaces this wording, so getText does not return it by
        // default.
        defaultStrings.put("NO_NETWORK_TIP", "网络请求失败，请检查网络连接！");

        //引导
        defaultStrings.put("GUIDE_1_TITLE", "每日精选");
        // Each GUIDE number pairs a TITLE key with a DESC key. Both have the same numeric suffix,
        // from 1 to 5.
        defaultStrings.put("GUIDE_1_DESC", "轻点TA的微愿，展示你的选择");

        defaultStrings.put("GUIDE_2_TITLE", "一式一样");
        defaultStrings.put("GUIDE_2_DESC", "创新单图微愿，简约而不简单");

        defaultStrings.put("GUIDE_3_TITLE", "创建微愿");
        defaultStrings.put("GUIDE_3_DESC", "挑选收藏美图，作对比引投票");

        defaultStrings.put("GUIDE_4_TITLE", "美化图片");
        defaultStrings.put("GUIDE_4_DESC", "添加滤镜贴纸，让微愿更美好");

        defaultStrings.put("GUIDE_5_TITLE", "群组投票");
        defaultStrings.put("GUIDE_5_DESC", "选择你的好友，发起实时投票");

        //标签
        defaultStrings.put("LABEL_NAME_FORMAT", "#%s");

        // 主页
        defaultStrings.put("SYSTEM_FEEDS_TAB_TITLE", "精选");
        // Tab and title keys are separate entries even where their default text matches. An
        // override of one leaves the other unchanged.
        defaultStrings.put("SYSTEM_FEEDS_TITLE", "精选");

        defaultStrings.put("FOUND_TAB_TITLE", "发现");
        defaultStrings.put("FOUND_TITLE", "发现");

        defaultStrings.put("FOLLOWING_TAB_TITLE", "关注");
        defaultStrings.put("FOLLOWING_TITLE", "关注");

        defaultStrings.put("MINE_TAB_TITLE", "我的");
        defaultStrings.put("MINE_TITLE", "我的");


        // 完善资料
        defaultStrings.put("PROFILE_SAVED_SUCCESSFULLY_TIP", "亲，资料保存成功了哦~");
        defaultStrings.put("PROFILE_HEAD_IMAGE_SAVED_SUCCESSFULLY_TIP", "亲，更换头像成功了哦");
        defaultStrings.put("PROFILE_BG_IMAGE_SAVED_SUCCESSFULLY_TIP", "亲，更换背景成功了哦");
        defaultStrings.put("TEXT_FORMAT_ERROR_TIP", "您输入的格式不对哦，请重新输入~");

        defaultStrings.put("MAKE_SUGGESTION_CONFIM_TITLE", "确认提交？");
        defaultStrings.put("MAKE_SUGGESTION_CONFIM_CONTENT", "您确认要提交反馈么？");
        defaultStrings.put("MAKE_SUGGESTION_NO_CONTENT", "亲，输入意见以后才能提交哦~");
        defaultStrings.put("MAKE_SUGGESTION_SUCCESSFULLY_TIP", "意见提交成功，十分感谢您的反馈~");
        defaultStrings.put("CANCEL_PROFILE_CONFIRM_TITLE", "确认取消？");
        defaultStrings.put("CANCEL_PROFILE_CONFIRM_CONTENT", "取消以后，您做的修改将会消失，确认么？");

        // 淘吧
        defaultStrings.put("RETALS_TAB_TITLE_0" , "全部");
        // The RETALS_TAB_TITLE keys use suffixes 0 to 3, as do the TAB_TIP_INDEX keys below. A key
        // with any other suffix is absent, and getText returns null for it.
        defaultStrings.put("RETALS_TAB_TITLE_1" , "美食");
        defaultStrings.put("RETALS_TAB_TITLE_2" , "购物");
        defaultStrings.put("RETALS_TAB_TITLE_3" , "活动");

        defaultStrings.put("TAB_TIP_INDEX_0" , "点击顶端选择商场，下方进入商户主页");
        defaultStrings.put("TAB_TIP_INDEX_1" , "唯有爱与美食，不可辜负！");
        defaultStrings.put("TAB_TIP_INDEX_2" , "唯有爱与购物，不可辜负！");
        defaultStrings.put("TAB_TIP_INDEX_3" , "唯有爱与休闲，不可辜负！");

        // These three keys hold identical text as independent entries, so changing one leaves the
        // other two as they are.
        defaultStrings.put("TAB_TIP_DATASOURCE_2" , "谁，都不可辜负！");
        defaultStrings.put("TAB_TIP_DATASOURCE_3" , "谁，都不可辜负！");
        defaultStrings.put("TAB_TIP_DATASOURCE_4" , "谁，都不可辜负！");

        defaultStrings.put("TAB_TIP_DATASOURCE_5" , "请选择使用优惠券的商户");
        defaultStrings.put("TAB_TIP_DATASOURCE_6" , "点击查看您关注的商户");
        defaultStrings.put("TAB_TIP_DATASOURCE_7" , "各种品牌优惠券等你摇一摇");

        // 问卷
        defaultStrings.put("QUESTIONNAIRE_TAB_DESC", "今日剩余问卷次数：QUESTIONNAIRE_LEFT_NUMEBER，做问卷，得猫币，摇一摇！");

        // The QUESTIONNAIRE_TAB_DESC entry just above holds the literal token
        // QUESTIONNAIRE_LEFT_NUMEBER instead of a format specifier. String.format leaves that
        // token untouched, so a count appears only if the token is replaced as plain text. This
        // not-logged-in variant has no slot at all.
        defaultStrings.put("QUESTIONNAIRE_TAB_NOT_LOGIN_DESC", "登录以后可以提交问卷，得猫币，摇一摇！");

        // 摇一摇
        defaultStrings.put("SHAKE_BUTTON_TITLE", "参加摇一摇活动");
        defaultStrings.put("SHAKE_TITLE", "摇一摇");

        defaultStrings.put("TO_SHAKE_LABEL", "马上摇一摇，剩余%d次，本次免费");
        // Takes two integers, the remaining tries and then the cost per try. TO_SHAKE_LABEL just
        // above takes only the remaining count.
        defaultStrings.put("TO_SHAKE_LABEL_WITH_BELLENIX_POINTS", "马上摇一摇，剩余%d次，每次%d猫币");
        defaultStrings.put("TO_SHAKE_LABEL_NONE", "摇一摇机会用完了，明天继续吧");

        defaultStrings.put("SHAKE_DESC_LABEL", "摇一摇有机会获得");

        defaultStrings.put("CAN_NOT_SHOW_SHAKE", "亲，摇一摇出错咯，请稍后再试");

        defaultStrings.put("SHAKE_RULES_TITLE", "摇一摇规则");

        defaultStrings.put("USER_SHAKE_TIP", "恭喜您，摇到以下奖品哦");
        defaultStrings.put("NO_USER_SHAKE_TIP", "很遗憾，没有摇到奖品哦，请继续努力~");
        defaultStrings.put("REWARD_DIALOG_TITLE", "恭喜您摇中啦");

        // Takes an already formatted string, such as a countdown, rather than a number.
        defaultStrings.put("TO_SHAKE_LABEL_NOT_STARTED", "距离开始：%s");
        defaultStrings.put("TO_SHAKE_LABEL_EXPIRED", "摇一摇活动已结束");
        defaultStrings.put("SHAKE_BELLENIX_POINTS_CONFIRM_CONTENT", "本次摇一摇需要花费%d猫币，确认摇一摇么？");

        defaultStrings.put("TO_SHAKE_LABEL_NOT_START_TODAY_TITLE", "摇一摇马上开始：%s");
        // Takes an integer hour first and a string second. Swapping them makes %d receive a
        // String, and formatting then fails.
        defaultStrings.put("TO_SHAKE_LABEL_START_WAITING_HOUR_TITLE", "下次摇一摇%d点整，马上继续：%s");
        defaultStrings.put("TO_SHAKE_LABEL_EXPIRED_TODAY_TITLE", "今天已经结束，请明天继续：%s");

        defaultStrings.put("SHAKED_COUPONS_TIP", "已摇到的奖品>>");
        defaultStrings.put("SHAKED_COUPONS_DESC_LABEL", "您已经摇到的奖品");

        // Takes two integers, the amount needed and then the amount held. For example, 50 and 20
        // says 50 are needed while 20 are held.
        defaultStrings.put("BELLENIX_POINTS_NOT_ENOUGH_TIP", "亲，你的猫币不够哦，需要：%d猫币，您现有：%d猫币，快去做问卷得猫币吧！");
        // Takes two integers, the current balance and then the number of questionnaires still
        // available.
        defaultStrings.put("SHAKE_BELLENIX_POINTS_TIP", "您有%d猫币，做问卷得猫币，还可做%d份>>");

        // 支付
        defaultStrings.put("PAY_BUTTON_TITLE", "微愿支付");
        defaultStrings.put("COUPON_DETAIL_LABEL", "图文");

        // 会员
        defaultStrings.put("LOCAL_MEMBER_DESC_DEFAULT" , "一个品牌对应一个会员，在商家消费、回答商家问卷都可以积累会员，会员升级以后将有独享权益。\n" +
                "\n" +
                "猫粮：每个品牌的猫粮都是独立的，在该品牌的商家消费和回答问卷以后都可以获得该品牌的猫粮，猫粮积累以后可以升级会员级别。\n" +
                "\n" +
                "猫币：系统中的猫币都是统一的，猫币可以用于购买所有商家的优惠券。\n" +
                "\n" +
                "本品牌会员规则：\n" +
                "支付%d元获得%d猫币；\n" +
                "支付%d元获得%d个猫粮。");

        // Holds a download link rather than display text. It still goes through the same getText
        // lookup, so an override can replace it.
        defaultStrings.put("APP_DOWNLOAD_URL", "http://a.app.qq.com/o/simple.jsp?pkgname=com.bellatia.wish");
        // LOCAL_MEMBER_DESC_DEFAULT above takes four integers, given as two pairs of payment
        // amount and reward amount in the order they appear. This contact text has no specifiers.
        defaultStrings.put("CONTACT_US_TIP", "欢迎品牌和商场与我们合作，一起为用户提供更优质的服务！\n" +
                "\n" +
                "联系我们：contact@mail.example\n" +
                "\n" +
                "邮件请提供以下信息：公司名称、联系人和联系电话。\n" +
                "我们会尽快与您取得联系，谢谢！");
        // Uses a doubled backslash, so the stored text contains a backslash followed by the letter
        // n. Unlike EDIT_USER_NAME_TIP, it has no line break.
        defaultStrings.put("LOCAL_ACCOUNT_DESC_EDIT_USER_NAME", "请输入5-15位的微愿号，只允许输入小写英文字母、数字和下划线，并且只能以小写英文字母开头。\\n用户名可以用来登录，只能修改一次，并且不能和其他用户重复，好友可以使用用户名搜索到您哦~");
        defaultStrings.put("LOCAL_ACCOUNT_DESC_EDIT_NICK_NAME", "请输入3-12位的昵称，昵称将显示到您的主页~");
        defaultStrings.put("LOCAL_ACCOUNT_DESC_EDIT_INTRODUCTION", "请输入1-100位的说明，该说明将显示到您的主页~");

        defaultStrings.put("FEED_TITLE_TIP", "点击这里输入您的问题");

        defaultStrings.put("NO_FEEDS_TIP", "没有找到微愿");
        defaultStrings.put("NO_MORE_FEEDS_TIP", "已经没有更多微愿");

        defaultStrings.put("NO_USERS_TIP", "没有找到用户");
        defaultStrings.put("NO_MORE_USERS_TIP", "已经没有更多用户");

        defaultStrings.put("NO_COMMENTS_TIP", "没有评论");
        defaultStrings.put("NO_MORE_COMMENTS_TIP", "已经没有更多评论");

        defaultStrings.put("REPORT_FEED", "举报此微愿");
        defaultStrings.put("DO_NOT_LIKE_DELETE", "就是不喜欢");
        defaultStrings.put("NUDITY_DELETE", "色情");
        defaultStrings.put("VIOLENCE_DELETE", "暴力");
        defaultStrings.put("PROMOTION_DELETE", "垃圾营销");
        defaultStrings.put("POLITICS_DELETE", "政治敏感");
        defaultStrings.put("OTHER_DELETE", "其它");
        defaultStrings.put("ISSURE_REPORT_FEED", "是否确认举报此微愿");
        defaultStrings.put("REPORT_SUCCESS", "举报成功，非常感谢您的举报");

        // my message
        defaultStrings.put("MESSAGE_TYPE_SYSTEM" , "系统消息");
        // These MESSAGE_TYPE entries repeat the texts of VOTE_MESSAGE, COMMENT_MESSAGE and their
        // neighbours under separate keys. An override must name whichever key the caller actually
        // reads.
        defaultStrings.put("MESSAGE_TYPE_COMMENT" , "评论消息");
        defaultStrings.put("MESSAGE_TYPE_VOTE" , "投票消息");
        defaultStrings.put("MESSAGE_TYPE_FOLLOW" , "关注消息");
        defaultStrings.put("ISSURE_DELETE_MESSAGE", "确认删除消息？");
        defaultStrings.put("DO_DELETE_MESSAGE", "想要删除消息？ ");
        defaultStrings.put("DELETE", "删除");
        defaultStrings.put("IS_DELETE_SUCCESSED", "删除消息成功了哦~");
        defaultStrings.put("MESSAGE_TITLE","消息");
        defaultStrings.put("MY_MESSAGE","我的消息");
        defaultStrings.put("FEED_MESSAGE","微愿消息");

        defaultStrings.put("SELECT_OPERATING","选择操作");
        defaultStrings.put("FIND_USER_INFO","查看用户");

        // Each of these two keys holds a single letter, one per side.
        defaultStrings.put("LEFT_LABEL_TEXT" , "A");
        defaultStrings.put("RIGHT_LABEL_TEXT" , "B");

        defaultStrings.put("SEARCH_IMAGE_PLACEHOLDER" , "输入关键字，搜索强大图片库");

        defaultStrings.put("COPY_URL_SUCCESSFULLY_TIP" , "复制链接成功~");
        defaultStrings.put("SHARE_TO_TEXT" , "分享到：");
        defaultStrings.put("SHARE_TITLE_TEXT" , "分享微愿");
        defaultStrings.put("SHARE_MENU_TITLE" , "分享");

        //微信分享
        defaultStrings.put("WEIBO_SHARE_TITLE" , "#我的微愿，你做主#：《%s》，%s ");
        defaultStrings.put("WECHAT_FRIEND_SHARE_USER_MINE_TITLE" , "#我的微愿，你做主#：快来微愿关注我吧，点我：%s ");
        // The USER_OTHER share variants take two strings, a name and then another string. The
        // USER_MINE variants take only one.
        defaultStrings.put("WECHAT_FRIEND_SHARE_USER_OTHER_TITLE" , "#我的微愿，你做主#：我在微愿发现了一个好朋友：%s，点我：%s ");
        defaultStrings.put("WECHAT_TIMELINE_SHARE_USER_MINE_TITLE" , "#我的微愿，你做主#：快来微愿关注我吧，点我：%s ");
        defaultStrings.put("WECHAT_TIMELINE_SHARE_USER_OTHER_TITLE" , "#我的微愿，你做主#：我在微愿发现了一个好朋友：%s，点我：%s ");
        //QQ分享
        defaultStrings.put("QQ_SHARE_USER_MINE_TITLE", "#我的微愿，你做主#：快来微愿关注我吧，点我：%s ");
        defaultStrings.put("QQ_SHARE_USER_MINE_DESC", "#我的微愿，你做主#：我在微愿发了很多投票，快来关注我：%s ");
        defaultStrings.put("QQ_SHARE_USER_OTHER_TITLE", "#我的微愿，你做主#：我在微愿发现了一个好朋友：%s，点我：%s ");
        defaultStrings.put("QQ_SHARE_USER_OTHER_DESC", "#我的微愿，你做主#：我在微愿发现了一个好朋友：%s，点我：%s ");
        // For each share target, the FEED variants take two strings: the title shown in the
        // brackets, then a second string. The mine and other variants hold identical text here.
        defaultStrings.put("QQ_SHARE_FEED_MINE_TITLE", "#我的微愿，你做主#：《%s》，点击投票：%s ");
        defaultStrings.put("QQ_SHARE_FEED_MINE_DESC", "#我的微愿，你做主#：《%s》，点击投票：%s ");
        defaultStrings.put("QQ_SHARE_FEED_OTHER_TITLE", "#我的微愿，你做主#：《%s》，点击投票：%s ");
        defaultStrings.put("QQ_SHARE_FEED_OTHER_DESC", "#我的微愿，你做主#：《%s》，点击投票：%s ");
        //微博 分享
        defaultStrings.put("WEIBO_SHARE_FEED_MINE_TITLE" ,"#我的微愿，你做主#：《%s》，点击投票：%s ");
        defaultStrings.put("WEIBO_SHARE_FEED_OTHER_TITLE" ,"#我的微愿，你做主#：《%s》，点击投票：%s ");
        //QQ空间 分享
        defaultStrings.put("QZONE_SHARE_FEED_MINE_TITLE" ,"#我的微愿，你做主#：《%s》，点击投票：%s ");
        defaultStrings.put("QZONE_SHARE_FEED_MINE_DESC" ,"#我的微愿，你做主#：《%s》，点击投票：%s ");
        defaultStrings.put("QZONE_SHARE_FEED_OTHER_DESC" ,"#我的微愿，你做主#：《%s》，点击投票：%s ");
        defaultStrings.put("QZONE_SHARE_FEED_OTHER_TITLE" ,"#我的微愿，你做主#：《%s》，点击投票：%s ");
        //微博 分享
        defaultStrings.put("WEIBO_SHARE_USER_MINE_TITLE","#我的微愿，你做主#：快来微愿关注我吧，点我：%s ");
        defaultStrings.put("WEIBO_SHARE_USER_OTHER_TITLE","#我的微愿，你做主#：我在微愿发现了一个好朋友：%s，点我：%s ");
        //QQ空间 分享
        defaultStrings.put("QZONE_SHARE_USER_MINE_TITLE","#我的微愿，你做主#：快来微愿关注我吧，点我：%s ");
        defaultStrings.put("QZONE_SHARE_USER_MINE_DESC","#我的微愿，你做主#：我在微愿发了很多投票，快来关注我：%s ");
        defaultStrings.put("QZONE_SHARE_USER_OTHER_TITLE","#我的微愿，你做主#：我在微愿发现了一个好朋友：%s，点我：%s ");
        defaultStrings.put("QZONE_SHARE_USER_OTHER_DESC","#我的微愿，你做主#：我在微愿发现了一个好朋友：%s，点我：%s ");

        // Takes a single string and has no slot for a title.
        defaultStrings.put("FEED_ONE_EMOJI_NO_TITLE" ,"#我的微愿，你做主#：点击投票：%s ");

        defaultStrings.put("SCAN_SUCCESS_TIP" , "扫描成功！");
        defaultStrings.put("SCAN_FAIL_TIP" , "请扫描微愿提供的二维码！");
        defaultStrings.put("SCAN_BEGIN","扫一扫");
        defaultStrings.put("SCAN_LABEL","将取景框对准二维码，即可自动扫描。");
        defaultStrings.put("MY_INFO_QRCODE_LABEL","我的二维码");
        // Second put for NO_CAMERA_TIP and NO_ALBUM_TIP. These values replace the earlier ones and
        // are what getText returns by default.
        defaultStrings.put("NO_CAMERA_TIP","亲，请允许微愿使用相机哦。");
        defaultStrings.put("NO_ALBUM_TIP","亲，请允许微愿使用相册哦。");


        defaultStrings.put("GET_VERCODE","获取验证码");
        defaultStrings.put("FIND_PASSWORD_SUCCESS","密码重置成功，请重新登录哦");
        defaultStrings.put("CANCLE_FOLLOW","取消关注");
        // The %s sits inside the brackets and names the user who would be unfollowed.
        defaultStrings.put("ARE_YOU_SURE_CANCLE_FOLLOW","亲，您想要取消关注【%s】么？");

        defaultStrings.put("CANCLE_FOLLOW_SUCCESS","成功取消关注");
        defaultStrings.put("FOLLOW_SUCCESS","关注成功了哦，在【我的】中查看");


        defaultStrings.put("FEED_DETAIL", "微愿详情");
        defaultStrings.put("CREATE_OWNER_FEED", "创建您自己的微愿");
        defaultStrings.put("ADD_FEED_NEXT_BUTTON_TITLE", "下一步");
        defaultStrings.put("ADD_FEED_CONFIRM_BUTTON_TITLE", "创建微愿");

        defaultStrings.put("PLEASE_ENTUR_YOUR_QUESTION","亲，请先输入您的问题");

        defaultStrings.put("PLEASE_ADD_LEFTIMAGE","亲，请先添加左侧图1~");
        defaultStrings.put("PLEASE_ADD_RIGHTIMAGE","亲，请先添加右侧图2~");

        defaultStrings.put("ENSURE_CLOSE","确认关闭");

        defaultStrings.put("CLOSE_LOSE_CONTENT","关闭以后，填入的内容将会丢失，是否关闭？");
        defaultStrings.put("POST_IMAGE","上传图片");
        defaultStrings.put("PHOTO","拍照");
        defaultStrings.put("FROM_PHONE_ALBUM","从手机相册选择");

        defaultStrings.put("ADD_FEED_TIP",
                "选择的图片可以旋转方向、放大缩小和拖动位置。\n" +
                        "在这里创建您的微愿，用户们会给您投票哦！");
        defaultStrings.put("SEARCH_BEAUTY_IMAGE","搜索美图");
        defaultStrings.put("SEARCH_CONTENT","搜索内容");
        defaultStrings.put("LOADED_CAN_CHOOSE","亲，图片加载完毕才能选择哦~");

        // Replaces the earlier SETTING value, so getText returns this one unless an override
        // applies.
        defaultStrings.put("SETTING" , "设置");
        defaultStrings.put("PLEASE_LOGIN", "亲，请先登录哦~");
        defaultStrings.put("ISSURE_DELETE_FEED", "确认删除？");
        defaultStrings.put("WANT_DELETE_FEED", "想要删除微愿：【%s】么？");
        defaultStrings.put("DELETE_FEED_SUCCESS", "删除微愿成功了哦~");
        // Takes a user's name, which is placed before the possessive text.
        defaultStrings.put("USER_FEED", "%s的微愿");

        defaultStrings.put("ISSURE_DELETE_COMMENT", "确认删除？");
        defaultStrings.put("WANT_DELETE_COMMENT", "想要删除该评论？");
        defaultStrings.put("DELETE_COMMENT_SUCCESS", "删除评论成功了哦~");

        defaultStrings.put("COMMENT_TYPE_REPLY_YOU", "回复你");
        defaultStrings.put("COMMENT_TYPE_REPLY", "回复");
        defaultStrings.put("COMMENT_CAN_NOT_BE_EMPTY_TIP", "亲，请输入评论哦~");
        defaultStrings.put("COMMENT_TOO_LONG_TIP", "亲，评论长度不允许大于%d字哦~");
        // Repeats the previous put with the same value, so the map still ends with one entry for
        // this key. It takes one integer, the character limit.
        defaultStrings.put("COMMENT_TOO_LONG_TIP", "亲，评论长度不允许大于%d字哦~");
        defaultStrings.put("COMMENT_PLACEHOLDER", "请填写评论");
        // Takes the name of the user being replied to, placed right after the @.
        defaultStrings.put("COMMENT_PLACEHOLDER_REPLY", "回复@%s");


        defaultStrings.put("NOW", "现在");
        // SECOND, MINIUTE, HOUR and DAY each take one integer count; for example, 5 with MINIUTE
        // gives a five-minutes-ago text. NOW above has no specifier.
        defaultStrings.put("SECOND", "%d秒前");
        defaultStrings.put("MINIUTE", "%d分钟前");
        defaultStrings.put("HOUR", "%d小时前");
        defaultStrings.put("DAY", "%d天前");

        defaultStrings.put("MINE_BLANK_FEED_TIP",
                "赶紧创建自己的微愿吧~");

        defaultStrings.put("FRIEND_BLANK_FEED_TIP",
                "赶紧添加好友吧~");

        defaultStrings.put("FEED_CREATE_SUCCESSFULLY",
                "创建微愿成功了哦~");
        defaultStrings.put("FEED_CONTINUE_CREATE","继续创建");
        defaultStrings.put("SAVE_IMAGE_TO_ALBUM_SUCCESSFULLY","保存到相册微愿成功~");

        //微愿评论
        defaultStrings.put("COMMENT_ACTION_REPLY_USER","回复");
        defaultStrings.put("COMMENT_ACTION_VIEW_USER","查看用户");
        defaultStrings.put("COMMENT_ACTION_COPY_COMMENT","复制评论");
        defaultStrings.put("COMMENT_ACTION_DELETE_COMMENT","删除评论");
        defaultStrings.put("COPY_COMMENT_SUCCESSFULLY_TIP","复制评论成功~");
        // Holds only %d, so formatting it just renders the integer; for example, 7 gives 7.
        defaultStrings.put("COMMENETS_NUMBER_TIP" , "%d");

        defaultStrings.put("SEARCH_LABEL_PLACEHOLDER","搜索标签");
        defaultStrings.put("CONTACTS_FRIEND","通讯录好友");
        defaultStrings.put("WECHAT_FRIEND","微信好友");
        defaultStrings.put("WEIBO_FRIEND","微博好友");
        defaultStrings.put("QQ_FRIEND","QQ好友");
        defaultStrings.put("SHARE_TO_WECHAT_TITLE","我最近发现了一个好玩的应用“微愿”赶紧下载来玩吧");
        defaultStrings.put("SHARE_TO_WECHAT_DESCRIPTION","我最近发现了一个好玩的应用“微愿”赶紧下载来玩吧");
        defaultStrings.put("SHARE_TO_WEIBO_DESCRIPTION","我最近发现了一个好玩的应用“微愿”赶紧下载来玩吧  戳：%s ");
        defaultStrings.put("SHARE_TO_QQ_TITLE","我最近发现了一个好玩的应用“微愿”赶紧下载来玩吧");
        defaultStrings.put("SHARE_TO_QQ_DESCRIPTION","我最近发现了一个好玩的应用“微愿”赶紧下载来玩吧");
        defaultStrings.put("SHARE_MESSAGE_INFO","我在玩微愿，很好玩，你也一起来吧>>");

        defaultStrings.put("FOLLOW_FEED_BUTTON_TITLE", "收藏微愿");
        defaultStrings.put("UNFOLLOW_FEED_BUTTON_TITLE", "已收藏微愿");
        defaultStrings.put("FOLLOW_FEED_SUCCESSFULLY_TIP", "收藏微愿成功，请去我的->更多中查看~");
        defaultStrings.put("UNFOLLOW_FEED_SUCCESSFULLY_TIP", "取消收藏微愿成功了哦~");
        defaultStrings.put("VOTED_FEED_PAGE_TITLE", "投票过的微愿");
        defaultStrings.put("FOLLOW_FEED_PAGE_TITLE", "收藏的微愿");

        // Replaces the earlier NO_NETWORK_TIP value, so this is the wording getText returns by
        // default.
        defaultStrings.put("NO_NETWORK_TIP", "啊呀，网络不给力/(ToT)/~~");
        defaultStrings.put("NO_FRIEND_TIP", "没有好友");

        defaultStrings.put("ALREADY_JOIN_WISH", "已加入微愿");
        defaultStrings.put("INVITE_FRIEND_JOIN_WISH", "邀请通讯录好友加入微愿");

        defaultStrings.put("NEXT_LEVEL_TIP", "还差%d积分升至下一级");

        defaultStrings.put("GET_PHONE_CODE_1", "获取不到验证码？ ");
        defaultStrings.put("GET_PHONE_CODE_2", "点击接收语音验证码");
        defaultStrings.put("GET_PHONE_CODE_TITLE", "接收语音验证码");
        defaultStrings.put("GET_PHONE_CODE_INFO", "你将会收到含有语音验证码的电话");
        // Takes the cache size as a string, so the caller chooses the decimal places; for example,
        // "12.5" shows 12.5 before MB.
        defaultStrings.put("CONFIRM_CLEAN_CACHE", "缓存大小为%sMB，确认清理吗？");

        defaultStrings.put("HOW_TO_WEB_TITLE" , "关于微愿");
        defaultStrings.put("FEATURED_WEB_TITLE" , "关于微愿");

        // chat group
        defaultStrings.put("CHAT_GROUP" , "实时投票群组");
        defaultStrings.put("CHAT_GROUP_INFO", "群组信息");
        defaultStrings.put("MODIFY_GROUP_NAME_SUCCESS", "修改群聊名称成功");
        defaultStrings.put("ADD_CHAT_GROUP_USER", "添加群成员");
        defaultStrings.put("DELETE_CHAT_GROUP_USER", "删除群成员");
        defaultStrings.put("PLEASE_CHOOSE_FRIEND", "请选择好友...");
        defaultStrings.put("GROUP_NAME", "群聊名称");
        defaultStrings.put("NOT_DISTURB", "消息免打扰");
        defaultStrings.put("MESSAGE_DOCUMENT", "聊天文件");
        defaultStrings.put("CHAT_GROUP_SUCCESS", "群组创建成功");
        defaultStrings.put("ADD_USER_SUCCESS", "添加好友成功");
        defaultStrings.put("DELETE_USER_SUCCESS", "移除好友成功");
        defaultStrings.put("QUIT_CHAT_GROUP_SUCCESS", "退出群组成功");
        defaultStrings.put("DELETE_AND_QUIT", "删除并退出");
        defaultStrings.put("SURE_QUIT_CHAT_GROUP", "亲，是否确认退出群组，退出后将收不到任何信息");
        // Takes the member count as an integer, shown in parentheses after the label.
        defaultStrings.put("ALL_CHATGROUP_MEMBER", "全部群成员(%d)");
        defaultStrings.put("BEYOND_MAX_NUMBER", "亲，人数超过了最大数量，减少一个吧^_^");
        defaultStrings.put("ONLY_CREATE_MODIFY", "只有群主才能修改群公告");
        defaultStrings.put("CHAT_GROUP_CONFIRM", "确定");
        defaultStrings.put("EDIT_CHAT_GRUOUP_TIP", "请输入不超过20位的群名称~");
        // ADD_USER_SUCCESS and DELETE_USER_SUCCESS were already put with these same values, so
        // these two puts leave the map unchanged.
        defaultStrings.put("ADD_USER_SUCCESS", "添加好友成功");
        defaultStrings.put("DELETE_USER_SUCCESS", "移除好友成功");

        //关于微愿
        defaultStrings.put("HOW_TO_WEB_TITLE", "关于微愿");
        // HOW_TO_WEB_TITLE and FEATURED_WEB_TITLE repeat earlier puts with identical text, so the
        // map's contents do not change here.
        defaultStrings.put("FEATURED_WEB_TITLE", "关于微愿");

        // Chat Group Activity
        defaultStrings.put("CREATE_FEED_MESSAGE", "%s创建了一个微愿");
        // Takes two strings: the name of the user who took part first, then the name of the wish's
        // creator.
        defaultStrings.put("VOTE_FEED_MESSAGE", "%s参与了%s发起的微愿");
        //wish"1/99"
        defaultStrings.put("GROUP_FEED_TITLE", "%d/%d");
        //wish"奖励(12/100)
        defaultStrings.put("GROUP_FEED_SUB_TITLE", "奖励(%d/%d)");
        defaultStrings.put("NO_CHAT_GROUP_LABEL1", "老师告诉我");
        defaultStrings.put("NO_CHAT_GROUP_LABEL2", "就算不懂也不能空着(*☻-☻*)");
        defaultStrings.put("NO_CHAT_GROUP_LABEL3", "点击右上角“＋” 开始与好友进行私人交谈");
        defaultStrings.put("NO_CHAT_GROUP_LABEL4", "(你们首先需要相互关注)");
        defaultStrings.put("CREATE_CHAT_GROUP", "创建群组");
        defaultStrings.put("CREATE_NEW_GROUP_MESSAGE","%s新建了一个群聊");
        // Takes the inviting user first and the invited user second. REMOVE_SOMEONE_FROM_GROUP
        // below likewise puts the acting user first.
        defaultStrings.put("INVITE_FRIEND_JOIN_GROUP","%s邀请 %s 进入群聊");
        defaultStrings.put("REMOVE_SOMEONE_FROM_GROUP", "%s将 %s 移出群聊");
        // The second %s is wrapped in escaped double quotes, so the new group name appears in
        // quotation marks.
        defaultStrings.put("RESET_GROUP_NAME", "%s修改群聊名称为\"%s\"");
        defaultStrings.put("REPLY", "你可以回复:");
        defaultStrings.put("REMIX", "重新编辑");
        defaultStrings.put("NEW_FEED", "发新微愿");
        defaultStrings.put("WAIT_OTHER_VOTE", "等待你和其他好友投票...");
        defaultStrings.put("WATCH_LOGIN_CONFIRM1", "Gear手表登录确认");
        defaultStrings.put("WATCH_LOGIN_CONFIRM2", "即将在三星Gear手表登录微愿\n并连接你的个人信息、选出你喜欢的微愿");

        defaultStrings.put("ABOUT_US","关于微愿");
        defaultStrings.put("WISH_USER_AGREEMENT_RULE","微愿服务使用协议");
        defaultStrings.put("USER_AGREEMENT","用户协议");
        defaultStrings.put("LIKE_WISH","喜欢微愿,去评分");
        defaultStrings.put("SHARE_WISH_TO_FRIEND","将微愿推荐给好友");
        defaultStrings.put("MY_WISH_LIFE","我的微愿生活");
        // Holds a link rather than display text. Like APP_DOWNLOAD_URL, getText returns it as a
        // plain string.
        defaultStrings.put("USER_AGREEMENT_URL","http://www.app-site.example/user_agreement");
        defaultStrings.put("COMPANY_NAME","示例企业");
        defaultStrings.put("EMAIL","邮箱:contact@mail.example");
        defaultStrings.put("NOT_SUPPORT_EMOJI" , "亲，您输入的有表情，暂不支持哦~");
        defaultStrings.put("WORDART_IS_NOT_LOADED_TIP" , "亲,请等待图片加载完毕哦");
        defaultStrings.put("CONFIRM_BACK_TO_LASTPAGE","亲，返回上一页面会丢失涂抹效果");
        defaultStrings.put("CONFIRM_CANCLE_MOSAIC","亲，是否取消涂抹效果?");
        defaultStrings.put("CONFIRM_MOSAIC","完成涂抹");
        defaultStrings.put("SHOULD_SAVE_MOSAIC","请先保存您的涂抹");
        defaultStrings.put("WISH_APP","微愿");
        defaultStrings.put("DOWNLOAD_FAILED_AGAIN","亲，图片加载失败，请稍后再试~");
        defaultStrings.put("CREATE_STYLE_ONE","创建单图微愿");
        defaultStrings.put("CREATE_STYLE_TWO","创建双图微愿");
        defaultStrings.put("LABEL_SHARE_TITLE_WE_CHAT", "发现一个给力的话题：#%s ,速来围观！");
        defaultStrings.put("LABEL_SHARE_TITLE_WEI_BO", "发现一个给力的话题：#%s ,速来围观！点我：%s");
        defaultStrings.put("WEB_VIEW_SHARE_TITLE_WE_CHAT", "发现一个给力的页面：%s");
        defaultStrings.put("WEB_VIEW_SHARE_TITLE_QQ", "发现一个给力的页面：%s");
        defaultStrings.put("WEB_VIEW_SHARE_TITLE_WEI_BO", "快来：%s，表达自己的想法吧! 戳：%s");

        defaultStrings.put("WISH_COMMENT_TOTAL_REPLY","共%d条回复");
        // This value and COMMENTS_REPLY are HTML font markup with %s inside, so they show their
        // colours only where the text is rendered as HTML. This one takes a name and then the
        // comment text.
        defaultStrings.put("SINGLE_COMMENTS_REPLY","<font color='#fc5d5c'>%s: </font><font color='#000000'>%s</font>");
        // Takes the name of the user being replied to, shown after the @, and then the reply text.
        defaultStrings.put("COMMENTS_REPLY","<font color='#000000'>回复 </font><font color='#fc5d5c'>@%s</font><font color='#000000'>: %s");

        defaultStrings.put("WISH_EXPLORE_CHART", "排行榜");
        defaultStrings.put("WISH_EXPLORE_THEME", "主题");
        defaultStrings.put("WISH_EXPLORE_PROMOTION", "活动");
        defaultStrings.put("WISH_EXPLORE_CHOICE", "精选");
        defaultStrings.put("WISH_EXPLORE_WEEKLY", "周刊");
        defaultStrings.put("WISH_EXPLORE_INTO_PIT_GUIDE", "入坑指南");
        // Runs last, so until setOverrideStrings is called getText finds a non-null but empty
        // override map. The emptiness check in getText then sends every lookup to the defaults.
        overrideStrings = new HashMap<String, String>();
    }

    /**
     * Returns the override value if present, else the default, else null. It never formats, so
     * placeholders come back unfilled. For example, with overrides holding BUTTON_SAVE mapped to
     * X, getText of BUTTON_SAVE gives X, getText of BUTTON_CANCEL gives its default, and an
     * unknown key gives null.
     */
    public static String getText(String key) {

        // The null check covers setOverrideStrings(null), and the isEmpty check skips the lookup
        // in an empty map. A key mapped to null in the overrides counts as absent and falls
        // through to the default, so an override cannot blank out a default. Keys present only in
        // the overrides are returned as well.
        if(overrideStrings != null && !overrideStrings.isEmpty() && overrideStrings.get(key) != null)
            return overrideStrings.get(key);

        // Reached when no override applies. HashMap.get returns null for a key that was never put,
        // so a misspelt key gives null rather than throwing.
        return defaultStrings.get(key);

    }

    /**
     * Replaces the whole override table in one assignment and drops the previous overrides;
     * nothing is merged.
     */
    public static void setOverrideStrings(Map<String, String> overrides) {
        // Stores the caller's map itself, not a copy, so later changes the caller makes to that
        // map show up in getText results. Passing null or an empty map sends every lookup back to
        // the defaults.
        overrideStrings = overrides;
    }
}
