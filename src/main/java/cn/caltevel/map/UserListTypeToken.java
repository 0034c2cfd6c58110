/*
 * Gives Gson the type List<User> so that toDiary can parse the stored dzlist JSON.
 */
package cn.caltevel.map;

import cn.caltevel.entity.User;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserListTypeToken extends TypeToken<List<User>> {
}
