/**
 * 
 * 商品评论
 * 
 */
public class activity_goods_comment {  
}
