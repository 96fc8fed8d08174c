package com.velravik.sdk.platform.constant.countrycode;

/**
 * The language the country and region names come in.
 */
public enum Language {
    CHINESE("zh"),
    ENGLISH("en");

    private final String language;

    Language(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
