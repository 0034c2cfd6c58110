package cn.caltevel.entity;

/**
 * 私信 (Gson, MessageDetailEvent.msgs). me is true for the user's own message.
 */
public class Msgs {

	private String time;
	private String contend;
	private boolean me;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContend() {
		return contend;
	}
	public void setContend(String contend) {
		this.contend = contend;
	}
	public boolean getMe() {
		return me;
	}
	public void setMe(boolean me) {
		this.me = me;
	}
}
