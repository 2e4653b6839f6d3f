package net.p4p.api.realm.models;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * A text in every language of the app, one field per language short name (Language.getShortName),
 * so the JSON keys are those short names, e.g. {"en": "Push-up", "it": "Piegamento"}.
 */
@RealmClass
public class TextMultiLang implements RealmModel {

    String en;
    String it;
    String es;
    String fr;
    String de;
    String ru;
    String br;
    String cn;
    String jp;
    String ko;
    String pl;
    String tr;

    public TextMultiLang() {
    }

    /**
     * The same text in every language, as for a name the user gave.
     */
    public TextMultiLang(String text) {
        en = it = es = fr = de = ru = br = cn = jp = ko = pl = tr = text;
    }

    /**
     * The text for a language short name; null for a missing translation or an unknown language.
     */
    public String getLocalizedString(String lang) {
        if (lang == null) {
            return null;
        }
        switch (lang) {
            case "en": return en;
            case "it": return it;
            case "es": return es;
            case "fr": return fr;
            case "de": return de;
            case "ru": return ru;
            case "br": return br;
            case "cn": return cn;
            case "jp": return jp;
            case "ko": return ko;
            case "pl": return pl;
            case "tr": return tr;
            default: return null;
        }
    }

    /**
     * English, the language the app falls back to.
     */
    public String getDefaultLocalizedString() {
        return en;
    }
}
