/*
 * Carries one int login flag; an unset value reads as 0, the same as the first state in its field
 * comment.
 */
package cn.quaronor.business.res;

public class IsLoginRes extends Response {

    /*0未登录 1已登录*/
    private int isLogin;

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }
}
