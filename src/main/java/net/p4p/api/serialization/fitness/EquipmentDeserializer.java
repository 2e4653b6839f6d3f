/*
 * Builds an Equipment from the JSON id and name, stores it in the default Realm inside a
 * transaction and returns it to Gson.
 */
package net.p4p.api.serialization.fitness;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.realm.Realm;

import java.lang.reflect.Type;

import net.p4p.api.realm.models.Equipment;
import net.p4p.api.realm.models.TextMultiLang;

public class EquipmentDeserializer implements JsonDeserializer<Equipment> {

    static final void save(Equipment d, Realm realm) {
        realm.insertOrUpdate(d);
    }

    @Override
    public Equipment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // get the new obj
        JsonObject jobj = json.getAsJsonObject();

        // make a new sub obj work with it
        Equipment d = new Equipment();
        d.setEid(jobj.get("id").getAsLong());
        // The name is handed to the context, so its shape is decided by the TextMultiLang
        // deserializer registered with Gson, not here.
        d.setTitle(context.<TextMultiLang>deserialize(jobj.get("name"), TextMultiLang.class));

        // save the object
        Realm realm = Realm.getDefaultInstance();
        // Realm writes must run inside a transaction; each parsed object gets its own, and the
        // instance is closed right after it.
        realm.executeTransaction(r -> save(d, r));
        realm.close();
        return d;
    }
}
