/*
 * Started and bound service that sorts each installed app it can look up into spyware, warning and
 * regular lists, and records the watched permissions each one requests. onStartCommand loads the
 * package list, the PROG preferences, the default settings and the ignore list, and only then runs
 * scanApps, which needs all of them. Results are kept in static, package-visible lists, counts and
 * a package-to-permissions map so other classes can read them. After saving counts and the scan
 * time, the service either opens MyListActivity or posts a notification, depending on the static
 * flags.
 */
package com.ralnevex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ScannerService extends Service {
	/**
	 * ApplicationInfo entries from getInstalledApplications, refreshed on every onStartCommand
	 * before scanApps iterates them.
	 */
	List installedApps;
	/**
	 * Fetched in onStartCommand and set to null at the end of scanApps, so scanApps only works
	 * right after onStartCommand has assigned it.
	 */
	PackageManager packageManager;
	/**
	 * The private PROG preferences; scanApps writes the app counts and the lastScan time here.
	 */
	SharedPreferences prefs;
	
	static boolean skipSystemApps = true;
	/**
	 * When false, scanApps opens MyListActivity directly instead of building a notification.
	 */
	static boolean notifyUser = true;
	/**
	 * scanApps resets it to false at the end, so it covers exactly one scan; that scan also leaves
	 * spyAppCount and warnAppCount unchanged.
	 */
	static boolean silentScan = false; // when set, the next scan does not notify the user
	/**
	 * scanApps assigns new instances at the start of each run, so any caller still holding an old
	 * reference keeps the previous scan's data.
	 */
	static List warnApps = new ArrayList();
	static List	spyApps = new ArrayList();
	static List allApps = new ArrayList();
	static List safeApps = new ArrayList();
	/**
	 * Maps a package name to an ArrayList of permission names during a scan, and after the final
	 * pass to the matching localized descriptions.
	 */
	static HashMap permissionsByPackage = new HashMap();
	
	/**
	 * Evaluated once at class load from the empty lists, so every count starts at 0 until scanApps
	 * assigns it.
	 */
	static int allAppCount = allApps.size();
	static int spyAppCount = spyApps.size();
	static int warnAppCount = warnApps.size();
	
	/**
	 * Comma-terminated package names from the PROG ignoreList key, matched by substring with a
	 * trailing comma; for example, "com.foo,com.bar," matches com.bar.
	 */
	String ignoreList = null;
	
	/**
	 * Returned by every onBind call; AntiSpyConnection casts it to ScannerBinder to reach the
	 * service.
	 */
	private final IBinder binder = new ScannerBinder(this);
	
	/**
	 * Obtained in onCreate and used both to post the scan notification and to cancel it in
	 * onDestroy.
	 */
	private NotificationManager notificationManager;
	
	// index of needle in s, or 0 if it is missing
	private static int indexOf(String[] s, String needle) {
		for (int i=0; i<s.length; ++i)
			if (s[i].equals(needle))
				return i;
		return 0;
	}
	
	/**
	 * Builds a map from package name to icon. A lookup that throws stores null, so every name gets
	 * a key and callers must handle null icons; repeated names overwrite the same key.
	 */
	static HashMap loadAppIcons (List apps, PackageManager packageManager) {
		HashMap iconMap = new HashMap();
		for (Iterator it = apps.iterator(); it.hasNext();) {
			Drawable d = null;
			String packageName = (String) it.next();
			try { d = packageManager.getApplicationIcon(packageName); }
			catch (Exception e) {  }
			iconMap.put (packageName, d);
		}
		return iconMap;
	}
	
	/**
	 * Runs the whole classification synchronously on the thread that calls onStartCommand.
	 * packageManager, installedApps, prefs, ignoreList and AntiSpyActivity.settings must already
	 * be set.
	 */
	private void scanApps () {
		/*
		 * allApps = scanned apps that are not flagged
		 * warnApps = apps not on the spyware list requesting watched permissions like READ_SMS, RECORD_AUDIO, etc
		 * spyApps = apps on the spyware list
		 * permissionsByPackage = watched permissions requested by each app (a warnApp needs a combined weight of at least 7)
		 */
		
		warnApps = new ArrayList();
		spyApps = new ArrayList();
		allApps = new ArrayList ();
		safeApps = new ArrayList();
		permissionsByPackage = new HashMap();
		// List of known spyware package names
		String[] knownSpyApps = {
				"com.emx.call", "com.emx.picvid", "com.emx.picvid2", "com.emx.servicesnew", "com.emx.sms",  "com.bec.AutocallHandel", "com.android.AutocallHandel", "com.spybubble", "security.Phone", "com.dlp.SMSReplicator", "com.radio", "com.smartphone", "com.securephone",
				"com.sbradio", "com.retina22.ms6", "com.rxs21a.android", "com.vvt.android.syncmanager", "com.thespyja", "com.uas.smscontrolfree", "com.uas.smscontrol", "com.paternalcontrol.sms_calls_calendar_history", "edu.snc.android.spyingdroid", "com.bustedbooks.spyapp", "com.spyonyourboyfriend",
				"com.spyonyourwife", "com.spyonyourkids", "net.maxicom.android.gpsspyplus", "com.fsp.android.c", "ru.intech.uonmap", "com.gizmoquip.smstracker", "com.systemsecurity6.gms", "com.appspot.swisscodemonkeys.steam", "org.android.system.SMSReceiver", "com.gone60.gone60",
				"com.mobilefonex.mobilebackup", "com.dlp.SMSReplicatorSecret", "com.androidapp.pdaspy.apk", "com.androidapp.conflite.apk", "net.mobilemonkeys.shadow.stealthsms", "net.mobilemonkeys.locate", "net.bluetoothservice", "net.resourcemanager", "com.ww.assetprotect", "com.mmtechco.mobileminder",
				"net.freegps.tracker.free",  "com.emx.recordercpy", "com.emx.smsff", "com.emx.smsf", "com.emx.smsf1", "org.gtmedia.seekdroid", "com.accutracking", "com.cooshare.www.httpconn", "com.android.security", "com.device.system", "phone.Security", "com.four.superMariowallpapers",
				"com.nnew.GTAHDBackground", "de.mobinauten.smsspydeluxe", "com.android.system", "com.androuniverse.mspy",  "waterfall3dLive.boa.liveWPcube", "com.retina.mobileSpyInfo", "com.bluumi.spycontrol", "ru.intech.uonmap.light",
				"ru.intech.trackerplus.light", "ru.intech.trackerplus", "org.secure.sms", "fa.lin.ero", "com.software.android.install","com.sivartech.spyphone", "com.androuniverse.mspy", "com.androuniverse.easyspy","com.androuniverse.easyspyvideo", "com.androuniverse.msurveillancefree", "com.androuniverse.msurveillance","app.gps_find_thisphone", "app.gps.tracker.sosfree",
				"com.smartphones","com.hostmodule.networking","com.mobile.acore","com.system.display2","com.google.gps.service","com.stealthSMS.stealthSMS","com.mobile.display2","com.CellTracker.Lite","com.spyphone1", "com.zoemob.phoneLocator", "com.mobilephonelocator.android", "com.system.kernel", 
				"com.mobileprotector.app5.light", "com.mobileprotector.app4.light", "com.mobileprotector.app3.light", "com.mobilecontrol.cellphone", "service.sms.android", "com.bluumi.spycontrol", "app.EasyLogger", "smsservice.find.me", "com.android.systemsecurity", "com.androidp.mail", "com.gizmoquip.smstracker",
				"com.zeesoftware.emailnytexts", "com.call_sms_tracker_simple", "com.local_cell_tracker", "com.studio.sp2", "com.locationlabs.finder.sprint", "com.fibercode.familytracker", "p46.GPSTracking.Android", "AndroidHT.Workspace", "com.cheatingspousetracker", "mangymonkey.bytemelite", "com.GreenRobotStudios.SMSForwarder",
				"com.google.android.lifestyle", "com.backupdata4.light", "com.backupdata5.light", "com.backupdata6.light", "com.phonespy0074.light", "com.spyphone2", "de.android.tools"
		};
        // Checked before the spyware list, so a package starting with any of these prefixes is
        // marked safe even if it is also listed as spyware. Repeated entries such as com.whatsapp
        // change nothing.
        String[] whitelist = {
			// whitelist, matched by package name prefix
        	"com.android.mms", "com.skype.raider", "com.viber.voip",
        	"com.google.android.talk", 
        	// xiaomi
        	"com.miui", 
        	// market and google services
        	"com.android.vending", "com.android.phone", "com.android.contacts", "com.android.voicedialer", "com.google.android.apps.maps",
        	"com.android.settings.mt", 
			// samsung apps
        	"com.sec.android.app.popupuireceiver", "com.sec.android.app.clockpackage", "com.samsung.sec.android.application.csc",
        	// android os apps
        	"com.android.email", "com.broadcom.bt.app.system", "com.wsomacp", "com.wssnps", 
        	// HTC
        	"com.htc.fm", "com.htc.htcmsgwidgets3d", "com.htc.android.mail", "com.htc.htctwitter", "com.android.htccontacts", "com.android.CSDFunctionG", "com.htc.music", "com.htc.laputa",
        	"com.tccm.autostart", "com.htc.streamplayer", 
        	// lookout mobile security
        	"com.lookout", 
			// other whitelisted apps	
        	"com.avast.android.mobilesecurity", "com.avast.android.antitheft", "com.threebanana.notes", "org.xbmc.android.remote", "com.led.notify",
	        "com.jb.gosms", "com.antivirus",
        	"com.latedroid.juicedefender", "com.weather.Weather", "com.advancedprocessmanager", "de.shapeservices.impluslite",
        	"com.whatsapp", "mobi.mgeek.TunnyBrowser", "com.fring", "com.evernote", "com.sgiggle.production", "com.rerware.android.MyBackupRoot",
        	"edges.android.reminder", "com.mediafriends.chime", "com.riteshsahu.SMSBackupRestore", "com.a0soft.gphone.acc.pro", 
			// mobile antivirus apps to whitelist
			"org.antivirus", "com.symantec.mobilesecurity", 
        	"com.nqmobile.antivirus20", "com.webroot.security", "com.guidology.sparephone", "com.keramidas.TitaniumBackup", "com.nqmobile.antivirus", "com.trendmicro.tmmspersonal", "com.mm.plugins.contactsprotect.historyeraser1",
        	"com.contapps.android", "com.rerware.android.MyBackupPro", "com.whatsapp", "com.google.android.apps.googlevoice", "com.rcreations.WebCamViewerPaid", "com.whatsapp", "org.sipdroid.sipua",
        	"com.eset.ems", "com.trustgo.mobile.security", "com.trustgo.security", "com.fjsoft.myphoneexplorer.client", "com.comodo.pimsecure"
        };
		// Read from the default settings that onStartCommand assigned to AntiSpyActivity.settings.
		// It defaults to true, so system apps are skipped unless the user turns this off.
		Boolean ignoreSystem = AntiSpyActivity.settings.getBoolean("ignoreSystemApps", true);
		
		// Parallel to warnDescriptions and permissionWeight: index i in each array refers to the
		// same permission, so reordering one means reordering all three.
		String[] warnPermissions = {
				// RECEIVE_BOOT_COMPLETED, READ_SMS, RECEIVE_SMS, RECORD_AUDIO, PROCESS_OUTGOING_CALLS, READ_HISTORY_BOOKMARKS, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION
				"android.permission.RECEIVE_BOOT_COMPLETED",
				"android.permission.READ_SMS",
				"android.permission.RECEIVE_SMS",
				"android.permission.RECORD_AUDIO",
				"android.permission.PROCESS_OUTGOING_CALLS",
				"com.android.browser.permission.READ_HISTORY_BOOKMARKS",
				"android.permission.ACCESS_COARSE_LOCATION",
				"android.permission.ACCESS_FINE_LOCATION"
		};
		String[] warnDescriptions = {
			// RECEIVE_BOOT_COMPLETED
			getString(R.string.RECEIVE_BOOT_COMPLETED),
			// READ_SMS
			getString(R.string.READ_SMS),
			// RECEIVE_SMS
			getString(R.string.RECEIVE_SMS),
			// RECORD_AUDIO
			getString(R.string.RECORD_AUDIO),
			// PROCESS_OUTGOING_CALLS
			getString(R.string.PROCESS_OUTGOING_CALLS),
			// READ_HISTORY_BOOKMARKS
			getString(R.string.READ_HISTORY_BOOKMARKS),
			// ACCESS_COARSE_LOCATION
			getString(R.string.ACCESS_COARSE_LOCATION),
			// ACCESS_FINE_LOCATION
			getString(R.string.ACCESS_FINE_LOCATION)
		};
		// Weights are indexed like warnPermissions. Slot 6, ACCESS_COARSE_LOCATION, is left at the
		// int array default of 0, so it adds nothing to a score.
		int[] permissionWeight = new int[8];
		permissionWeight[0] = 5;
		permissionWeight[1] = 2;
		permissionWeight[2] = 2;
		permissionWeight[3] = 2;
		permissionWeight[4] = 2;
		permissionWeight[5] = 2;
		permissionWeight[7] = 1;
		
		// sort installed apps, optionally skipping over system apps
		for (Iterator it = installedApps.iterator(); it.hasNext(); ) {
			ApplicationInfo appInfo = (ApplicationInfo) it.next();
			String packageName = appInfo.packageName;
			// A package that disappears between listing and lookup throws NameNotFoundException
			// and is left out of every list.
			try {
				// fetch requested permissions for each app
				PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
				String[] requestedPermissions = packageInfo.requestedPermissions;
				
				// skip over system apps if ignoreSystemApps pref is set
				if (ignoreSystem && ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)) {
					// System apps go only to allApps, not safeApps, and their permissions are
					// never examined.
					this.allApps.add (packageName);
					continue;
				}
				
				// skip over ignore list
				if (ignoreList != null && ignoreList.contains(packageName + ",")) {
					// Ignored apps count as safe and never reach the permission checks, so they
					// get no permissionsByPackage entry.
					safeApps.add(packageName);
					this.allApps.add (packageName);
					continue;
				}
				
				// skip past regular, non-threatening apps and mark as SAFE
				boolean safeApp = false;
				// Prefix match with startsWith: an entry such as com.lookout covers any package
				// name beginning with that string.
				for (int i=0, l=whitelist.length; i<l; i++) {
					if (packageName.startsWith(whitelist[i])) {
						// this is a regular app, put into generic allApps
						this.allApps.add (packageName);
						this.safeApps.add (packageName);
						safeApp = true;
						break;
					}
				}
				if (safeApp)
					continue;
				
				// check if app matches list of spyApps
				boolean isSpyApp = false;
				// This is an exact match that stops at the first hit, so a name listed twice in the
				// table is added to spyApps once.
				for (int i=0, l=knownSpyApps.length; i<l; i++) {
					if (packageName.equals(knownSpyApps[i])) {
						isSpyApp = true;
						// Spy apps are not added to allApps; they still fall through to the
						// permission check below, so their watched permissions get recorded.
						this.spyApps.add (packageName);
						break;
					}
				}

				// check to see if any of requested permissions should be flagged
				boolean hasWarnPermission = false;
				// An app that requests no permissions has a null array and, unless it is spyware,
				// ends up only in allApps.
				if (requestedPermissions != null) {
					ArrayList permissions = new ArrayList();
					for (int i=0, l=requestedPermissions.length; i<l; i++) {
						// collect every requested permission that is on the warnPermissions list
						if (Arrays.asList(warnPermissions).contains(requestedPermissions[i])) {
							permissions.add (requestedPermissions[i]);
						}
					}
					if (permissions.size() > 0) {
						// Recorded for spy apps too, so the boot-receiver pass and the description
						// pass cover them; only non-spy apps join warnApps here.
						this.permissionsByPackage.put (packageName, permissions);
						if (!isSpyApp) {
							this.warnApps.add(packageName);
							hasWarnPermission = true;
						}
					}
				}
				
				// neither spyware nor flagged, so treat as a regular app
				if (!isSpyApp && !hasWarnPermission) {
					this.allApps.add (packageName);
				}
			}
			catch (PackageManager.NameNotFoundException e) {}
		}
		
		// flagged apps that register a BOOT_COMPLETED receiver also get RECEIVE_BOOT_COMPLETED
		// added to their list of permissions
		
		Intent bootIntent = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Packages with a boot receiver but no recorded watched permission have no map entry and
		// are skipped. This pass therefore never flags a new app; it only adds
		// RECEIVE_BOOT_COMPLETED, weight 5, to existing lists that lack it.
		List<ResolveInfo> activities = this.packageManager.queryBroadcastReceivers(bootIntent, 0);
		
		for (Iterator it = activities.iterator(); it.hasNext();) {
			ResolveInfo ri = (ResolveInfo) it.next();
			if (permissionsByPackage.get(ri.activityInfo.packageName) != null) {  
				if (ignoreList == null || !ignoreList.contains(ri.activityInfo.packageName + ","))  {
				ArrayList permissions = (ArrayList) permissionsByPackage.get(ri.activityInfo.packageName);
				if (permissions.contains("android.permission.RECEIVE_BOOT_COMPLETED")) 
					continue;
				else
					permissions.add("android.permission.RECEIVE_BOOT_COMPLETED");
				}
			}
		}

		// if the combined permission weight of a warnApp is below 7, move it from warnApps to allApps
		String[] tempList = new String[this.warnApps.size()];
		// Looping over an array copy lets the loop remove entries from warnApps without a
		// ConcurrentModificationException.
		tempList = (String[]) this.warnApps.toArray(tempList);
		if (tempList.length > 0) {
			for (String pkgName : tempList) {
				int score = 0;
				if (ignoreList == null || !ignoreList.contains(pkgName + ",")) {
					for (String thisPermission : (ArrayList<String>) this.permissionsByPackage.get(pkgName)) {
						if (warnPermissions.length > 0) {
							score = permissionWeight[indexOf(warnPermissions, thisPermission)] + score;
						}
					}
					// Threshold example: RECEIVE_BOOT_COMPLETED (5) plus READ_SMS (2) scores 7 and
					// stays in warnApps, while READ_SMS, RECORD_AUDIO and ACCESS_FINE_LOCATION
					// score 2+2+1=5 and move to allApps. Demoted apps keep their
					// permissionsByPackage entry.
					if (score < 7) {
						this.warnApps.remove(pkgName);
						this.allApps.add(pkgName);
					}
				}
			}
		}
				

		// replace permission names with descriptions for display to user
		String thisPermission = "";
		// Replacing the value of an existing key is not a structural change to a HashMap, so
		// calling put inside this keySet loop is allowed. Afterwards each entry holds description
		// strings instead of permission names.
		for (String thisPkgName : (Set<String>) this.permissionsByPackage.keySet()) {
			if (ignoreList != null && ignoreList.contains(thisPkgName + ",")) {
				continue;
			}
			ArrayList descriptions = new ArrayList();
			for (Iterator it = ((ArrayList) this.permissionsByPackage.get(thisPkgName)).iterator(); it.hasNext(); ) {
				thisPermission = (String) it.next();
				descriptions.add (warnDescriptions[indexOf(warnPermissions, thisPermission)]);
			}
			this.permissionsByPackage.put(thisPkgName, descriptions);
		}
		
		// get current date and time for user preferences (string format)
		
		Date date = new Date();
		// android.text.format.DateFormat formats using the device's locale and its 12- or 24-hour
		// setting.
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this.getApplicationContext());
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this.getApplicationContext());
		
		// store the scan counts
		this.allAppCount = this.allApps.size();
		
		// Counts and lastScan are saved even on a silent scan, and commit() writes synchronously
		// before any notification work starts.
		SharedPreferences.Editor editor = this.prefs.edit();
		
		editor.putInt ("allApps", this.allApps.size());
		editor.putInt ("warnApps", this.warnApps.size());
		editor.putInt ("spyApps", this.spyApps.size());
		
		// Stored as the formatted date, a space, then the formatted time.
		editor.putString ("lastScan", dateFormat.format(date) + " " + timeFormat.format(date));
		editor.commit();
		
		// A silent scan stops here: the static spy and warn counts keep their previous values and
		// no list or notification is shown.
		if (!silentScan) {
		// publish the counts for other classes to read
		this.allAppCount = this.allApps.size();
		this.spyAppCount = this.spyApps.size();
		this.warnAppCount = this.warnApps.size();
		
		// notify user
		if (!notifyUser) {
			// Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK because
			// there is no calling task.
			Intent listView = new Intent(this, MyListActivity.class);
			listView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity (listView);
		} else {
			// get string resource for warning messages
			String summaryText = "";
			int notifyType = 0;
						
			if (this.warnAppCount > 0) {
				// exactly one app selects the singular string; <NUM> is replaced with the count.
				summaryText = (this.warnAppCount > 1) ? getString(R.string.summaryMsgWarnMultiple) : getString (R.string.summaryMsgWarnSingle);
				summaryText = summaryText.replaceAll ("<NUM>", this.warnAppCount + "");
				AntiSpyActivity.listMode = "warnApps";
				notifyType = 1;
			}
			// Checked after the warning case, so spyware takes priority: with 3 warn apps and 1
			// spy app, the text becomes the single-spy message and notifyType ends at 2.
			if (this.spyAppCount > 0) {
				summaryText = (this.spyAppCount > 1) ? getString(R.string.summaryMsgSpyMultiple) : getString (R.string.summaryMsgSpySingle);
				summaryText = summaryText.replaceAll ("<NUM>", this.spyAppCount + "");
				AntiSpyActivity.listMode = "spyApps";
				notifyType = 2;
			}
			// Still at its initial value when neither count is positive, so a scan that finds
			// nothing posts no notification.
			if (summaryText != "") {
				// skip when notifications are off, or when only warnings were found and warnings are off
				boolean skip = false;
				boolean warningsEnabled = AntiSpyActivity.settings.getBoolean("enableWarnings", true);
				// Both settings default to true. Turning warnings off suppresses only warning-only
				// notifications; spyware still notifies unless notifications are off entirely.
				if (!AntiSpyActivity.settings.getBoolean("enableNotifications", true) || (!warningsEnabled && notifyType == 1) ) {
					skip = true;
				}
				if (!skip) {
					Notification notification = null;
					if (notifyType == 1)
						notification = new Notification(R.drawable.notify_warning, summaryText, System.currentTimeMillis());
					else
						notification = new Notification(R.drawable.notify_spy, summaryText, System.currentTimeMillis());
						
					// Reassigns the static listMode to match notifyType, so later navigation such
					// as ListNavClickListener sees the mode for the list this notification
					// reported.
					if (notifyType == 2)
						AntiSpyActivity.listMode = "spyApps";
					else
						AntiSpyActivity.listMode = "warnApps";
					Intent listView = new Intent(this, MyListActivity.class);
					
					// FLAG_CANCEL_CURRENT replaces any pending intent left from an earlier scan,
					// and FLAG_AUTO_CANCEL below removes the notification once it is tapped.
					notification.setLatestEventInfo(this, getString(R.string.app_name), summaryText, PendingIntent.getActivity(getBaseContext(), 0, listView, PendingIntent.FLAG_CANCEL_CURRENT));
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
						
					// The fixed id makes each scan replace the previous notification rather than
					// add another, and onDestroy cancels it by the same id.
					notificationManager.notify(203692, notification);
				}
			}
		}
		}
		
		silentScan = false;
		// Released after each run; the next onStartCommand fetches a fresh one before scanning.
		this.packageManager = null;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
	    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy() {
	    notificationManager.cancel(203692);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Everything scanApps needs is loaded here before it runs. The intent is never read, so a
		// null intent from a sticky restart is handled the same way.
		packageManager = getPackageManager ();
		installedApps = packageManager.getInstalledApplications (PackageManager.GET_META_DATA);
		// fetch or initialize scan data settings
		prefs = this.getSharedPreferences("PROG", MODE_PRIVATE);
		// Uses the file name PreferenceManager gives default preferences and publishes it through
		// the static AntiSpyActivity.settings, which scanApps reads.
		AntiSpyActivity.settings = getSharedPreferences(this.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		ignoreList = prefs.getString("ignoreList", null);
		// scan for spyphones
		this.scanApps();
		// START_STICKY asks the system to recreate the service after it is killed, which reruns
		// onStartCommand and so a full scan.
		return START_STICKY;
	}
}
