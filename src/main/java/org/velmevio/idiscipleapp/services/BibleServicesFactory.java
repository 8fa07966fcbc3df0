/*
 * Chooses the Bible service for a translation code. The exact, case-sensitive codes "NIV" and
 * "NVI" use the ServicesFactory service; any other code gets a new BibleServicesFCBH.
 */
package org.velmevio.idiscipleapp.services;

import org.velmevio.idiscipleapp.services.impl.BibleServicesFCBH;

public final class BibleServicesFactory {

	private static final String BIBLE_NIV = "NIV";
	private static final String BIBLE_NVI = "NVI";

	private BibleServicesFactory() {
	}
	
	public static IBibleServices getService(final String translationCode) {
		// A null code throws NullPointerException here.
		if (!translationCode.equals(BIBLE_NIV) && !translationCode.equals(BIBLE_NVI)) {
			return new BibleServicesFCBH();
		}
		return ServicesFactory.getService((IBibleServices.class));
	}
}
