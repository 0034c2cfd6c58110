/*
 * Subclassing TypeToken keeps the generic type Data<JGD> at runtime, so Gson builds JGD objects
 * for the list.
 */
package cn.caltevel.map;

import cn.caltevel.entity.Data;
import cn.caltevel.entity.JGD;

import com.google.gson.reflect.TypeToken;

/**
 * JGD 列表的 TypeToken
 */
class JgdTypeToken extends TypeToken<Data<JGD>> {
    final JgdResponseHandler owner;

    JgdTypeToken(JgdResponseHandler param1) {
        this.owner = param1;
    }
}
