/*
 * Realm-persisted training plan with multilingual title, subtitle and description, an image URL
 * and a week-by-week structure. The structure is stored as a raw JSON string and parsed into
 * WeekPlan objects each time it is read.
 */
package net.p4p.api.realm.models.plans;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.lang.reflect.Type;
import java.util.List;

import net.p4p.api.realm.models.TextMultiLang;

@RealmClass
public class Plan implements RealmModel {

    @PrimaryKey
    long pID;

    TextMultiLang pTitle;
    TextMultiLang pSubtitle;
    TextMultiLang pDescription;
    String pImageUrl;
    /**
     * Holds JSON text for a list of WeekPlan objects, and setStructure stores whatever string it
     * receives without validation.
     */
    String pStructure;

    /**
     * Names.ID must equal the primary key field name "pID" for lookups that name the field by
     * string.
     */
    public static final class Names {

        public static final String ID = "pID";
    }

    public long getId() {
        return pID;
    }

    public void setId(long id) {
        this.pID = id;
    }

    public String getImage() {
        return pImageUrl;
    }

    public void setImage(String image) {
        this.pImageUrl = image;
    }

    /**
     * Parses the stored JSON structure into a list of week plans.
     */
    public List<WeekPlan> getStructure() {
        // A new Gson instance and a fresh list are created on every call, so repeated reads
        // reparse the JSON. A null pStructure yields null, and malformed JSON makes Gson throw.
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<WeekPlan>, which erasure
        // would otherwise lose, so Gson builds WeekPlan elements.
        Type mType = new TypeToken<List<WeekPlan>>() {
        }.getType();
        return gson.fromJson(this.pStructure, mType);
    }

    public void setStructure(String structure) {
        this.pStructure = structure;
    }

    public TextMultiLang getTitle() {
        return pTitle;
    }

    public void setTitle(TextMultiLang title) {
        this.pTitle = title;
    }

    public TextMultiLang getSubtitle() {
        return pSubtitle;
    }

    public void setSubtitle(TextMultiLang subtitle) {
        this.pSubtitle = subtitle;
    }

    public TextMultiLang getDescription() {
        return pDescription;
    }

    public void setDescription(TextMultiLang description) {
        this.pDescription = description;
    }
}
