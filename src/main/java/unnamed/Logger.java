/*
 * Wraps android.util.Log behind one static switch, on by default, and skips any call whose tag or
 * message is null.
 */
package unnamed;

import android.util.Log;

/**
 * 日志输出工具类，统一管理所有日志的输出，如需要关闭全部日志的输出，仅需将enabled设置为false<br>
 */
public final class Logger {

	/**
	 * Shared by every level, so setEnabled(false) silences all methods below until it is set true
	 * again.
	 */
	private static boolean enabled = true; // 默认情况下日志为输出状态

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean open) {
		enabled = open;
	}

	/**
	 * 输出Debug级别日志
	 */
	public static void debug(final String target, final String msg) {
		// The null check comes before the switch, so a null tag or message is skipped even while
		// logging is on.
		if (target != null && msg != null) {
			if (enabled) {
				Log.d(target, msg);
			}
		}
	}

	/**
	 * 输出Error级别日志
	 */
	public static void error(final String target, final String msg) {
		if (target != null && msg != null) {
			if (enabled) {
				Log.e(target, msg);
			}
		}
	}

	/**
	 * 输出Information级别日志
	 */
	public static void info(final String target, final String msg) {
		if (target != null && msg != null) {
			if (enabled) {
				Log.i(target, msg);
			}
		}
	}

	/**
	 * 输出Verbose级别日志
	 */
	public static void verbose(final String target, final String msg) {
		if (target != null && msg != null) {
			if (enabled) {
				Log.v(target, msg);
			}
		}
	}

	/**
	 * 输出Warning级别日志
	 */
	public static void warn(final String target, final String msg) {
		if (target != null && msg != null) {
			if (enabled) {
				Log.w(target, msg);
			}
		}
	}

}
