/*
 * Declares a public class in this package with no fields or methods.
 */
package cn.quaronor.business.uitl;

public class NotificationUtil {
}
