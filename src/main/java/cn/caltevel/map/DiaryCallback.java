/*
 * Parses the diary search reply into Data<Diary>. It passes the list, with the envelope the
 * request was made for, to DiaryLayer.submitLoad. When no list comes out, or the call fails, it
 * clears the layer's cachedEnvelope instead.
 */
package cn.caltevel.map;

import cn.caltevel.entity.Data;

import com.esri.core.geometry.Envelope;
import com.google.gson.Gson;

import java.util.List;

class DiaryCallback extends com.a.a.a.f
{

    final DiaryLayer owner;
    private final Envelope envelope;

    DiaryCallback(DiaryLayer diarylayer, Envelope envelope1)
    {
        super();
        owner = diarylayer;
        envelope = envelope1;
    }

    @Override
    public void onSuccess(String result)
    {
        Gson gson = new Gson();
        List list = null;
        Data data;
        // Malformed JSON throws here. A null Data from an empty body fails on data.data. In either
        // case the exception is caught and list stays null.
        try
        {
            data = gson.fromJson(result, (new DiaryTypeToken(this)).getType());
            list = data.data;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(list != null)
            owner.submitLoad(list, envelope);
        else
            owner.cachedEnvelope = null;
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onFailure(Throwable error)
    {
        owner.cachedEnvelope = null;
    }
}
