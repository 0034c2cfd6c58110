/*
 * Captures the generic type Data<MapLayerData> so Gson can read area search replies into it.
 */
package cn.caltevel.map;

import cn.caltevel.entity.Data;
import cn.caltevel.entity.MapLayerData;

import com.google.gson.reflect.TypeToken;

class AreaDataTypeToken extends TypeToken<Data<MapLayerData>> {
		final AreaQueryCallback callback;
		AreaDataTypeToken(AreaQueryCallback callback) {
			this.callback = callback;
		}
	}
