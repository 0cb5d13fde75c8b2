/*
 * Holds the server endpoint addresses as static strings. Six private base addresses come from
 * AppConfigApplication.server, and every endpoint below is one of those bases joined with a path,
 * except one that passes a complete address. All values are computed once, when the class is first
 * initialised.
 */
package com.sydenex.common.web;

import com.sydenex.common.AppConfigApplication;

public class WebUrl {

  /**
   * Java forbids reading a static field by its simple name before its declaration, and fields
   * initialise top to bottom, so these bases must stay above the endpoints built from them.
   */
  private static String qyk_url = AppConfigApplication.server("https:/api.app-backend.example/api/record-djl-service/");

  /**
   * Only passwordToken uses this base.
   */
  private static String server_auth_url = AppConfigApplication.server("https:/api.app-backend.example/auth/");//登录部分

  /**
   * Used by GETVERSION, GETANDCHECK and getFiveGeeBay.
   */
  private static String server_getversion = AppConfigApplication.server("https:/api.app-backend.example/api/web-backend/");//获取后台参数

  /**
   * Used only by liwu.
   */
  private static String server_live_url = AppConfigApplication.server("https:/api.app-backend.example/api/live-service/");

  /**
   * Like the other bases this is private, so outside code reaches these paths only through the
   * public endpoint strings.
   */
  private static String server_user_url = AppConfigApplication.server("https:/api.app-backend.example/api/user/");

  private static String server_video_url = AppConfigApplication.server("https:/api.app-backend.example/api/video/");

  /**
   * Endpoint fields are public, static and not final, so any class can reassign one at runtime and
   * every later reader sees the new value. Each value is joined once at class initialisation, so
   * changing a base afterwards would not rebuild the endpoints already derived from it.
   */
  public static String userMessageList = server_user_url + "userMessage/list";//我的-->私信

  public static String GETUSERMSG =
      server_user_url + "userInfo/getUserInfoAbout";//首页--->用户信息

  public static String LIKE =
      server_user_url + "appraiseFond/recordingFond";//点赞

  public static String DELDYNAMIC = server_user_url + "videoDynamic/removeVideoDynamicByPkId";//删除作品

  public static String CHECKLIKE =
      server_user_url + "appraiseFond/isAppraiseFond";//评论列表---判断是否点赞

  /**
   * The path segment here is spelled userfriend in lower case, unlike userFriend in GETFRIENDS;
   * the string is sent exactly as written, so the two spellings are not interchangeable.
   */
  public static String USERFRIEND_GETWEIBOSHIDYNAMIC =
      server_user_url + "userfriend/getWeiboShiDynamic";

  public static String ZF =
      server_user_url + "videoDynamic/saveVideoDynamic";//转发资讯

  /**
   * Same path as GETFRIENDSFORYX, but the two fields are independent, so reassigning one leaves
   * the other unchanged.
   */
  public static String GETFRIENDS =
      server_user_url + "userFriend/friendList";//获取好友列表,查询数据库好友列表

  public static String SEARCHTAG =
      server_video_url + "tags/getHotTags";//用户搜索的时候拿到的是默认的搜索标签

  public static String LOCATIONLIST = server_video_url + "addressDetail/getPoi";//发表主页，获取地理位置信息

  // ------------------------------------ 上传视频 ---------------------------------------------------//

  public static String MOVIEFILEUPDATA =
      server_video_url + "push/get_id";//上传视频到阿里SERVERS接口

  public static String GETIMGALI = server_video_url + "push/upImageAfter";//获取图片上传参数

  public static String SAVEMOVIE = server_video_url + "push/save";//发送视频数据到服务器

  public static String SAVEIMG =
      server_user_url + "videoDynamic/addDynamic";//发送话题图片到服务器--->(此部分是发布图片)

  public static String GETPL =
      server_user_url + "dynamicAppraise/getAppraise";//评论列表(分享作品动态)

  public static String SENDPL =
      server_user_url + "dynamicAppraise/saveAppraise";//发布评论(分享作品动态)

  public static String GETAREA = server_user_url + "sysAddress/getTree";//省份，地级，县级的接口

  public static String CHECKMYLOVEVIDEO =
      server_user_url + "videoFond/getLoveList";//喜欢列表

  public static String CHECKMYVIDEO =
      server_user_url + "videoDynamic/getWorksList";//获取作品列表

  public static String COUNTLIKEANDWATCH =
      server_user_url + "videoFondSum/saveOrUpdateDayTask";//视频开始播放的时候每天统计新增喜欢数和评论数

  public static String GETMUSICLIST =
      server_video_url + "musicHouse/searchHotOrRecommendMusic";//获取歌词列表

  public static String GETLIVELIST =
      server_video_url + "liveRoom/getLiveRoomList";//获取直播列表

  /**
   * Uses the version base rather than the user or video base.
   */
  public static String GETVERSION = server_getversion + "sysUpdateInfo/getVersionInfoTwo";//版本更新获取

  public static String VIDEOCOLLECT_GETCOLLECTLIST =
      server_user_url + "videoCollect/getCollectList";//获取收藏列表

  /**
   * Holds the same address as isCollected further down.
   */
  public static String CHECKCOLLECT =
      server_user_url + "videoCollect/isCollected";//判断是否已经点击喜欢，用于喜欢图标的展示

  public static String addFocus =
      server_user_url + "userfriend/addFocus";//好友列表点击直接关注和取关

  public static String GETFRIENDSFORYX =
      server_user_url + "userFriend/friendList";//获取好友列表,查询数据库好友列表

  /**
   * This endpoint and getVideoInfoByCity share the RenderServices segment on the video base.
   */
  public static String selectFivePointForIndex =
      server_video_url + "RenderServices/selectFivePointForIndex";//获取主页热度最高的五个视频
  public static String getVideoInfoByCity =
      server_video_url + "RenderServices/getVideoInfoByCity";//根据选择的城市获取视频的入口

  public static String getLocalCity =
      server_user_url + "sysAddress/getLocalCity";//根据ip或者定位获取用户城市

  public static String getVideoList =
      server_video_url + "broadcast/getVideoList";//获取视频列表

  public static String isCollected =
      server_user_url + "videoCollect/isCollected";//根据看到的视频号判断收藏状态

  /**
   * Uses the video base; only liwu uses the live base.
   */
  public static String GETLIVEROOMURLS =
      server_video_url + "stream/getPullUrl";//获取直播间拉流地址

  public static String getMyRecommend =
      server_user_url + "userActivity/getMyRecommend";//活动---判断是否可以推荐好友

  public static String TASKINFO =
      server_user_url + "videoFondSum/dayTaskInfo";//每天统计每天粉丝任务情况

  public static String GETMYFUNS =
      server_user_url + "userfriend/getFansList";//获取本人的粉丝列表

  public static String REPORTUSER = server_user_url + "userReport/saveUserReport";//举报用户

  public static String REPORTMOVIE =
      server_video_url + "videoReport/saveVideoReport";//举报视频

  public static String UNFRIEND = server_user_url + "userFriend/addUserToBlack";//拉黑用户

  public static String CHECKUNFRIEND = server_user_url + "userFriend/isBlackForTwo";//判断是否可以聊天
  // 会返回value的值，如果是888的话表示相互拉黑，如果是0的话正常聊天，如果是字符串true或者false，表示我或对方拉黑对方或我

  public static String UNFRIENDLIST =
      server_user_url + "userFriend/getBlackListInfo";//黑名单列表

  /**
   * Endpoints built on qyk_url start here, but they are interleaved with user-base and video-base
   * ones further down, so check the base of each line before editing.
   */
  public static String DJLFUNDING =
      qyk_url + "djlAirdropActiveRecord/djlFunding";//空投活动的用户购买交易流水插入

  public static String DJLMSG =
      qyk_url + "djlAirdropActiveInfo/getDjlAirdorpActiveInfoNew";//当前空投活动信息

  /**
   * Resolves to the same address as dashang below.
   */
  public static String DJLREWARD =
      qyk_url + "djlRewardWaitRecord/reward";//打赏流水插入

  public static String DJLFH =
      qyk_url + "djlRecommendRecord/getDjlRegisterRecordList";//获取分红列表信息

  public static String DJLISFUNDING =
      qyk_url + "djlAirdropActiveRecord/djlFundingRecord";//判断是否购买过空投

  public static String ISWIN =
      qyk_url + "djlAirdropWinRecord/backWinRecordById";//根据用户id找出上一期是否中奖

  public static String ISWINFORALL =
      qyk_url + "djlAirdropWinRecord/backWinRecordByPeriodsAll";//判断上一期谁中奖，或者个人是否在区间内

  public static String WINLIST =
      qyk_url + "djlAirdropWinRecord/backWinRecordByPeriods";//获取中奖人列表

  public static String OLDWINLIST =
      qyk_url + "djlAirdropWinRecord/backWinRecordByExclusivePeriods";//获取中奖人列表(专享和空投)

  public static String GETWALLETMSG =
      qyk_url + "web3j/getDjlWallet";//查询钱包信息入口

  public static String GETOSNUB =
      qyk_url + "web3j/getPriceAndLimit";//查看钱包里面的交易区间

  public static String GETPTNUB =
      qyk_url + "web3j/getDjlNum";//查看所生成钱包地址的数量

  public static String GETTOTAL =
      qyk_url + "web3j/total";//获取钱包统计信息

  public static String INCOME =
      qyk_url + "web3j/income";//获取钱包收款信息

  public static String EXPENDITURE =
      qyk_url + "web3j/expenditure";//获取钱包支出信息

  public static String TRANSFER =
      qyk_url + "web3j/transfer";//转账功能

  public static String CHECKPAYPASSWORD =
      qyk_url + "web3j/checkPassword";//判断交易密码输入是否正确

  public static String WITHDRAW =
      qyk_url + "web3j/withdraw";//钱包提现入口

  public static String RECHARGE = qyk_url + "web3j/recharge";//充值记录列表

  /**
   * This account group mixes bases: passwordToken uses the auth base and the others use the user
   * base.
   */
  public static String isExistPhoneAndPassword =
      server_user_url + "userInfo/isExistPhoneAndAuthentication";//获取验证码前判断手机号是否已注册

  public static String passwordToken = server_auth_url + "mobile/posswordToken";//获取授权码

  public static String register = server_user_url + "userInfo/register";//注册

  public static String forgetPassword =
      server_user_url + "userInfo/forgetPassword";//忘记密码输入验证码

  public static String setPassword = server_user_url + "userInfo/setPassword";//设置新密码

  public static String SETPAYPASSWORD =
      qyk_url + "web3j/creatWall";//设置钱包密码并创建钱包

  public static String CHANGEPAYPASSWORD =
      qyk_url + "djlWallet/reSetPassWord";//更改交易密码

  /**
   * This endpoint is built from a configured base; TESTUPFACE below is a separate address.
   */
  public static String UPFACE = qyk_url + "faceDetection/upload_image";//刷脸信息检测

  /**
   * Passes a complete address to server instead of joining a base, so changing the bases above
   * does not affect it.
   */
  public static String TESTUPFACE = AppConfigApplication.server("http://192.168.1.211:6008/faceDetection/upload_image");

  public static String liwu =
      server_live_url + "giftType/getGiftListByFanLevel";//根据用户等级获取对应的礼物列表
  /**
   * Resolves to the same address as DJLREWARD.
   */
  public static String dashang =
      qyk_url + "djlRewardWaitRecord/reward";//直播时的打赏流水


  public static String purchaseVideoHot = server_video_url + "videosHot/purchaseVideoHot";//热度购买视频

  public static String GETDFTDCINUB =
      qyk_url + "djlCommonInfo/getDciNumberByType";

  public static String ENDDZ =
      qyk_url + "djlLikeWaitRecord/registered";//用户在平台点赞购买流水插入

  public static String LOCKMSG =
      qyk_url + "djlLockHouseActiveInfo/getNewLocHouseActiveIfo";//获取锁仓信息

  public static String LOCKTYPE =
      qyk_url + "djlLockHouseTypeInfo/getLocHouseTypeList";//获取锁仓期数类型

  public static String LOCKPUSH =
      qyk_url + "djlLockHouseActiveRecord/lockHouseToPaying";//锁仓交易流水插入

  public static String LOCKISPUSH =
      qyk_url + "djlLockHouseActiveRecord/djlLockHousePayingRecord";//查看是否已经参与过当期锁仓

  public static String LOCKCHECKWIN =
      qyk_url + "djlLockHouseWaitRecord/getIncomeByLockHouseAboutUserId";//用户个人锁仓信息

  public static String PUTSTORE =
      qyk_url + "web3j/importKeyStore";//导入keystore

  public static String OUTKEYSTORECONTEXT =
      qyk_url + "web3j/exportKeyStore";//导出keystore

  public static String LOCKINCOME =
      qyk_url + "djlLockHouseWaitRecord/getIncomeByLockHouse";//获取锁仓收益

  public static String LOCKLIST =
      qyk_url + "djlLockHouseWaitRecord/getIncomeByLockHouseAboutType";//锁仓列表

  public static String FKQST = server_user_url + "feedBack/getMyList";//获取反馈问题列表

  public static String FKQSTSEND = server_user_url + "feedBack/saveFeedback";//发送问题

  /**
   * A key-based config lookup on the version base; getFiveGeeBay at the end shares its
   * commonConfig segment.
   */
  public static String GETANDCHECK =
      server_getversion + "commonConfig/getCommonInfoByKey";//根据key获取通用配置

  public static String USERPROTOCOL = server_user_url + "userAgreement/getAgreement";//用户协议

  public static String RECOMMENDREGISTER =
      server_user_url + "userActivity/isTurnRecommendRegister";//查看是否可以被人推荐

  public static String BROADCAST_GETVIDEOBYLIVENUM =
      server_video_url + "broadcast/getVideoByliveNum";//获取当期广播和直播的人数

  public static String GETUSERHONOR =
      server_user_url + "userInfo/getPraiseAndForkAndFans";//获取用户的荣誉信息

  public static String GETWALLETASSET =
      qyk_url + "bssAppUser/selectMyNpAccountInfo";//获取钱包资产

  public static String GETWALLETASSETDETAILS =
      qyk_url + "bssAppUser/selectMyAssetDetails";//获取资产明细

  public static String EXCEPTIONALWALLETGET =
      qyk_url + "djlRewardWalletRecord/getUserRewardWaltAbout";//获取打赏钱包

  public static String DJLCLUBRECHARGE = qyk_url + "bssAppUser/rechargeDjlcToDjl";//充值

  public static String DJLCLUBREINPUT = qyk_url + "bssAppUser/reInputDjl";//站外充值

  public static String LOCKDATAILS =

      qyk_url + "djlRegisterWaitRecord/getLockHouseSumDetails";//查看锁仓复投明细

  /**
   * This field and LOCKDATAILS71 hold the same address, while LOCKDATAILS above points to a
   * different path.
   */
  public static String NEWLOCKDATAILS =
      qyk_url + "djlRegisterWaitRecord/waitRecordInfoAll";//锁仓复投明细

  /**
   * Differs from DJLCLUBRECHARGE only in the order of the segments around To, so the two are easy
   * to confuse when editing.
   */
  public static String TRANSFERTB = qyk_url + "bssAppUser/rechargeDjlToDjlc";//转账入口

  public static String LOCKDATAILS71 =
      qyk_url + "djlRegisterWaitRecord/waitRecordInfoAll";//锁仓复投明细

  public static String DEFVALUE = qyk_url + "bssAppUser/minDjlToDjlc";//默认复投金额数

  public static String SWITCHFORASSET = qyk_url + "bssAppUser/reInvestmentFlag";//复投开关

  public static String GETWALLETFRIENDLIST =
      qyk_url + "bssAppUser/getMyRecommendList";//获取推荐好友列表

  public static String BBPAY = qyk_url + "bssAppUser/biBiTransaction";//转账接口

  /**
   * Joined to the version base like GETANDCHECK, with no path comment of its own.
   */
  public static String getFiveGeeBay =
      server_getversion + "commonConfig/getFiveGeeBay";


}
