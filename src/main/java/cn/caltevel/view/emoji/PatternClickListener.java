package cn.caltevel.view.emoji;

/**
 * Receives the text of a highlighted match that was clicked.
 */
public interface PatternClickListener {

	public void onPatternClick(String text);
}
