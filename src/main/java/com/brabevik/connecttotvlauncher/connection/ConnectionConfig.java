/*
 * Loads the reference data the guide depends on, namely time zones, channel categories and
 * languages, and writes it into the default Realm in one executeTransaction. parsParams unwraps
 * the response and passes each section's JSON string to its own save method. Each save method
 * catches its own JSONException and reports it through onError, so one malformed section does not
 * stop the others. Whatever was inserted before a failure is still committed, and onFinish is then
 * called regardless. ConnectionExistUpdeat and ConnectionChangeDate later read these TimeZones and
 * CategoriesObject rows to fill channel offsets and category names.
 */
package com.brabevik.connecttotvlauncher.connection;

import com.brabevik.connecttotvlauncher.connection.interfaces.Finish;
import com.brabevik.connecttotvlauncher.connection.objects.CategoriesObject;
import com.brabevik.connecttotvlauncher.connection.objects.LanguagesObject;
import com.brabevik.connecttotvlauncher.connection.objects.TimeZones;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionConfig extends OkHttpClientConnection {

    /**
     * Must be set through setResult before a response or error arrives; every callback path
     * dereferences it.
     */
    private Finish finish;

    @Override
    protected void resultObject(final String msg) {

        Realm realm = Realm.getDefaultInstance();
        // The transaction runs on the response's thread, and onFinish is called there once it has
        // committed, as the other guide connections do.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                parsParams(msg, realm);
            }
        });
        // executeTransaction commits when execute returns normally, so the Realm can be closed
        // before listeners are notified.
        realm.close();
        finish.onFinish();

    }

    public ConnectionConfig setResult(Finish finish) {
        this.finish = finish;
        return this;
    }

    @Override
    protected void error(Exception e) {
        finish.onError(e);
    }

    @Override
    protected void errorOk(int code) {
        finish.onError(code);
    }

    private void parsParams(String resultString, Realm realm) {
        try {
            JSONObject result = new JSONObject(resultString);
            // When status is not SUCCESS, the top-level object is kept and the three section keys
            // are read from it directly; any missing key throws and skips the remaining sections.
            if (result.getString("status").equalsIgnoreCase("SUCCESS")) {
                result = new JSONObject(result.getString("response"));
            }

            // Time zones are saved first because the channel parsers later look up each channel's
            // hour offset by timezoneId.
            timeZonesSave(result.getString("timezones"), realm);
            channelCategorySave(result.getString("categories"), realm);
            channelLanguagesSave(result.getString("languages"), realm);


        } catch (JSONException e) {
            finish.onError(e);
            e.printStackTrace();
        }
    }

    private void timeZonesSave(String timeZones, Realm realm) {
        try {
            JSONArray timeZone = new JSONArray(timeZones);

            for (int i = 0; i < timeZone.length(); i++) {
                TimeZones timeZones1 = new TimeZones();
                // Every zone must carry id, timezoneName, timezone and timeShift; a missing one
                // aborts the loop, and the zones already saved stay.
                timeZones1.setTimezoneId(((JSONObject) timeZone.get(i)).getInt("id"));
                timeZones1.setTimezoneName(((JSONObject) timeZone.get(i)).getString("timezoneName"));
                timeZones1.setTimezone(((JSONObject) timeZone.get(i)).getString("timezone"));
                timeZones1.setTimeshift(((JSONObject) timeZone.get(i)).getLong("timeShift"));

                Integer saving = ((JSONObject) timeZone.get(i)).getInt("daylightSaving");
                // Only a daylightSaving value of exactly 1 turns saving on; startMills and
                // endMills are then required, and any other value leaves both unset.
                if (saving != null && saving == 1) {
                    timeZones1.setDaylightSaving(true);
                    timeZones1.setStartMills(((JSONObject) timeZone.get(i)).getLong("startMills"));
                    timeZones1.setEndMills(((JSONObject) timeZone.get(i)).getLong("endMills"));
                } else {
                    timeZones1.setDaylightSaving(false);
                }

                realm.insertOrUpdate(timeZones1);
            }
        } catch (JSONException e) {
            finish.onError(e);
            e.printStackTrace();
        }
    }

    public void channelCategorySave(String categoryCanels, Realm realm) {
        try {


            JSONArray array1 = new JSONArray(categoryCanels);

            // Two fixed entries, All and Favorite, are written before the server list on every
            // load, each labelled in the three languages the app shows.
            CategoriesObject allCats = new CategoriesObject(-1,
                    "",
                    -1,
                    true,
                    "All","Все","Բոլոր");

            realm.insertOrUpdate(allCats);
            CategoriesObject favorite = new CategoriesObject(-2,
                    "",
                    -1,
                    false,
                    "Favorite","Любимый","Նախընտրելի");
            realm.insertOrUpdate(favorite);

            for (int i = 0; i < array1.length(); i++) {
                CategoriesObject categoriesObject = new CategoriesObject();
                // The item is re-parsed only to test which keys exist; values are read from the
                // original array element, and absent keys leave the object's defaults.
                JSONObject categoryItem = new JSONObject(array1.get(i).toString());
                if (categoryItem.has("id")) {
                    categoriesObject.setCategoryId(((JSONObject) array1.get(i)).getInt("id"));
                }
                if (categoryItem.has("dsc")) {
                    categoriesObject.setDsc(((JSONObject) array1.get(i)).getString("dsc"));
                }
                if (categoryItem.has("partitionId")) {
                    categoriesObject.setPartitionId(((JSONObject) array1.get(i)).getInt("partitionId"));
                }
                if (categoryItem.has("nameRu")) {
                    categoriesObject.setNameRu(((JSONObject) array1.get(i)).getString("nameRu"));
                }
                if (categoryItem.has("nameEn")) {
                    categoriesObject.setNameEn(((JSONObject) array1.get(i)).getString("nameEn"));
                }
                if (categoryItem.has("nameArm")) {
                    categoriesObject.setNameArm(((JSONObject) array1.get(i)).getString("nameArm"));
                }

                // Server categories always start unselected, while the fixed All entry is built
                // with true in the same constructor position.
                categoriesObject.setSelect(false);

                realm.insertOrUpdate(categoriesObject);

            }

        } catch (JSONException e) {
            finish.onError(e);
            e.printStackTrace();
        }

    }

    public void channelLanguagesSave(String languages, Realm realm) {
        try {

            // A fixed All language entry is written first, before the array is parsed, so it is
            // saved even when the language list is malformed.
            LanguagesObject languagesObject= new LanguagesObject("All","Все","Բոլոր",-1,-1,true);
            realm.insertOrUpdate(languagesObject);
            JSONArray array = new JSONArray(languages);
            for (int i = 0; i < array.length(); i++) {

                LanguagesObject languagesObjectSave = new LanguagesObject();
                JSONObject jsonObject = new JSONObject(array.get(i).toString());
                // A missing name in any language is stored as an empty string rather than left
                // unset, whereas a missing id keeps the object's default.
                if (jsonObject.has("languageEn")) {
                    languagesObjectSave.setLangUSA(jsonObject.getString("languageEn"));
                } else {
                    languagesObjectSave.setLangUSA("");
                }

                if (jsonObject.has("languageRu")) {
                    languagesObjectSave.setLangRU(jsonObject.getString("languageRu"));
                } else {
                    languagesObjectSave.setLangRU("");
                }

                if (jsonObject.has("languageArm")) {
                    languagesObjectSave.setLangHY(jsonObject.getString("languageArm"));
                } else {
                    languagesObjectSave.setLangHY("");
                }

                if (jsonObject.has("id")) {
                    languagesObjectSave.setLanguageId(((JSONObject) array.get(i)).getInt("id"));
                }
                languagesObjectSave.setSelect(false);
                realm.insertOrUpdate(languagesObjectSave);
            }
        } catch (JSONException e) {
            finish.onError(e);
            e.printStackTrace();
        }
    }

}
