/*
 * Gives Gson the full generic type Data<Diary> so that DiaryCallback can parse the reply into a
 * list of diaries.
 */
package cn.caltevel.map;

import cn.caltevel.entity.Data;
import cn.caltevel.entity.Diary;

import com.google.gson.reflect.TypeToken;

class DiaryTypeToken extends TypeToken<Data<Diary>>
{

    final DiaryCallback callback;

    DiaryTypeToken(DiaryCallback diarycallback)
    {
        super();
        callback = diarycallback;
    }
}
