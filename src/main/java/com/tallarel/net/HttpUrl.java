/*
 * Holds the server endpoint URLs in two forms. Action names are appended by getter methods to a
 * prefix built from scheme, host and a query path whose c segment is fixed to user. Complete
 * literal URLs cover further actions, including ones under other controllers such as note, follow,
 * sign and black. The literal constants repeat the host themselves, so changing HTTP_IP or
 * HTTP_PATH only moves the getter-built URLs. Callers pass either form straight to
 * HttpPost.request.
 */
package com.tallarel.net;

public class HttpUrl {

	/**
	 * Scheme part of the prefix; getHttp joins it directly to HTTP_IP, so it must end with the
	 * separator.
	 */
	private static final String HTTP_ROOT = "https://";

	/**
	 * Query path ending in a=, so each action name appended by a getter becomes the value of the a
	 * parameter.
	 */
	private static final String HTTP_PATH = "/index.php?m=API&c=user&a=";

	/**
	 * Host read only by getHttp; the literal URL constants below do not use it.
	 */
	public static final String HTTP_IP="www.server.example";


	/**
	 * Action names for the getter-built URLs; each one is an a value under the user controller.
	 */
	public static final String CODE = "getvcode";//验证码
	public static final String REGIST = "regist";//注册
	public static final String LOGIN = "gettoken";//登录
	public static final String SETTAG = "creatlabel";//标签
	public static final String MATCH = "searchlabel";//标签匹配
	public static final String FPWD = "forgetpsd";//找回密码
	public static final String RPWD = "resetpsd";//重置密码
	public static final String UINFO = "userinfo";//用户信息
	public static final String QTOKEN = "qiniutoken";//获取七牛token
	public static final String FRIENDLIST = "friendlist";//好友列表
	public static final String UPDATEINFO = "updateinfo";//修改资料
	public static final String MSG = "message";//未读消息
	public static final String ADDFRIEND = "addfriend";//添加好友
	public static final String FINFO = "memberinfo";//好友详情
	public static final String AFRIEND = "actfriend";//同意和拒绝好友
	public static final String CGROUP = "creategroup";//创建群组
	public static final String CGLIST = "grouplist";//群组列表
	public static final String GGMBER = "groupmember";//群组成员
	public static final String DELFRIEND = "delfriend";//删除好友
	public static final String REMOVEG = "removegroup";//删除群
	public static final String REMOVEM = "removemember";//踢群成员
	public static final String GROUPHY = "grouphy";//修改群简介
	public static final String ADDMEMBER = "addmember";//添加群成员
	public static final String EXITG = "exitgroup";//退群

	/**
	 * Example: getHttp() + UINFO gives the scheme, host and query path followed by userinfo, which
	 * is exactly what getUinfo returns.
	 */
	public static String getHttp() {
		return HTTP_ROOT  + HTTP_IP + HTTP_PATH;
	}

	/**
	 * Every getter below follows the same pattern, the getHttp prefix plus one action constant,
	 * rebuilt on each call.
	 */
	public static String getCode() {
		return getHttp() + CODE;
	}

	public static String getRegist() {
		return getHttp() + REGIST;
	}

	public static String getLogin() {
		return getHttp() + LOGIN;
	}

	public static String getSettag() {
		return getHttp() + SETTAG;
	}

	public static String getMatch() {
		return getHttp() + MATCH;
	}

	public static String getFpwd() {
		return getHttp() + FPWD;
	}

	public static String getUinfo() {
		return getHttp() + UINFO;
	}


	public static String getRpwd() {
		return getHttp() + RPWD;
	}


	/**
	 * SettActivity reads token and urlpre from this reply.
	 */
	public static String getQtoken() {
		return getHttp() + QTOKEN;
	}

	public static String getFriendlist() {
		return getHttp() + FRIENDLIST;
	}

	/**
	 * SettActivity posts uGender, uNickname, uSummary and, when an upload finished, uHeadUrl here.
	 */
	public static String getUpdateinfo() {
		return getHttp() + UPDATEINFO;
	}

	public static String getMsg() {
		return getHttp() + MSG;
	}

	public static String getAddfriend() {
		return getHttp() + ADDFRIEND;
	}

	public static String getFinfo() {
		return getHttp() + FINFO;
	}

	public static String getAfriend() {
		return getHttp() + AFRIEND;
	}

	public static String getCgroup() {
		return getHttp() + CGROUP;
	}

	public static String getCglist() {
		return getHttp() + CGLIST;
	}

	public static String getGgmber() {
		return getHttp() + GGMBER;
	}

	public static String getDelfriend() {
		return getHttp() + DELFRIEND;
	}

	public static String getRemoveg() {
		return getHttp() + REMOVEG;
	}

	public static String getRemovem() {
		return getHttp() + REMOVEM;
	}

	public static String getGrouphy() {
		return getHttp() + GROUPHY;
	}

	public static String getAddmember() {
		return getHttp() + ADDMEMBER;
	}
	public static String getExitg() {
		return getHttp() + EXITG;
	}


	/**
	 * Literal URLs from here on. Some actions (friendlist, actfriend, creatlabel, searchlabel)
	 * also exist as getter-built URLs, and the two forms have to be kept in step by hand.
	 */
	public static final String friendlist="https://www.server.example/index.php?m=API&c=user&a=friendlist";//好友列表

	public static final String addcert="https://www.server.example/index.php?m=API&c=user&a=addcert";

	/**
	 * 查询个人自己的认证,好友
	 */
	public static final String membercert="https://www.server.example/index.php?m=API&c=user&a=membercert";


	/** 个人标签设置保密 */
	public static final String sethidden="https://www.server.example/index.php?m=API&c=user&a=sethidden";
	/** 个人标签申请查看 */
	public static final String applyviewcert="https://www.server.example/index.php?m=API&c=user&a=applyviewcert";
	/**
	 * Controllers other than user, such as note and fabulous here, cannot be reached through
	 * getHttp, whose path fixes c to user.
	 */
	public static final String getlists="https://www.server.example/index.php?m=API&c=note&a=getlists";
	public static final String getuseralllike="https://www.server.example/index.php?m=API&c=fabulous&a=getuseralllike";


	/** 添加一个新的查询标签*/
	public static final String creatlabel="https://www.server.example/index.php?m=API&c=user&a=creatlabel";


	/**搜索认证标签*/
	public static final String searchlabel="https://www.server.example/index.php?m=API&c=user&a=searchlabel";

	/** 同意查看标签申请*/
	public static final String setapplystatus="https://www.server.example/index.php?m=API&c=user&a=setapplystatus";

	/** 添加关注好友*/
	public static final String addfollow="https://www.server.example/index.php?m=API&c=follow&a=addfollow";
	public static final String delfollow="https://www.server.example/index.php?m=API&c=follow&a=delfollow";
	public static final String myfollow="https://www.server.example/index.php?m=API&c=follow&a=myfollow";

	/**
	 * Used by SignActivity: getsign loads the state and score, and sign posts the content.
	 */
	public static final String sign="https://www.server.example/index.php?m=API&c=sign&a=sign";
	public static final String getsign="https://www.server.example/index.php?m=API&c=sign&a=getsign";

	public static final String addnote="https://www.server.example/index.php?m=API&c=note&a=addnote";
	public static final String getusernote="https://www.server.example/index.php?m=API&c=note&a=getusernote";
	public static final String getlikelist="https://www.server.example/index.php?m=API&c=note&a=getlikelist";

	public static final String actfriend="https://www.server.example/index.php?m=API&c=user&a=actfriend";
	public static final String selectlists="https://www.server.example/index.php?m=API&c=tag&a=selectlists";

	public static final String setfabulousstatus="https://www.server.example/index.php?m=API&c=fabulous&a=setfabulousstatus";


	/** 用户发布点赞message*/
	public static final String fabulousAdd="https://www.server.example/index.php?m=API&c=fabulous&a=add";

	/**  职称 证书 上传  */
	public static final String addcrack="https://www.server.example/index.php?m=API&c=crack&a=addcrack";

	public static final String addmobile="https://www.server.example/index.php?m=API&c=mobile&a=addmobile";

	/**更新职称 证书 信息  */
	public static final String updatecert="https://www.server.example/index.php?m=API&c=user&a=updatecert";




	/**
	 * Uses the same c=user path as the getters, written out in full.
	 */
	public static final String dellabel="https://www.server.example/index.php?m=API&c=user&a=dellabel";

	/** 获取未读消息列表  */
	public static final String getmessagecontent="https://www.server.example/index.php?m=API&c=user&a=getmessagecontent";
	/** 获取未读消息个数  */
	public static final String getmessagenum="https://www.server.example/index.php?m=API&c=user&a=getmessagenum";
	/** 删除消息内容  */
	public static final String delmessage="https://www.server.example/index.php?m=API&c=user&a=delmessage";
	/** 获取普通圈子  */
	public static final String getstranger="https://www.server.example/index.php?m=API&c=user&a=getstranger";

	/** 用户加入黑名单  */
	public static final String deluser="https://www.server.example/index.php?m=API&c=black&a=deluser";
	/** 用户黑名单查看  */
	public static final String userlist="https://www.server.example/index.php?m=API&c=black&a=userlist";

	/** 我的圈子信息  */
	public static final String strangernews="https://www.server.example/index.php?m=API&c=user&a=strangernews";
}
