/*
 * Handles the reply to one NearbyFragment request. onSuccess parses it by the fragment's type,
 * replaces the adapter items, and then shows an empty-result tip or clears the tip. onFailure
 * shows the error.
 */
package cn.caltevel.close;

import com.a.a.a.f;

import java.util.List;

class ResultCallback extends f {
	final NearbyFragment fragment;

	ResultCallback(NearbyFragment f) {
		fragment = f;
	}

	@Override
	public void onSuccess(String response) {
		List list = fragment.parseResponse(response,fragment.type);
		fragment.adapter.setItems(list);
		fragment.adapter.notifyDataSetChanged();
		if(list.size() == 0){
			fragment.tipView.showCustomError(null);
		 }else{
			fragment.tipView.clearTip();
		}
	}
	
	@Override
	public void onFinish() {

	}

	@Override
	public void onFailure(Throwable error) {
		if(fragment.tipView != null){
			fragment.tipView.showError(error, false);
		}
	}
	
	
}
