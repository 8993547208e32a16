/*
 * Realm model for one language entry, keyed by languageId, with a display name in three languages
 * and a selection flag. Both constructors first give every column a default, and getName picks one
 * of the three names from a language code.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_brabevik_connecttotvlauncher_connection_objects_LanguagesObjectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class LanguagesObject extends RealmObject
        implements com_brabevik_connecttotvlauncher_connection_objects_LanguagesObjectRealmProxyInterface {
    private String langUSA;
    private String langRU;
    private String langHY;
    /**
     * Primary key, so each stored row needs a distinct id; both constructors start it at 0.
     */
    @PrimaryKey
    private Integer languageId;
    /**
     * Boxed, so it may hold null when set through setSelect or the six-argument constructor.
     */
    private Boolean isSelect;


    public LanguagesObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        // These defaults give a non-null value in every column of an instance made with no
        // arguments.
        realmSet$languageId(0);
        realmSet$langUSA("");
        realmSet$langRU("");
        realmSet$langHY("");
        realmSet$isSelect(false);

    }

    /**
     * extraId is accepted but not stored; every other argument overwrites the defaults set just
     * below, so a null argument leaves that column null.
     */
    public LanguagesObject(String langUSA, String langRU, String langHY, Integer extraId, Integer id, Boolean isSelect) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        realmSet$languageId(0);
        realmSet$langUSA("");
        realmSet$langRU("");
        realmSet$langHY("");
        realmSet$isSelect(false);


        realmSet$langUSA(langUSA);
        realmSet$langRU(langRU);
        realmSet$langHY(langHY);
        realmSet$languageId(id);
        realmSet$isSelect(isSelect);
    }

    public String getLangUSA() {
        return realmGet$langUSA();
    }

    public void setLangUSA(String langUSA) {
        realmSet$langUSA(langUSA);
    }

    public String getLangRU() {
        return realmGet$langRU();
    }

    public void setLangRU(String langRU) {
        realmSet$langRU(langRU);
    }

    public String getLangHY() {
        return realmGet$langHY();
    }

    public void setLangHY(String langHY) {
        realmSet$langHY(langHY);
    }

    public Integer getLanguageId() {
        return realmGet$languageId();
    }

    public void setLanguageId(Integer languageId) {
        realmSet$languageId(languageId);
    }


    /**
     * Returns the boxed value, so unboxing it in a condition throws NullPointerException when it
     * is null.
     */
    public Boolean getSelect() {
        return realmGet$isSelect();
    }

    public void setSelect(Boolean select) {
        realmSet$isSelect(select);
    }

    public String getName(String lan) {
        // A missing code falls back to the English name.
        if (lan == null) {
            return realmGet$langUSA();
        }
        // Matching ignores case, so "EN", "Ru" and "hy" all match.
        if (lan.equalsIgnoreCase("en")) {
            return realmGet$langUSA();
        } else if (lan.equalsIgnoreCase("ru")) {
            return realmGet$langRU();
        } else if (lan.equalsIgnoreCase("hy")) {
            return realmGet$langHY();
        }
        // Any other code, such as "de", yields an empty string rather than null.
        return "";
    }

    /**
     * For a managed object Realm's proxy overrides these accessors, which is why the public
     * getters and setters route through them instead of touching the fields.
     */
    @Override
    public Boolean realmGet$isSelect() {
        return isSelect;
    }

    @Override
    public String realmGet$langHY() {
        return langHY;
    }

    @Override
    public String realmGet$langRU() {
        return langRU;
    }

    @Override
    public String realmGet$langUSA() {
        return langUSA;
    }

    @Override
    public Integer realmGet$languageId() {
        return languageId;
    }

    @Override
    public void realmSet$isSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public void realmSet$langHY(String langHY) {
        this.langHY = langHY;
    }

    @Override
    public void realmSet$langRU(String langRU) {
        this.langRU = langRU;
    }

    @Override
    public void realmSet$langUSA(String langUSA) {
        this.langUSA = langUSA;
    }

    @Override
    public void realmSet$languageId(Integer languageId) {
        this.languageId = languageId;
    }
}
