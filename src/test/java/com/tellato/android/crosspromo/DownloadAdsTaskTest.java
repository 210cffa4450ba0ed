package com.tellato.android.crosspromo;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadAdsTaskTest {

	@Test
	public void aFeedThatCannotBeReachedGivesNoApps() {
		assertTrue(DownloadAdsTask.downloadAds("http://127.0.0.1:9/crosspromo.json").isEmpty());
	}
}
