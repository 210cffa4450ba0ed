package com.tellato.android.common.gtm;

/**
 * Stand-in for the maker's Google Tag Manager wrapper (its library is not to be had): no container
 * loads here, so the holder is null, which the app handles.
 */
public class TagManagerWrapper {

	public interface Container {
		String getString(String key);
	}

	public interface ContainerHolder {
		Container getContainer();
	}

	public static ContainerHolder getContainerHolder() {
		return null;
	}
}
