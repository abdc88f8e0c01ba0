/*
 * Prints a fixed version string to standard output when run directly.
 */
package air.jjsg;

/**
 * 输出版本号
 */
public class GetVersionCode {
	
	public static void main(String[] args) {
		System.out.println("1.2.0");
	}
}
