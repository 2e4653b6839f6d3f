/*
 * Reads id and name from a JSON object into an ExerciseType, saves it to the default Realm in a
 * single write transaction and returns it.
 */
package net.p4p.api.serialization.fitness;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.realm.Realm;

import java.lang.reflect.Type;

import net.p4p.api.realm.models.TextMultiLang;
import net.p4p.api.realm.models.exercise.ExerciseType;

public class ExerciseTypeDeserializer implements JsonDeserializer<ExerciseType> {

    static final void save(ExerciseType d, Realm realm) {
        realm.insertOrUpdate(d);
    }

    @Override
    public ExerciseType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // get the new obj
        JsonObject jobj = json.getAsJsonObject();

        // make a new sub obj work with it
        ExerciseType d = new ExerciseType();
        d.setEid(jobj.get("id").getAsLong());
        // The name is parsed by the TextMultiLang deserializer the context holds, not by this
        // class.
        d.setTitle(context.<TextMultiLang>deserialize(jobj.get("name"), TextMultiLang.class));

        // save the object
        Realm realm = Realm.getDefaultInstance();
        // save runs inside the transaction with the transaction's Realm, and close follows so the
        // instance opened above is released.
        realm.executeTransaction(r -> save(d, r));
        realm.close();
        return d;
    }
}
