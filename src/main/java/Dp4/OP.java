package Dp4;

/** The log. All output goes to {@link #act}; the IDE installs a text area there. */
public class OP {
	public static OP act = new OP();

	public void wrStr(String s) {
		System.out.print(s);
	}

	public void wrLn() {
		System.out.println();
	}

	public static void WrStr(String s) {
		act.wrStr(s);
	}

	public static void WrLn() {
		act.wrLn();
	}
}
