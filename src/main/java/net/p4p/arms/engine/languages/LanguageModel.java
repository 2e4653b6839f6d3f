/*
 * Stores one language's names, codes, flag path and video link, set once in the constructor and
 * only read back. Its display name in the current locale is resolved from app string resources.
 */
package net.p4p.arms.engine.languages;

import android.content.Context;

public class LanguageModel {

	private String name;
	private String originalName;
	private String shortName;
	private String systemName;
	private String gplayCountry;
	private String flagUrl;
	private String youTubeUrl;


	public LanguageModel(String name, String originalName, String shortName, String systemName, String countryName, String flagUrl, String youTubeUrl) {
		this.name = name;
		this.originalName = originalName;
		this.shortName = shortName;
		this.systemName = systemName;
		// The constructor's countryName is kept and returned as gplayCountry.
		this.gplayCountry = countryName;
		this.flagUrl = flagUrl;
		this.youTubeUrl = youTubeUrl;
	}

	public String getFlagUrl() {
		return flagUrl;
	}

	public String getGplayCountry() {
		return gplayCountry;
	}

	/**
	 * Looks up a string resource named exactly like name, e.g. "English"; with no such resource
	 * (including the empty NOT_SET name) getIdentifier returns 0 and getString throws.
	 */
	public String getLocalizedName(Context context) {
		int id = context.getResources().getIdentifier(getName(), "string", context.getPackageName());
		return context.getString(id);
	}

	public String getName() {
		return name;
	}

	public String getOriginalName() {
		return originalName;
	}

	public String getShortName() {
		return shortName;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getYouTubeUrl() {
		return youTubeUrl;
	}
}
