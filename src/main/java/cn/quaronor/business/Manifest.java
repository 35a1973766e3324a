/*
 * Holds the app's push-receive permission name as a string constant.
 */
package cn.quaronor.business;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="cn.quaronor.business.permission.MIPUSH_RECEIVE";
    }
}
