/*
 * Builds one server request per business action and hands it to ApiHttpClient, with replies going
 * to the caller's AsyncHttpResponseHandler. Each method joins a module prefix (attention/, goods/,
 * shop/, orders/ or common/) with an endpoint name to form a relative path, such as shop/login.
 * Most methods fill a RequestParams with form fields taken from their String arguments and call
 * ApiHttpClient.post. A few send a caller-built JSON string through postJsonUpServer, and isLogin
 * uses get. The only shared state is the static prefix strings, and every method returns void, so
 * results reach the caller only through the handler.
 */
package cn.quaronor.business.api;

import android.content.Context;

import cn.quaronor.business.uitl.InternetUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Holds only static members, so callers use the endpoints without creating an instance or keeping
 * any session object here.
 */
public class QuaroNorApi {
	
	/**
	 * Every prefix ends with a slash so that a plain concatenation forms the path: ATTENTION +
	 * "add" gives attention/add with no separator step.
	 */
	private static String ATTENTION = "attention/";
	/**
	 * GOODS + "unshelf" gives goods/unshelf, and the same pattern applies to every goods method
	 * below.
	 */
	private static String GOODS = "goods/";//商品模块
	private static String SHOP = "shop/";//店铺模块
	private static String ORDERS = "orders/";//订单模块
	/**
	 * COMMON_URL and COMMON hold the same text. getver and callback join COMMON_URL while uppic
	 * joins COMMON, so changing one prefix moves only its own callers.
	 */
	private static String COMMON_URL = "common/";
	private static String COMMON = "common/";
	
	public static void noIntent() {
		if (!InternetUtil.hasInternetConnected()) {
		}
	}

	/**
	 * 关注-用户发震动 
	 * @param context
	 * @param jsonStr
	 * @param handler
	 */
    public static void add(Context context, String jsonStr, AsyncHttpResponseHandler handler) {
        // The body is a JSON string the caller already built, so no RequestParams is made.
        // postJsonUpServer also takes the Context, and the path is attention/add.
        String addUrl = ATTENTION + "add";
        ApiHttpClient.postJsonUpServer(context, addUrl, jsonStr, handler);
    }

    /**
     * 关注-用户关注
     * @param attention_id
     * @param type
     * @param state
     * @param handler
     */
    public static void attention(String attention_id, String type, 
            String state, AsyncHttpResponseHandler handler) {
        // All three fields are copied unchanged into the form body for attention/attention. This
        // method does not check type or state, so any value the caller passes is sent as given.
        RequestParams params = new RequestParams();
        params.put("attention_id", attention_id);
        params.put("type", type);
        params.put("state", state);
        String indexUrl = ATTENTION + "attention";
        ApiHttpClient.post(indexUrl, params, handler);
    }
    
    /**
     * 关注-用户赞/踩
     * @param attention_article_id
     * @param state
     * @param handler
     */
    public static void like(String attention_article_id, 
            String state, AsyncHttpResponseHandler handler) {
        // Sends the article id and the like state to attention/like. The keys use snake_case,
        // matching the other attention endpoints.
        RequestParams params = new RequestParams();
        params.put("attention_article_id", attention_article_id);
        params.put("state", state);
        String indexUrl = ATTENTION + "like";
        ApiHttpClient.post(indexUrl, params, handler);
    }
    
    /**
     * 关注-她人关注
     * @param attention_id
     * @param type (1为我的关注的人，2为关注我的人)
     * @param page
     * @param handler
     */
    public static void herPublic(String attention_id, String type, 
            String page, AsyncHttpResponseHandler handler) {
        // The path is attention/publish, not a name derived from the method. A type outside the
        // documented 1 or 2 is still sent as given, because nothing here limits it.
        RequestParams params = new RequestParams();
        params.put("attention_id", attention_id);
        params.put("type", type);
        params.put("page", page);
        String her_public_url = ATTENTION + "publish";
        ApiHttpClient.post(her_public_url, params, handler);
    }
    
    /**
     * 关注-发东西详情
     * @param attention_article_id
     * @param handler
     */
    public static void attenInfo(String attention_article_id,
            AsyncHttpResponseHandler handler) {
        // Sends the single key attention_article_id to attention/info. This is the same key the
        // comment-list, comment and delete calls use for one post.
        RequestParams params = new RequestParams();
        params.put("attention_article_id", attention_article_id);
        String info_url = ATTENTION + "info";
        ApiHttpClient.post(info_url, params, handler);
    }
    
    /**
     * 关注-发东西详情评论列表
     * @param attention_article_id
     * @param page
     * @param handler
     */
    public static void getCommentlist(String attention_article_id, String page,
            AsyncHttpResponseHandler handler) {
        // page is text, so the caller formats the page number. For example, the second page of
        // comments is the string 2.
        RequestParams params = new RequestParams();
        params.put("attention_article_id", attention_article_id);
        params.put("page", page);
        String commentlist_url = ATTENTION + "commentlist";
        ApiHttpClient.post(commentlist_url, params, handler);
    }
    
    /**
     * 关注-发东西详情发表评论
     * @param attention_article_id
     * @param content
     * @param handler
     */
    public static void pubComment(String attention_article_id, String content,
            AsyncHttpResponseHandler handler) {
        // content goes into the form body as given. Any length or emptiness limit is not applied
        // in this method.
        RequestParams params = new RequestParams();
        params.put("attention_article_id", attention_article_id);
        params.put("content", content);
        String addcomment_url = ATTENTION + "addcomment";
        ApiHttpClient.post(addcomment_url, params, handler);
    }
    
    /**
   	 * 关注-用户删除发表
   	 * @param attention_article_id
   	 * @param handler
   	 */
    public static void del(String attention_article_id, 
    		AsyncHttpResponseHandler handler) {
    	// Posts to attention/del with the article id as the only field.
    	RequestParams params = new RequestParams();
    	params.put("attention_article_id", attention_article_id);
    	String del_url = ATTENTION + "del";
    	ApiHttpClient.post(del_url, params, handler);
    }
    
    /**商品下架
     * @param goodsId 商品id
     * */
    public static void postUnshelf(String goodsId,AsyncHttpResponseHandler handler) {
    	// Uses the camel-case key goodsId, while the attention endpoints use snake_case keys. Each
    	// key has to stay spelled exactly as its endpoint expects it.
    	RequestParams params = new RequestParams();
    	params.put("goodsId",goodsId);
    	String unshelf_url = GOODS + "unshelf";
    	ApiHttpClient.post(unshelf_url, params, handler);
	}
    
    /**
     * 关注-我的粉丝
     * @param page
     * @param handler
     */
    public static void myfans(String page, AsyncHttpResponseHandler handler) {
        // Only page is sent, with no user id, so the request itself names no user. The same holds
        // for myheed and mypublish.
        RequestParams params = new RequestParams();
        params.put("page", page);
        String myfans_url = ATTENTION + "myfans";
        ApiHttpClient.post(myfans_url, params, handler);
    }
    
    /**
     * 关注-我关注的人
     * @param page
     * @param handler
     */
    public static void myheed(String page, AsyncHttpResponseHandler handler) {
        // Same request shape as myfans, but the path is attention/myheed.
        RequestParams params = new RequestParams();
        params.put("page", page);
        String myheed_url = ATTENTION + "myheed";
        ApiHttpClient.post(myheed_url, params, handler);
    }
    
    /**
     * 使用场景：关注-我的发表
     * 
     * 作用：取用户发布数据
     * 
     * 请求地址：mypublish 
     * 
     * @param page
     * @param handler
     */
    public static void mypublish(String page, AsyncHttpResponseHandler handler) {
        // Same single-field shape, sent to attention/mypublish.
        RequestParams params = new RequestParams();
        params.put("page", page);
        String mypublish_url = ATTENTION + "mypublish";
        ApiHttpClient.post(mypublish_url, params, handler);
    }
    
    /**
     * 使用场景：关注-我的关注-好友动态详情 
     * 
     * 作用：好友动态 删除评论功能 
     * 
     * 请求地址：delcomment 
     * 
     * @param comment_id
     * @param handler
     */
    public static void delcomment(String comment_id, AsyncHttpResponseHandler handler) {
        // Identifies the comment by comment_id alone. The article it belongs to is not sent.
        RequestParams params = new RequestParams();
        params.put("comment_id", comment_id);
        String delcomment_url = ATTENTION + "delcomment";
        ApiHttpClient.post(delcomment_url, params, handler);
    }
	
    /**
     * @param context
     * @param page
     * @param handler
     */
    public static void index(Context context, String page, 
            AsyncHttpResponseHandler handler) {
        // Builds shop/index with page as its only field and sends it with the params-taking post.
        String indexUrl = SHOP + "index";
        RequestParams params = new RequestParams();
        params.put("page", page);
        ApiHttpClient.post(indexUrl, params, handler);
    }
    
    /**
     * 判断是否已经登录 如果登录了 返回登录的信息 如果没登录 返回“未登陆”
     * @param handler
     */
    public static void isLogin(AsyncHttpResponseHandler handler) {
        // The only GET in this class. ApiHttpClient.get receives the path shop/islogin and no
        // RequestParams.
        String isLoginUrl = SHOP + "islogin";
        ApiHttpClient.get(isLoginUrl, handler);
    }
    
    /**
     * 判断是否有最新消息
     * @param handler
     */
    public static void ismymsg(AsyncHttpResponseHandler handler) {
        // Uses the two-argument post, so no form fields go with shop/mymsg.
        String mymsgUrl = SHOP + "mymsg";
        ApiHttpClient.post(mymsgUrl, handler);
    }
    
    /**
     * 登录接口
     * @param mobile
     * @param password
     * @param handler
     */
	public static void login(String mobile, String password, 
            AsyncHttpResponseHandler handler) {
        // mobile and password are put exactly as the caller supplies them, with no hashing or
        // trimming done here.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("password", password);
        String loginUrl = SHOP + "login";
        ApiHttpClient.post(loginUrl, params, handler);
    }
	
	/**
	 * 登出接口
	 * @param handler
	 */
	public static void logout(AsyncHttpResponseHandler handler) {
        // Like ismymsg, this sends a post with no fields to shop/logout.
        String logoutUrl = SHOP + "logout";
        ApiHttpClient.post(logoutUrl, handler);
    }
	
	/**
	 * 获取店铺信息
	 * @param shopId
	 * @param handler
	 */
	public static void getShopInfo(String shopId, 
	        AsyncHttpResponseHandler handler) {
        // The form key is the all-lowercase shopid, while postWithdraw uses shopId. The spelling
        // is kept per endpoint and must not be unified.
        RequestParams params = new RequestParams();
        params.put("shopid", shopId);
        String getinfoUrl = SHOP + "info";
        ApiHttpClient.post(getinfoUrl, params, handler);
    }
	
	/**
     * 获取店铺信息
     * @param handler
     */
    public static void getShopInfo(AsyncHttpResponseHandler handler) {
        // This overload takes no shop id and targets shop/getshopinfo, a different endpoint from
        // the shop/info used by the one-argument overload.
        String getshopinfoUrl = SHOP + "getshopinfo";
        ApiHttpClient.post(getshopinfoUrl, handler);
    }
	
	/**
	 * The arguments arrive as mobile, code, password but are keyed by name, so their put order
	 * does not matter. Callers still have to pass the code second. All three go to
	 * shop/sendpwdcode.
	 */
	public static void forgetpwd(String mobile, String code, String password, 
            AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        String sendpwdcodeUrl = SHOP + "sendpwdcode";
        ApiHttpClient.post(sendpwdcodeUrl, params, handler);
    }
	
    /**上传商品数据 */
    public static void postGoodsstore(Context context, String jstonStr,AsyncHttpResponseHandler handler) {
    	// Goods data travels as a caller-built JSON string through postJsonUpServer to
    	// goods/goodsstore, like the staff add and edit calls.
    	String goodsstore_url = GOODS + "goodsstore";
    	ApiHttpClient.postJsonUpServer(context, goodsstore_url, jstonStr, handler);
	}
    
    /**获取商家协议*/
    public static void shopagreement(String key,AsyncHttpResponseHandler handler) {
    	 // Sends a single key field to shop/shopagreement.
    	 RequestParams params = new RequestParams();
         params.put("key", key);
         String shopagreementUrl = SHOP + "shopagreement";
         ApiHttpClient.post(shopagreementUrl, params, handler);
	}
    
    /**获取商家订单评论列表
     * @param shopid 店铺id
     * @param page 页码从1开始
     * */
    public static void ordercomment(String shopid,String page,AsyncHttpResponseHandler handler) {
    	// The shop is chosen by the lowercase key shopid, and page starts at 1. For example, the
    	// first page is the string 1.
    	RequestParams params = new RequestParams();
    	params.put("shopid", shopid);
    	params.put("page", page);
        String ordercommenttUrl = SHOP + "ordercomment";
        ApiHttpClient.post(ordercommenttUrl, params, handler);
	}
    
	/**获取商品数据 
	 * @param goodsId  传0 为新商品
	 * */
	public static void pGetgoodsstore(String goodsId,AsyncHttpResponseHandler handler) {
		// goodsId is text, so the new-item case documented above is the one-character string 0,
		// passed unchanged to goods/getgoodsstore.
		RequestParams params = new RequestParams();
	   	params.put("goodsId", goodsId);
	   	String getgoodsstore_url = GOODS + "getgoodsstore";
	   	ApiHttpClient.post(getgoodsstore_url, params, handler);
	}
	
	/** 修改密码
	 * @param oldPwd 当前密码
	 * @param newPwd 新密码
	 * */
	public static void chanPWD(String oldPwd,String newPwd,AsyncHttpResponseHandler handler) {
		// Both passwords are sent as given to shop/uppassword. This method does not compare them
		// or check their format.
		RequestParams params = new RequestParams();
	   	params.put("oldPwd", oldPwd);
	   	params.put("newPwd", newPwd);
	   	String uppwd_url = SHOP + "uppassword";
	   	ApiHttpClient.post(uppwd_url, params, handler);
	}

	/**回复评论
	 * @param  comment_id 评论id
	 * @param  comment_content 回复内容
	 * */
	public static void replycomment(String comment_id,String comment_content,AsyncHttpResponseHandler handler) {
		// comment_id picks the comment being answered, and comment_content is the reply text. Both
		// go to shop/replycomment.
		RequestParams params = new RequestParams();
	   	params.put("comment_id", comment_id);
	   	params.put("comment_content", comment_content);
	   	String replycomment_url = SHOP + "replycomment";
	   	ApiHttpClient.post(replycomment_url, params, handler);
	}
	
    /**获取店员列表*/
    public static void stafflist(String shopid, AsyncHttpResponseHandler handler) {
        // Lists the staff of the shop given by the lowercase key shopid.
        RequestParams params = new RequestParams();
        params.put("shopid", shopid);
        String stafflistUrl = SHOP + "stafflist";
        ApiHttpClient.post(stafflistUrl, params, handler);
    }
    
    /** 1、新店员 2、编辑店员信息 */
    public static void addstaff(Context context, String jstonStr, 
            AsyncHttpResponseHandler handler) {
        // addstaff and editstaff differ only in the path, shop/addstaff versus shop/editstaff. The
        // caller chooses one, and the JSON body passes through untouched.
        String addstaffUrl = SHOP + "addstaff";
        ApiHttpClient.postJsonUpServer(context, addstaffUrl, jstonStr, handler);
    }

	/**2、编辑店员信息 staff_id 传值 值：店员id*/
	public static void editstaff(Context context, String jstonStr, 
	        AsyncHttpResponseHandler handler) {
        String editstaffUrl = SHOP + "editstaff";
        ApiHttpClient.postJsonUpServer(context, editstaffUrl, jstonStr, handler);
    }
	
    /**删除店员*/
    public static void delstaff(String staff_id, AsyncHttpResponseHandler handler) {
        // Deletes the staff member identified by staff_id, the same id the edit JSON carries.
        RequestParams params = new RequestParams();
        params.put("staff_id", staff_id);
        String delstaff_url = SHOP + "delstaff";
        ApiHttpClient.post(delstaff_url, params, handler);
    }
    
    /**商品评论
     * @param state 0出售中 1待发布 2已下架
     * @param keyword 搜索关键字
     * @param page 页码从1开始
     * */
    public static void postGoodsComment(String state,String keyword,String page,AsyncHttpResponseHandler handler) {
    	// Posts state, keyword and page to goods/goodslist. postSeachComment below hits the same
    	// endpoint without the state field, so the two requests differ only in that key.
    	RequestParams params = new RequestParams();
    	params.put("state",state);
    	params.put("keyword",keyword);
    	params.put("page",page);
    	String goodsLis_Url = GOODS + "goodslist";
    	ApiHttpClient.post(goodsLis_Url, params, handler);
	}
    
    /**商品搜索关键字不等于商品名称时调用商品评论
     * @param keyword 搜索关键字
     * @param page 页码从1开始
     * */
    public static void postSeachComment(String keyword,String page,AsyncHttpResponseHandler handler){
    	// Same endpoint as postGoodsComment but only keyword and page are put, so no state field
    	// is present in the form.
    	RequestParams params = new RequestParams();
    	params.put("keyword",keyword);
    	params.put("page",page);
    	String goodsLis_Url = GOODS + "goodslist";
    	ApiHttpClient.post(goodsLis_Url, params, handler);
    }
    
    /**评论详情
     * @param goodsId 商品id
     * */
    public static void postGoodsdetail(String goodsId,AsyncHttpResponseHandler handler) {
    	// Asks goods/goodsdetail for one item by goodsId.
    	RequestParams params = new RequestParams();
    	params.put("goodsId", goodsId);
    	String goodsComment_Url = GOODS + "goodsdetail";
    	ApiHttpClient.post(goodsComment_Url, params, handler);
	}
    
    /*订单通用接口*/
    /**试用订单列表
     * @param state null 全部订单 1待审核 2已审核 3已打款 -1未通过 
     * @param page 页码从1开始
     * */
    public static void postFittOrder(String state,String page,
    		AsyncHttpResponseHandler handler){
    	// state and page pass straight through to orders/tryorderlist. A state such as -1 is sent
    	// as the two-character string -1.
    	RequestParams params = new RequestParams();
    	params.put("state", state);
    	params.put("page", page);
    	String fittOrder_Url = ORDERS + "tryorderlist";
    	ApiHttpClient.post(fittOrder_Url, params, handler);
    }
    
    /** 外卖订单列表
     * @param state null 全部订单 1待审核 2已审核 3已打款 -1未通过 
     * @param page 页码从1开始
     * */
    public static void postInviteOrder(String state,String page, AsyncHttpResponseHandler handler){
    	// Same fields and state codes as the trial list, sent to orders/takeorderlist instead.
    	RequestParams params = new RequestParams();
    	params.put("state", state);
    	params.put("page", page);
    	String inviteOrder_Url = ORDERS + "takeorderlist";
    	ApiHttpClient.post(inviteOrder_Url, params, handler);
    }
    
    /**取快递列表
     * @param type 1-待取货;2-派送中;3-退货中;4已完成订单 
     * @param state 具体状态码 见取送货订单样式状态码
     * @param page 页码从1开始
     * */
    public static void postDeliveOrder(String type, String state, String page,AsyncHttpResponseHandler handler){
    	// Both type and state are sent, so the server gets the broad tab in type and the exact
    	// status in state. For example, type 2 is the in-delivery tab.
    	RequestParams params = new RequestParams();
    	params.put("type", type);
    	params.put("state", state);
    	params.put("page", page);
    	String deliveOrder_Url = ORDERS + "postorderlist";
    	ApiHttpClient.post(deliveOrder_Url, params, handler);
    }
    
    
    
    /*外卖订单详情*/ 
    /**外卖订单信息
     * @param orderId 订单号 
     * 
     * */
    public static void postInviteDetail(String orderId,AsyncHttpResponseHandler handler) {
		// Fetches one takeout order from orders/takeorderdetail, keyed by orderId.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String inviteDetail_Url = ORDERS + "takeorderdetail";
		ApiHttpClient.post(inviteDetail_Url, params, handler);
	}
    
    /**外卖GPS位置
     * @param orderId 订单号  
     * 
     * */
    public static void postGetgps(String orderId,AsyncHttpResponseHandler handler) {
    	// Uses the same orderId key, sent to orders/getgps for the courier position of that order.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String gpsDetail_Url = ORDERS + "getgps";
    	ApiHttpClient.post(gpsDetail_Url, params, handler);
	}
    
    /**获取外卖评论
     * @param orderId 订单号 
     * */
    public static void postGettakecomment(String orderId, AsyncHttpResponseHandler handler) {
    	// Reads the takeout order's comment from orders/gettakecomment.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String takecomment_Url = ORDERS + "gettakecomment";
    	ApiHttpClient.post(takecomment_Url, params, handler);
	}
    
    /*    取货单详情	*/
    /**取货单-拿货信息
     * @param orderId 订单号
     * */
    public static void postDeliveteDetail(String orderId,AsyncHttpResponseHandler handler) {
    	// The local name devileDetail_Url is reused by three methods. Their endpoints differ:
    	// postorderdetail here, then getpostcomment and refundorderdetail.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String devileDetail_Url = ORDERS + "postorderdetail";
    	ApiHttpClient.post(devileDetail_Url, params, handler);
	}
    
    /**取货单-获取送货评论
     * @param orderId 订单号
     * */
    public static void postGetpostcomment(String orderId, AsyncHttpResponseHandler handler) {
    	// Reads the delivery comment for the pickup order from orders/getpostcomment.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String devileDetail_Url = ORDERS + "getpostcomment";
    	ApiHttpClient.post(devileDetail_Url, params, handler);
	}
    
    /**取货单-取货失败
     * @param orderId 订单号
     * */
    public static void postDeliveteReFundDetail(String orderId,AsyncHttpResponseHandler handler) {
    	// Gets the failed-pickup detail from orders/refundorderdetail.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String devileDetail_Url = ORDERS + "refundorderdetail";
    	ApiHttpClient.post(devileDetail_Url, params, handler);
	}
    /**确定拿货
     * @param orderId 订单号
     * */
    public static void postConfirGoods(String orderId,AsyncHttpResponseHandler handler) {
    	// Confirming receipt of goods posts to orders/commitreback, a path whose name does not
    	// follow the method name.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String comnFirDetail_Url = ORDERS + "commitreback";
    	ApiHttpClient.post(comnFirDetail_Url, params, handler);
	}
    
    /**确定寄货
     * @param orderId 订单号
     * */
    public static void postCollectgoods(String orderId,AsyncHttpResponseHandler handler) {
    	// Posts the orderId to orders/collectgoods.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String collectFirDetail_Url = ORDERS + "collectgoods";
    	ApiHttpClient.post(collectFirDetail_Url, params, handler);
	}

    
    /**取货单确定退款
     * @param orderId 订单号
     * */
    public static void postDrawbackpost(String orderId,AsyncHttpResponseHandler handler) {
    	// Triggers the pickup-order refund at orders/drawbackpost using only orderId.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String comnFirDetail_Url = ORDERS + "drawbackpost";
    	ApiHttpClient.post(comnFirDetail_Url, params, handler);
	}
    
    
    /*物流信息*/
    
    /**获取快递公司名
     * 
     * */
    public static void postGetCompany(AsyncHttpResponseHandler handler) {
    	// No fields are sent, so the courier company list from orders/getpostcompany does not
    	// depend on any order.
    	String comnFirDetail_Url = ORDERS + "getpostcompany";
    	ApiHttpClient.post(comnFirDetail_Url, handler);
	}
    /**物流运单号
     * @param orderId 订单号
     * @param logisticsId 物流ID
     * @param shippingSn 运单号
     * 
     * */
    public static void postInputlogistics(String orderId,String logisticsId,String shippingSn,
    		AsyncHttpResponseHandler handler) {
    	// logisticsId should name a company from the postGetCompany list, and shippingSn is the
    	// waybill number. All three fields go to orders/inputlogistics.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	params.put("logisticsId", logisticsId);
    	params.put("shippingSn", shippingSn);
    	String wuliuXinXiDetail_Url = ORDERS + "inputlogistics";
    	ApiHttpClient.post(wuliuXinXiDetail_Url, params, handler);
	}
    
    /**物流其它快递公司
     * @param companyName 公司名称
     * @param orderId 订单号
     * @param shippingSn 运单号
     * */
    public static void postOtherpostcompany(String companyName,String orderId,String shippingSn,AsyncHttpResponseHandler handler) {
    	// Sends a free-text companyName in place of the logisticsId used by postInputlogistics,
    	// with the same orderId and shippingSn keys.
    	RequestParams params = new RequestParams();
    	params.put("companyName", companyName);
    	params.put("orderId", orderId);
    	params.put("shippingSn", shippingSn);
    	String wuliuOtherDetail_Url = ORDERS + "otherpostcompany";
    	ApiHttpClient.post(wuliuOtherDetail_Url, params, handler);
	}

    
    /*试用订单详情*/
    
    /**试用订单信息
     * @param orderId 订单号
     * */
    public static void postFittDetail(String orderId,AsyncHttpResponseHandler handler){
    	// Fetches one trial order from orders/tryorderdetail.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String tryorderDetail_Url = ORDERS + "tryorderdetail";
    	ApiHttpClient.post(tryorderDetail_Url, params, handler);
    }
    
    
    /**试用获取评论
     * @param orderId 订单号
     * */
    public static void postGettrycomment(String orderId,AsyncHttpResponseHandler handler){
    	// Reads the trial order's comment from orders/gettrycomment.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String trycommentDetail_Url = ORDERS + "gettrycomment";
    	ApiHttpClient.post(trycommentDetail_Url, params, handler);
    }
    
    /**角色授权
     * @param authCode 授权码(需要授权配送或者取货人员的md5的密码)
     * */
    public static void postAuthshipping(String orderId,String authCode, AsyncHttpResponseHandler handler){
    	// authCode is put as given. The javadoc asks for an md5 of the staff password, and no
    	// hashing happens here, so the caller must pass the digest itself.
    	RequestParams params = new RequestParams();
    	params.put("authCode", authCode);
    	params.put("orderId", orderId);
    	String authship_Url = ORDERS + "authshipping";
    	ApiHttpClient.post(authship_Url, params, handler);
    }
    
    /**配送员授权
     * @param orderId 
     * @param shippingId 角色授权的id 
     * */
    public static void postAuthdelivery(String orderId,String shippingId, AsyncHttpResponseHandler handler){
    	// Builds the same request as authdelivery further down: orders/authdelivery with orderId
    	// and shippingId.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	params.put("shippingId", shippingId);
    	String authdeliv_Url = ORDERS + "authdelivery";
    	ApiHttpClient.post(authdeliv_Url, params, handler);
    }

    /***提现列表 
     * @param type 1正在申请的提现列表 2可提现列表 3已提现列表
     * @param page 页码从1开始 
     * */
    public static void postWithdrawlist(String type,String page, AsyncHttpResponseHandler handler){
    	// type selects one of the three documented lists. For example, type 3 with page 1 asks for
    	// the first page of completed withdrawals.
    	RequestParams params = new RequestParams();
    	params.put("type", type);
    	params.put("page", page);
    	String withdrawlist_Url = ORDERS + "withdrawlist";
    	ApiHttpClient.post(withdrawlist_Url, params, handler);
    }
    
    /**提现详情
     * @param id 提现id
     * */
    public static void postWithdrawdetail(String id, AsyncHttpResponseHandler handler){
    	// The key is the bare name id, not orderId, because it names a withdrawal record.
    	RequestParams params = new RequestParams();
    	params.put("id", id);
    	String withdrawdetail_Url = ORDERS + "withdrawdetail";
    	ApiHttpClient.post(withdrawdetail_Url, params, handler);
    }
    
    /**设置提现密码 
     * 1.首次设置提现密码
     * 
     * @param firstPwd
     * 2.回答正确再设置新密码
     * @param secondPwd
     * */
    public static void postSetpwd(String firstPwd,String secondPwd,AsyncHttpResponseHandler handler){
    	// Both fields are always put, even in the first-time case where only firstPwd carries
    	// meaning. What the second field holds then is up to the caller.
    	RequestParams params = new RequestParams();
    	params.put("firstPwd", firstPwd);
    	params.put("secondPwd", secondPwd);
    	String setpwd_Url = ORDERS + "setpwd";
    	ApiHttpClient.post(setpwd_Url, params, handler);
    }
    
    /**提现申请
     * @param shopId
     * @param money
     * @param bindId 支付宝帐号id
     * @param password 提现密码
     * */
    public static void postWithdraw(String shopId,String money,String bindId,String password,String authKey,AsyncHttpResponseHandler handler){
    	// Five fields go to orders/withdraw: shopId, money, bindId, password and authKey. money is
    	// text, so the amount's format is whatever the caller produces.
    	RequestParams params = new RequestParams();
    	params.put("shopId", shopId);
    	params.put("money", money);
    	params.put("bindId", bindId);
    	params.put("password", password);
    	params.put("authKey", authKey);
    	String withdraw_Url = ORDERS + "withdraw";
    	ApiHttpClient.post(withdraw_Url, params, handler);
    }
    
    
    /**获取配送员评论	*/
    public static void postGetcommintsend(String orderId,AsyncHttpResponseHandler handler){
    	// Reads the courier comment for orderId from orders/getcommintsend.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String getcommintsend_Url =  ORDERS + "getcommintsend";
    	ApiHttpClient.post(getcommintsend_Url, params, handler);
    }
    
    /**评论配送员*/
    public static void postCommintsend(String orderId,AsyncHttpResponseHandler handler){
    	// Sends only orderId to orders/commintsend.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String commintsend_Url =  ORDERS + "commintsend";
    	ApiHttpClient.post(commintsend_Url, params, handler);
    }
    
    /**查看配送员信息	
     * @param orderId 订单号	
     * */
    public static void getViewlogistics(String orderId,AsyncHttpResponseHandler handler){
    	// The key here is lowercase orderid, unlike the orderId used by the other order calls. The
    	// camel-case parameter name must not be copied into the key.
    	RequestParams params = new RequestParams();
    	params.put("orderid", orderId);
    	String viewlogistics_Url =  ORDERS + "viewlogistics";
    	ApiHttpClient.post(viewlogistics_Url, params, handler);
    }
    
    /**商家授权接口*/
    public static void checksend(String orderId,AsyncHttpResponseHandler handler){
    	// Sends orderId to orders/checksend.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	String checksend_Url =  ORDERS + "checksend";
    	ApiHttpClient.post(checksend_Url, params, handler); 	
    }
    
    /**配送员授权	
     * @param orderId
     * @param shippingId
     * */
    public static void authdelivery(String orderId,String shippingId,AsyncHttpResponseHandler handler){
    	// The path and fields match postAuthdelivery, so either method produces the same
    	// orders/authdelivery post.
    	RequestParams params = new RequestParams();
    	params.put("orderId", orderId);
    	params.put("shippingId", shippingId);
    	String authdelivery_Url =  ORDERS + "authdelivery";
    	ApiHttpClient.post(authdelivery_Url, params, handler);
    }
 
    /** 获取版本号	*/
    public static void getver(AsyncHttpResponseHandler handler){
    	// Both values are fixed, platform android and client client, so nothing from the caller
    	// enters the common/getver request.
    	RequestParams params = new RequestParams();
    	params.put("platform","android");
    	params.put("client","client");
    	
    	String getver_url = COMMON_URL + "getver";
    	ApiHttpClient.post(getver_url, params, handler);
    }
    
    /**意见反馈
     * @param device_name
     * @param client_ver
     * @param sys_ver
     * @param net_type
     * @param contents
     * */
    public static void callback(String device_name,String client_ver,String sys_ver,String net_type,String contents,AsyncHttpResponseHandler handler){
    	// Five feedback fields are put exactly as given and sent to common/callback.
    	RequestParams params = new RequestParams();
    	params.put("device_name",device_name);
    	params.put("client_ver",client_ver);
    	params.put("sys_ver",sys_ver);
    	params.put("net_type",net_type);
    	params.put("contents",contents);
    	
    	String callback_url =  COMMON_URL + "callback";
    	ApiHttpClient.post(callback_url, params, handler);
    }
    
    /** 公共图片上传接口*/
    public static void uppic(File fileData,String imageId,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// If fileData cannot be opened, nothing is posted: the handler gets the exception as a
		// failure, then its finish.
		try {
			// The File overload of put is the call that can throw, so it runs before imageId is
			// added.
			params.put("fileData", fileData);
			params.put("imageId", imageId);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Status code 0 with null headers and body stands for a failure that happened before
			// any response existed.
			handler.sendFailureMessage(0, null, null, e);
			handler.sendFinishMessage();
			// Returning here keeps the post below from running with params that lack fileData.
			return;
		}
		// COMMON plus uppic gives the path common/uppic.
		String uppic_url = COMMON + "uppic";
		ApiHttpClient.post(uppic_url, params, handler);
	}

    /** 获取提现信息*/
    public static void postGetCash(AsyncHttpResponseHandler handler){
    	// Passes null rather than a RequestParams object, with the path orders/getwithdraw. The
    	// handler receives the withdrawal information.
    	ApiHttpClient.post(ORDERS + "getwithdraw", null, handler);
    }

}
