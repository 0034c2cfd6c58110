package cn.caltevel.setting;

import org.json.JSONException;

public class UpdateMapListThread extends Thread{
    final DownloadFragment fragment;
    String result;
    
	public UpdateMapListThread(DownloadFragment fragment,
			String result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
        // Only a JSONException is caught; the list is then built from the stored rows. Other
        // exceptions end the thread.
        try {
			fragment.updateMapList(result);
		} catch (JSONException e) {
			e.printStackTrace();
			new LoadListThread2(fragment).start();
		}
	}
  }
