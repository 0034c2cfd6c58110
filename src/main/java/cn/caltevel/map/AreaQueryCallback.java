/*
 * Handles the reply to an area search. Parsed records are loaded into the layer for the requested
 * extent; a parse error, a missing data list or a failed request clears the layer's cachedEnvelope
 * instead.
 */
package cn.caltevel.map;

import cn.caltevel.entity.Data;
import cn.caltevel.entity.MapLayerData;

import com.a.a.a.f;
import com.esri.core.geometry.Envelope;
import com.google.gson.Gson;

import java.util.List;

class AreaQueryCallback extends f {
		final AreaLayer layer;
		private final Envelope extent;

		AreaQueryCallback(AreaLayer layer,
				Envelope extent) {
			this.layer = layer;
			this.extent = extent;
		}

		public void onSuccess(String response) {
			List<? extends MapLayerData> result=null;
			try{
			
			Gson gson = new Gson();
			// Gson reads the response as Data<MapLayerData> through the token's type, and a
			// malformed reply is caught and treated as no result.
			Data<MapLayerData> data= gson.fromJson(
			response, new AreaDataTypeToken(this).getType());

			result = data.data;
			}catch(Exception ex){
				ex.printStackTrace();
				result=null;
			}
			if (result != null) {
				layer.submitLoad(result, extent);
			} else {
				layer.cachedEnvelope = null;
			}
		}

		public void onFailure(Throwable error) {
			layer.cachedEnvelope = null;
		}

		@Override
		public void onFinish() {

		};

	}
