/*
 * Builds a MusicPackage from JSON and links it to MusicItem objects in the default Realm: the rest
 * and misc ids each pick one item, and the music_items array picks a list, all matched on the mID
 * field. The finished package is written in a transaction on the same Realm that served the
 * lookups, which is then closed.
 */
package net.p4p.api.serialization.music;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.realm.Realm;

import java.lang.reflect.Type;

import net.p4p.api.realm.models.TextMultiLang;
import net.p4p.api.realm.models.music.MusicItem;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.utils.ParserRealm;

public class MusicPackageDeserializer implements JsonDeserializer<MusicPackage> {

    static final void save(MusicPackage d, Realm realm) {
        realm.insertOrUpdate(d);
    }

    @Override
    public MusicPackage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // get the new obj
        JsonObject jobj = json.getAsJsonObject();

        // get all parts
        JsonElement jid             = jobj.get("id");
        JsonElement jstandardRestId = jobj.get("rest");
        JsonElement jmiscId         = jobj.get("misc");
        JsonElement jimg            = jobj.get("image");
        JsonElement jitems          = jobj.get("music_items");
        JsonElement jname           = jobj.get("name");

        // The instance is opened before the object is built because the item lookups below query
        // it.
        Realm realm = Realm.getDefaultInstance();

        // make a new sub obj work with it
        MusicPackage d = new MusicPackage();
        d.setMid(jid.getAsLong());
        // The rest id is read with getAsInt, so it is matched as an int against mID.
        d.setRestitem(ParserRealm.getById(realm, MusicItem.class, "mID", jstandardRestId.getAsInt()));
        d.setMiscItem(ParserRealm.getById(realm, MusicItem.class, "mID", jmiscId.getAsInt()));
        d.setImageUrl(jimg.isJsonNull() ? null : jimg.getAsString());
        // jitems must be a JSON array; getAsJsonArray throws IllegalStateException for anything
        // else, including JSON null.
        d.setMusicitems(ParserRealm.getListByIds(realm, MusicItem.class, "mID", jitems.getAsJsonArray()));
        d.setTitle(context.<TextMultiLang>deserialize(jname, TextMultiLang.class));

        // save the object
        realm.executeTransaction(r -> save(d, r));
        realm.close();
        return d;
    }
}
