/*
 * Holds each more-apps entry as an AdData record of name, package name and icon address. It also
 * keeps one static list of entries for the whole process, which setArrAdData replaces by reference
 * and the exit grid and tests read through getArrAdData.
 */
package informative.world.fingerprint.blood.group.main;

import java.util.ArrayList;

/**
 * The more-apps entries that StartActivity fetches; AdData keeps the fetched list for the exit
 * screen.
 */
public class linkclass {

	public static class AdData {
		/**
		 * Starts as an empty list, so before anything is stored readers get no rows rather than
		 * null.
		 */
		private static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		private String app_name, package_name, app_icon;

		public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}

		public static void setArrAdData(ArrayList<AdData> arrAdData) {
			AdData.arrAdData = arrAdData;
		}

		public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}
	}
}
