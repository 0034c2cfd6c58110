/*
 * Timer task that, on each run, sends the owning timer's MMSI as request parameter to a fixed
 * search endpoint, with an AisDetailCallback for the reply.
 */
package cn.caltevel.map;

import com.a.a.a.j;

import java.util.TimerTask;

class AisPollTask extends TimerTask {

	final AisPollingTimer owner;
	
	AisPollTask(AisPollingTimer aisPollingTimer) {
		owner = aisPollingTimer;
	}

	@Override
	public void run() {
		requestAis("http://admin.maps.example:8081/AppRestService/rest2/SearchAisbymmis");
	}
	
	public void requestAis(String apiUrl) {
		com.a.a.a.a client = new com.a.a.a.a();
        j params = new j();
		params.a("MMSI", owner.mmsi);
		
		client.a(owner.context, apiUrl, params, new AisDetailCallback(this));
	}

}
