/*
 * Callback that receives the country a user picks, including its flag drawable id.
 */
package com.brabevik.connecttotvlauncher.phonnumberpicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
