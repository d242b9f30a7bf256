/*
 * Prints a fixed version string to standard output when run directly.
 */
package air.jp.globalgear.lips;

public class GetVersionCode {
	public static void main(String[] args) {
		System.out.println("1.1.4");
	}
}
