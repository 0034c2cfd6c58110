package cn.caltevel.entity;

/**
 * 表情: drawable id, pattern name (drawable name, e.g. "f02d") and label (e.g. "[微笑]").
 */
public class Emoji {

	private int resID;
	private String patternName;
	private String name;

	public static Emoji initEmoji(int resID, String patternName, String name) {
		Emoji emoji = new Emoji();
		emoji.resID = resID;
		emoji.patternName = patternName;
		emoji.name = name;
		return emoji;
	}

	public int getResID() {
		return resID;
	}
	public String getPatternName() {
		return patternName;
	}
	public String getName() {
		return name;
	}
}
