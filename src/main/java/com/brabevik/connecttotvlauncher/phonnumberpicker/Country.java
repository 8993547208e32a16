package com.brabevik.connecttotvlauncher.phonnumberpicker;

/**
 * One country of the picker: its name, its two-letter code (which also names its flag drawable,
 * "flag_" + the code in lower case) and its dial code such as "+1".
 */
public class Country {
    private String name;
    private String code;
    private String dialCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }
}
