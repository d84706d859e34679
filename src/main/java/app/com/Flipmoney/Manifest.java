/*
 * Declares one permission name, under the app's package, as a string constant.
 */
package app.com.Flipmoney;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "app.com.Flipmoney.permission.C2D_MESSAGE";
	}
}
