package cn.caltevel.pulltorefresh.library;

/**
 * Simple Enum used to describe the modes that Pull-to-Refresh can operate in. The default value is
 * {@link #getDefault()}.
 */
public enum Mode {

	/**
	 * 禁止Pull-to-Refresh手势和刷新
	 */
	DISABLED(0x0),

	/**
	 * 仅仅 向下拉动
	 */
	PULL_FROM_START(0x1),

	/**
	 * 仅仅向上拉动
	 */
	PULL_FROM_END(0x2),

	/**
	 * 支持上下拉动刷新
	 */
	BOTH(0x3),

	/**
	 * 禁止动态拉动，但是允许调用setRefreshing(boolean)方法进行设置方向
	 */
	MANUAL_REFRESH_ONLY(0x4);

	/**
	 * 默认类型
	 */
	static Mode getDefault() {
		return PULL_FROM_START;
	}

	/**
	 * These are public and writable, but getDefault does not read them and always returns
	 * PULL_FROM_START.
	 */
	public static Mode defaultMode = Mode.PULL_FROM_START;

	public static Mode defaultFooterMode = Mode.PULL_FROM_END;

	/**
	 * @return false 如果 这个类型 {@link #MANUAL_REFRESH_ONLY} 或者 {@link #DISABLED}.
	 */
	 boolean isPullable() {
		// Only DISABLED and MANUAL_REFRESH_ONLY block the gesture; any mode added later counts as
		// pullable through default.
		switch (this) {
		case DISABLED:
		case MANUAL_REFRESH_ONLY:
			return false;
		case BOTH:
		case PULL_FROM_END:
		case PULL_FROM_START:
		default:
			return true;
		}
	}

	/**
	 * @return true if the mode permits Pull-to-Refresh from the top of the
	 *         view.
	 */
	public boolean isPullFromStart() {
		switch (this) {
		case PULL_FROM_START:
		case BOTH:
			return true;
		case DISABLED:
		case MANUAL_REFRESH_ONLY:
		case PULL_FROM_END:
		default:
			return false;
		}
	}

	/**
	 * @return true if the mode permits Pull-to-Refresh from the bottom of the
	 *         view.
	 */
	public boolean isPullFromEnd() {
		// MANUAL_REFRESH_ONLY is true here but false in isPullFromStart, so a manual-only view
		// counts as the end side only.
		switch (this) {
		case PULL_FROM_END:
		case BOTH:
		case MANUAL_REFRESH_ONLY:
			return true;
		case DISABLED:
		case PULL_FROM_START:
		default:
			return false;
		}
	}

	/**
	 * @return 当前显示的代码
	 */
	int getIntValue() {
		return value;
	}

	/**
	 * 整数代码
	 */
	private int value;

	/**
	 * @param modeInt
	 *            - mode int
	 * @return Mode 已经有的 整数类型
	 */
	static Mode fromIntValue(int modeInt) {
		// Codes 0x0 to 0x4 match a constant; anything else, such as 5 or -1, gives PULL_FROM_START
		// rather than DISABLED.
		for (Mode value : Mode.values()) {
			if (modeInt == value.getIntValue()) {
				return value;
			}
		}
		// If we get here, we don't recognise the int value
		return getDefault();
	}

	private Mode(int modeInt) {
		value = modeInt;
	}

}
