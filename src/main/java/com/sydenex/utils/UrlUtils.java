/*
 * Holds the relative endpoint paths of the backend API as public static strings, grouped by
 * feature under short comments, for callers to join onto a base address. They are not final, so
 * any code can reassign a path at runtime and every later reader sees the new value. Most paths
 * have no trailing slash. The few that do end in one, so any text concatenated after them becomes
 * a further path segment rather than part of the last one. Case is kept exactly as written and
 * differs between groups.
 */
package com.sydenex.utils;

/**
 * 定义一些url的摘要信息
 * 
 */
public class UrlUtils {

	// 用户相关
	// 验证用户手机是否注册
	public static String USERINFO_ISEXISTPHONE = "userInfo/isExistPhone";
	// 获取用户信息
	public static String USERINFO_GETUSERINFO = "userInfo/getUserInfo";
	// 获取用户信息(包含动态)
	public static String USERINFO_GETUSERINFO2 = "userInfo/getUserInfoAbout";
	/**
	 * Path for getUserStuts: like BROADCAST_PLAYURL, it ends in a slash, so a value appended to it
	 * forms the next segment.
	 */
	public static String USERINFO_GETUSERSTUTS = "userInfo/getUserStuts/";
	// 编辑修改用户信息
	public static String USERINFO_EDITUSERINFO = "userInfo/editUserInfo";
	// 查询好友
	public static String USERINFO_FINDFRIENDBYSOMETHING = "userInfo/findFriendBySomeThing";
	// 通过code查询好友
	public static String USERINFO_FINDUSERBYCODE = "userInfo/findUserByCode";
	// 增加好友
	public static String USERINFO_ADDFRIEND = "userFriend/addFriend";
	/**
	 * Request path under the same userInfo prefix as the other user endpoints, with its final word
	 * in lower case as written.
	 */
	public static String USERINFO_GETWORKSANDDYNAMICANDLOVE = "userInfo/getWorksAndDynamicAndlove";

	// 地址相关
	// 查询地址树
	public static String SYSADDRESS_GETTREE = "sysAddress/getTree";
	// 通过地址code查询地址
	public static String SYSADDRESS_GETLOCALCITY = "sysAddress/getLocalCity";
	// 通过定位返回当前所在城市
	public static String SYSADDRESS_GETUSERCITY = "sysAddress/getUserCity";

	// 获取广告
	public static String VIDEOADVERTISEMENT_GET = "videoAdvertisement/get";

	// 获取广播分类
	public static String BROADCAST_GETVIDEOLIST = "broadcast/getVideoList";
	// 通过分类code获取视频列表
	public static String BROADCAST_GETVIDEOBYLIVENUM = "broadcast/getVideoByliveNum";
	/**
	 * Trailing slash: a value concatenated here becomes its own path segment after playUrl.
	 */
	public static String BROADCAST_PLAYURL = "broadcast/playUrl/";

	/**
	 * The RenderServices prefix starts with a capital letter, unlike the other prefixes, and
	 * userFriend and userfriend are both used above, so copy the casing exactly when adding paths.
	 */
	public static String RENDERSERVICES_GETVIDEOINFOBYCITY = "RenderServices/getVideoInfoByCity";
	/**
	 * Shares the capitalized RenderServices prefix with the entry above.
	 */
	public static String RENDERSERVICES_SELECTFIVEPOINTFORINDEX = "RenderServices/selectFivePointForIndex";
	// 直播分类列表
	public static String LIVEROOM_GETLIVEROOMLIST = "liveRoom/getLiveRoomList";

	// 问题（访问）
	public static String QUESTIONINFO_GETONEQ = "questionInfo/getOneQ";
	// 根据问题类型获取下一个问题
	public static String QUESTIONINFO_GETQLIST = "questionInfo/getQList";

	// 意见反馈
	public static String FEEDBACK_GETMYLIST = "feedBack/getMyList";

	// 获取短信
	public static String GETSMS_SMSCODE = "getSms/smsCode";

	// 上传图片
	public static String PUSH_UPIMAGEAFTER = "push/upImageAfter";

	// 动态评价相关
	// 保存动态评价
	public static String DYNAMICAPPRAISE_SAVEAPPRAISE = "dynamicAppraise/saveAppraise";
	// 获取动态评价
	public static String DYNAMICAPPRAISE_GETAPPRAISE = "dynamicAppraise/getAppraise";

	// 视频动态
	// 增加作品动态
	public static String VIDEODYNAMIC_ADDDYNAMIC = "videoDynamic/addDynamic";
	// 查询作品动态列表
	public static String VIDEODYNAMIC_GETDYNAMICLIST = "videoDynamic/getdynamicList";
	// 查询作品列表
	public static String VIDEODYNAMIC_GETWORKSLIST = "videoDynamic/getWorksList";
	// /视频动态评论
	public static String VIDEODYNAMIC_SAVEVIDEODYNAMIC = "videoDynamic/saveVideoDynamic";

	// 微播+关注
	public static String USERFRIEND_GETWEIBOSHIDYNAMIC = "userfriend/getWeiboShiDynamic";
	// 微播+粉丝
	public static String USERFRIEND_GETFANSLIST = "userfriend/getFansList";
	// 微播+关注
	public static String USERFRIEND_GETFOCUSLIST = "userfriend/getFocusList";
	// 微播+ 关注好友          /userfriend/addFocus
	public static String USERFRIEND_ADDFOCUS = "userfriend/addFocus";
	
	

	// 用户点赞，取消点赞
	public static String VIDEOFOND_SAVEORCANCELVIDEOFOND = "videoFond/saveOrCancelVideoFond";

	// 判断有没有点赞
	public static String VIDEOFOND_ISVIDEOFOND = "videoFond/isVideoFond";

	// 获取点赞列表
	public static String VIDEOFOND_GETLOVELIST = "videoFond/getLoveList";

	// 用户保存，取消收藏
	public static String VIDEOCOLLECT_SAVEORCANCELVIDEOCOLLECT = "videoCollect/saveOrCancelVideoCollect";

	// 判断有没有收藏
	public static String VIDEOCOLLECT_ISCOLLECTED = "videoCollect/isCollected";

	// 获取收藏列表
	public static String VIDEOCOLLECT_GETCOLLECTLIST = "videoCollect/getCollectList";

	// 获取用户协议
	public static String USERAGREEMENT_GETAGREEMENT = "userAgreement/getAgreement";
}
