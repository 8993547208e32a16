/*
 * Keeps one content category as a Realm record keyed by category id, with a description, a
 * partition id, a selection flag and names in three languages. getName picks the name for a
 * language code, and the two constructors differ in which fields they fill.
 */
package com.brabevik.connecttotvlauncher.connection.objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CategoriesObject extends RealmObject {
    /**
     * Primary key; the no-argument constructor sets it to 0, so each object built that way needs a
     * distinct id before it is stored next to another.
     */
    @PrimaryKey
    private Integer categoryId;

    private String dsc;

    private String nameEn;

    private String nameRu;

    private String nameArm;

    private Integer partitionId;

    private Boolean isSelect;

    /**
     * Leaves all three names null, so getName returns null for en, ru and hy until the names are
     * set.
     */
    public CategoriesObject() {
        this.categoryId = 0;
        this.dsc = "";
        this.partitionId = 0;
        this.isSelect = false;
    }

    /**
     * Fills every field, names included, from the arguments exactly as given, with no null checks.
     */
    public CategoriesObject(Integer categoryId, String dsc, Integer partitionId, Boolean isSelect, String nameEn, String nameRu, String nameArm) {
        this.categoryId = categoryId;
        this.dsc = dsc;
        this.partitionId = partitionId;
        this.isSelect = isSelect;
        this.nameEn = nameEn;
        this.nameRu = nameRu;
        this.nameArm = nameArm;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    /**
     * Matching ignores case: a null code or en gives nameEn, RU gives nameRu, hy gives nameArm,
     * and any other code, such as fr, gives an empty string rather than the English name.
     */
    public String getName(String lang) {
        if (lang == null) {
            return nameEn;
        }

        if (lang.equalsIgnoreCase("en")) {
            return nameEn;
        } else if (lang.equalsIgnoreCase("ru")) {
            return nameRu;
        } else if (lang.equalsIgnoreCase("hy")) {
            return nameArm;
        } else {
            return "";
        }
    }

    public Integer getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(Integer partitionId) {
        this.partitionId = partitionId;
    }

    /**
     * Returns the stored Boolean; a caller that set it to null gets null back, and unboxing that
     * would throw.
     */
    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        this.isSelect = select;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String name) {
        this.nameEn = name;
    }

    public String getNameArm() {
        return nameArm;
    }

    public void setNameArm(String nameArm) {
        this.nameArm = nameArm;
    }

    public String getNameRu() {
        return nameRu;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }
}
