/*
 * Gives the Port list parsed by Port.getPortList to the layer for the requested extent. A null
 * list or a failed request clears the layer's cachedEnvelope instead.
 */
package cn.caltevel.map;

import cn.caltevel.entity.Port;

import com.a.a.a.f;
import com.esri.core.geometry.Envelope;

import java.util.List;

class PortQueryCallback extends f {
		final PortLayer layer;
		private final Envelope extent;

		PortQueryCallback(PortLayer layer,
				Envelope extent) {
			this.layer = layer;
			this.extent = extent;
		}

		public void onSuccess(String response) {
			List<Port> result = Port
					.getPortList(response, layer.activity);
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
