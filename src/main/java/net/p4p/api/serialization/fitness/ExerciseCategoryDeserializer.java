/*
 * Builds an ExerciseCategory from the JSON id and name, stores it in the default Realm in its own
 * transaction and returns the same object to Gson.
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
import net.p4p.api.realm.models.exercise.ExerciseCategory;

public class ExerciseCategoryDeserializer implements JsonDeserializer<ExerciseCategory> {

    static final void save(ExerciseCategory d, Realm realm) {
        realm.insertOrUpdate(d);
    }

    @Override
    public ExerciseCategory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // get the new obj
        JsonObject jobj = json.getAsJsonObject();

        // make a new sub obj work with it
        ExerciseCategory d = new ExerciseCategory();
        // A missing id key gives a null element here and a NullPointerException; an id that is not
        // numeric makes getAsLong throw.
        d.setEid(jobj.get("id").getAsLong());
        d.setTitle(context.<TextMultiLang>deserialize(jobj.get("name"), TextMultiLang.class));

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> save(d, r));
        // Closing balances the getDefaultInstance call above; the returned d is the plain object
        // built here, not one read back from Realm.
        realm.close();
        return d;
    }
}
