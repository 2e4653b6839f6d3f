/*
 * Builds a MusicItem from the id, title and url of a JSON object, stores it in the default Realm
 * inside a transaction and returns it to Gson.
 */
package net.p4p.api.serialization.music;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.realm.Realm;

import java.lang.reflect.Type;

import net.p4p.api.realm.models.music.MusicItem;

public class MusicItemDeserializer implements JsonDeserializer<MusicItem> {

    static final void save(MusicItem d, Realm realm) {
        realm.insertOrUpdate(d);
    }

    @Override
    public MusicItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // get the new obj
        JsonObject jobj = json.getAsJsonObject();

        // get all parts
        JsonElement jid = jobj.get("id");
        // get returns Java null for an absent key, so title and url must be present in the JSON,
        // even if only as null, or isJsonNull below throws.
        JsonElement jtitle = jobj.get("title");
        JsonElement jurl = jobj.get("url");
        JsonElement jsteps = jobj.get("steps");
        JsonElement jbpm = jobj.get("bpm");

        // make a new sub obj work with it
        MusicItem d = new MusicItem();
        d.setMid(jid.getAsLong());
        // An explicit JSON null becomes a null title: "title": null stores null, while "title":
        // "Run" stores the string Run.
        d.setTitle(jtitle.isJsonNull() ? null : jtitle.getAsString());
        d.setUrl(jurl.isJsonNull() ? null : jurl.getAsString());

        // save the object
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> save(d, r));
        realm.close();
        return d;
    }
}
