package cn.caltevel.pulltorefresh.library;

/**
 * State 
 */
public enum State {

	RESET(0x0),

	PULL_TO_REFRESH(0x1),

	/**
	 * 拉够了，可以松开手刷新了
	 */
	RELEASE_TO_REFRESH(0x2),

	/**
	 * 当前正在刷新
	 */
	REFRESHING(0x8),

	/**
	 * 手动刷新
	 */
	MANUAL_REFRESHING(0x9),

	/**
	 * 过度滑动
	 **/
	OVERSCROLLING(0x10);

	/**
	 * Codes are not contiguous; unknown ones, including 3 to 7, give RESET.
	 */
	static State fromIntValue(int stateInt) {
		for (State value : State.values()) {
			if (stateInt == value.getIntValue()) {
				return value;
			}
		}

		// If we get here, we don't recognise the int value
		return RESET;
	}

	private int value;

	private State(int value) {
		this.value = value;
	}

	int getIntValue() {
		return value;
	}
}
