/*
 * Lists the supported app languages, each constant building one LanguageModel from its seven
 * constructor arguments and forwarding getters to it. Callers read display names, codes, flag
 * asset paths and video channel links through getLanguageModel(), or use the shortcut getters for
 * the store country, short code and system code. A mutable static field holds the current choice.
 */
package net.p4p.arms.engine.languages;

import java.util.Locale;

public enum Language {

	/**
	 * Placeholder with every field empty, so its model yields empty codes and paths.
	 */
	NOT_SET				("", "", "", "","", "", ""),
	/**
	 * The flag is chosen once, when the enum class initializes: a default locale country of "GB"
	 * gives the United Kingdom flag, anything else the United States flag; later locale changes do
	 * not update it.
	 */
	ENGLISH				("English", "English", "en", "en","US", Locale.getDefault().getCountry().equalsIgnoreCase("GB") ? "file:///android_asset/flags/United-Kingdom.png"
						: "file:///android_asset/flags/United-States.png", "https://videos.example/channel/en"),
	ITALIAN				("Italian", "Italiano", "it", "it", "IT", "file:///android_asset/flags/Italy.png", "https://videos.example/channel/it"),
	SPANISH				("Spanish", "Español", "es", "es","ES","file:///android_asset/flags/Spain.png", "https://videos.example/channel/es"),
	FRENCH				("French", "Français", "fr", "fr","FR","file:///android_asset/flags/France.png", "https://videos.example/channel/fr"),
	GERMAN				("German", "Deutsch","de","de", "DE","file:///android_asset/flags/Germany.png", "https://videos.example/channel/de"),
	RUSSIAN				("Russian", "Русский", "ru", "ru","RU", "file:///android_asset/flags/Russia.png", "https://videos.example/channel/ru"),
	/**
	 * Same one-time check: default country "PT" picks the Portugal flag, otherwise Brazil. Here
	 * the short code "br" differs from the system code "pt".
	 */
	BRAZILIAN			("Portuguese", "Português","br", "pt", "BR", Locale.getDefault().getCountry().equalsIgnoreCase("PT") ? "file:///android_asset/flags/Portugal.png"
						: "file:///android_asset/flags/Brazil.png", "https://videos.example/channel/br"),
	CHINESE				("Chinese", "中文","cn", "zh", "CN","file:///android_asset/flags/China.png", "https://videos.example/channel/cn"),
	JAPANESE			("Japanese", "日本語","jp", "ja", "JP","file:///android_asset/flags/Japan.png", "https://videos.example/channel/jp"),
	KOREAN				("Korean", "한국어","ko", "ko", "KR","file:///android_asset/flags/South-Korea.png", "https://videos.example/channel/ko"),
	POLISH				("Polish", "Polski","pl", "pl", "PL","file:///android_asset/flags/Poland.png", "https://videos.example/channel/pl"),
	TURKISH				("Turkish", "Türkçe","tr", "tr", "TR","file:///android_asset/flags/Turkey.png", "https://videos.example/channel/tr");

	private LanguageModel languageModel;
	/**
	 * Starts as ENGLISH until code assigns another constant.
	 */
	public static Language selectedLanguage = Language.ENGLISH;
	/**
	 * Holds the exact name of getSystemName below, so renaming that method breaks the match.
	 */
	public static final String LANGUAGE_REFLECTIVE_METHOD_NAME = "getSystemName";

	/**
	 * Argument order matches LanguageModel's constructor; countryName becomes the model's store
	 * country.
	 */
	Language(String name, String originalName, String shortName, String systemName, String countryName, String flagUrl, String youtubeUrl) {
		languageModel = new LanguageModel(name, originalName, shortName, systemName, countryName, flagUrl, youtubeUrl);
	}

	public String getGplayCountry() {
		return languageModel.getGplayCountry();
	}

	public LanguageModel getLanguageModel() {
		return languageModel;
	}

	public String getShortName() {
		return languageModel.getShortName();
	}

	public String getSystemName() {
		return languageModel.getSystemName();
	}
}
