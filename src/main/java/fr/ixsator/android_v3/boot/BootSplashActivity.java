/*
 * Runs the startup splash screen: it checks whether the local database needs init, requests a
 * network description XML, checks the app version and, when carpooling is enabled, asks a
 * companion app for a phone UUID. When the XML reports a network format or version that differs
 * from the stored database info, a patch is downloaded, unzipped and handed to a background
 * thread, and any failure there falls back to a full database update. The activity caches itself
 * under its class name in AppRegistry, and the patch callbacks check that entry before acting on
 * the splash.
 */
package fr.ixsator.android_v3.boot;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.ads.AdvertisementHelper;
import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.boot.version.AppUpdateProvider;
import fr.ixsator.android_v3.boot.version.AppVersionChecker;
import fr.ixsator.android_v3.boot.version.AppVersionCheckerCallback;
import fr.ixsator.android_v3.carpooling.common.flexicov.UuidStatus;
import fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.CarpoolingTools;
import fr.ixsator.android_v3.database.DatabaseHelper;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.interapp.client.receiver.UuidListener;
import fr.ixsator.android_v3.interapp.client.receiver.UuidReceiver;
import fr.ixsator.android_v3.interapp.client.request.PhoneIdRequester;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.logging.Logger;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.ServiceAlert;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.CompressionUtils;
import fr.ixsator.android_v3.tool.DialogUtils;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tool.Utf8Utils;
import fr.ixsator.android_v3.database2.DatabaseUpdater;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.xml.XmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BootSplashActivity extends BaseActivity implements AppVersionCheckerCallback, UuidListener {
	Activity activity;
	private HttpAsync xmlLoader;
	private AppVersionChecker versionChecker;
	private UuidReceiver phoneIdReceiver;
	/**
	 * Read from a boolean resource in onCreate; it gates receiver registration, unregistration and
	 * the UUID flow.
	 */
	private boolean carpoolingEnabled;
	boolean needsDatabaseInit = false;
	/**
	 * Set by the click listener before the browser opens; onResume clears it and resumes startup,
	 * and the patch callback checks it before going home.
	 */
	boolean clickedArea = false;
	/**
	 * These fields are set only when a patch download starts; patchContent holds the decoded patch
	 * text once it has been unzipped.
	 */
	String networkId = null;
	String networkVersion = null;
	String patchContent = null;
	/**
	 * User settings loaded in proceed; the carpooling methods write the partner id into this
	 * object.
	 */
	JourneySection2 currentUser = null;
	final DatabaseManager database = AppRegistry.main.getDatabase();
	private final Logger logger = LoggerFactory.createNullLogger();
	private final DisplayHelper displayHelper = new DisplayHelper();
	
	/**
	 * Returns 0 when the cities query yields rows and 1 when there is no database, no database
	 * file or no rows. It returns -1 after a failed query has relaunched the app and finished this
	 * activity. Any cursor is closed before returning.
	 */
	int getDatabaseState(DatabaseManager manager) {
		Cursor cursor = null;
		if (database != null && database.databaseFileExists()){
			try{
				cursor = database.getCitiesCursor();
			} catch (Exception e) {
				logger.logToFile("BootSplash", "database problem "+e.toString());
				
				AppRegistry.main.relaunchApp();		
				this.finish();
				logger.logToFile("BootSplash", "restart "+e.toString());
				return -1;
			}
		}
		int state = (cursor != null && cursor.getCount() > 0) ? 0 : 1;
		if (cursor != null) {
			cursor.close();
		}
		return state;

	}
	
	private void loadDatabaseXml()
	{
		int databaseState = getDatabaseState(database);
		// Only state 1 counts as needing init, and in that case nothing below runs, so neither the
		// cleanup thread nor the XML request starts. State -1 counts as not needing init.
		needsDatabaseInit = databaseState >= 0 && databaseState==1; 
		if(!needsDatabaseInit)
		{
			if(database!=null)
			{
				// A database without a dbappversion column in Db, or without an info row or app
				// version, is treated as needing init.
				if(!AppRegistry.main.hasColumn("Db", "dbappversion")){
					// checking database schemats.
					needsDatabaseInit = true;
				}else{
					ServiceAlert dbInfo = database.getDbInfo();
					if(dbInfo == null)
						needsDatabaseInit = true;
					else if(dbInfo.getAppVersion()==null)
						needsDatabaseInit = true;
				}
			}
			// The cleanup thread starts only for a database that passed every check, while the
			// network XML is requested in both cases within this branch.
			if(!needsDatabaseInit)
				AppRegistry.main.startCleanupThread();
			xmlLoader = new BootSplashRequestCallback(this);
			xmlLoader.request(getString(StringRes.url_xml_db));
		}
	}

	
	/**
	 * Starts the main activity
	 */
	private void proceed() {
		// The UUID flow starts only when settings exist, carpooling is enabled and a compatible
		// companion app is installed. Navigation is posted 2500 ms later in every case.
		currentUser = AppRegistry.main.getSettings();
		if (currentUser != null && carpoolingEnabled) {
			if (checkFlexicovApp()) {
				startCarpoolingFlow();
			}
		}

		// Continue after a short delay.
		new Handler().postDelayed(new BootSplashNavigationTask(this), 2500);
	}

	/**
	 * The listener is set before the request goes out, so a reply that comes back quickly still
	 * reaches onUuidReceived.
	 */
	private void startCarpoolingFlow() {
		phoneIdReceiver.setListener(this);
		PhoneIdRequester.sendPhoneIdRequest(this);
	}

	/**
	 * Checks that the right version of the Flexicov app is installed
	 * 
	 * false means that do not run the UUID listening flow
	 */
	private boolean checkFlexicovApp() {
		// When the companion app is missing or too old, the carpooling partner id is set to
		// "UNKNOWN" and the reason is recorded. currentUser is non-null here because proceed
		// checks it.
		boolean flexicovAppIsValid = true;
		// A missing app is checked before an incompatible version, so the session records only the
		// first failure found.
		boolean isOptiwizInstalled = TransportTools.isOptiwizInstalled();
		boolean isCompatibleVersionInstalled = CarpoolingTools.isCompatibleVersionInstalled();

		if (!isOptiwizInstalled) {
			LoggerFactory.createNullLogger().debug("wizard", "FLEXICOV => pas d'app");
			
			currentUser.setCarpoolingPartnerId("UNKNOWN");
			// update carpooling appState 
			AppMain.getCarpoolingSession().setState(UuidStatus.NO_FLEXICOV_APP);
			
			flexicovAppIsValid = false;
		} else if (!isCompatibleVersionInstalled) {
			LoggerFactory.createNullLogger().debug("wizard", "FLEXICOV => pas la bonne version");
			
			// update carpoolingPartnerId to uuidUnKnow
			currentUser.setCarpoolingPartnerId("UNKNOWN");
			// update carpooling appState 
			AppMain.getCarpoolingSession().setState(UuidStatus.OLD_FLEXICOV_VERSION);
			
			flexicovAppIsValid = false;
		}

		return flexicovAppIsValid;

	}

	@Override
	public void onUuidReceived(String uuid) {
		// Null, empty or "UNKNOWN" all store UNKNOWN with status UUID_UNKNOW. Any other value
		// becomes the carpooling partner id. The user row is saved only if a database exists.
		if (uuid == null || uuid.compareTo("UNKNOWN") == 0 || uuid.isEmpty()) {
			LoggerFactory.createNullLogger().debug("bootsplash", "FLEXICOV => unknow uuid");
			currentUser.setCarpoolingPartnerId("UNKNOWN");
			AppMain.getCarpoolingSession().setState(UuidStatus.UUID_UNKNOW);
			
		} else {
			// put uuid correct
			currentUser.setCarpoolingPartnerId(uuid);
			AppMain.getCarpoolingSession().setState(UuidStatus.UUID_OK);
			LoggerFactory.createNullLogger().debug("bootsplash", "FLEXICOV => ok uuid"+ uuid);
		}
		if (database != null) {
			database.updateUser(currentUser);
		}

	}

	/**
	 * Only logs the failure; no patch or database update is started from here.
	 */
	public void onXmlError(String[] tag, Exception exception) {
		LoggerFactory.createNullLogger().logToFile("BootSplash", "xmlError");
	}


	public void onXmlReceived(String[] urls, byte[] data)
	{
		LoggerFactory.createNullLogger().logToFile("BootSplash", "xmlLoaded starting");
		
		Document doc = null;
	
		// The bytes are decoded with the platform default charset.
		String xml = new String(data);
		// These locals shadow the fields of the same names; the fields are written only when a
		// patch download starts.
		String networkId = null;
		String networkVersion = null;
		String NetworkFormat = null;
		XmlParser parser = new XmlParser();
		
		// Copie du document retourné par le serveur / supprime les balises inutiles
		//  ds un nouveau document qui sera parser par XPATH
		try	{
		  doc = parser.parse2(xml);
		}catch(Exception e){
		  LoggerFactory.createNullLogger().logToFile("BootSplash", "catch getDomElement");
		  return;
		}

		if(doc == null){
		  LoggerFactory.createNullLogger().logToFile("BootSplash", "doc null" );
		  return;
		}
		
		
		Element documentElement = doc.getDocumentElement();
		// The first dict element anywhere under the root; the XPath queries below are relative to
		// it.
		Node firstChild = documentElement.getElementsByTagName("dict").item(0);
		XPath xpath = XPathFactory.newInstance().newXPath();     
		XPathExpression expr = null;       
		NodeList nodes = null;
		// chargement document
		XPathFactory fac = XPathFactory.newInstance();
		try {                    
			XPath path = fac.newXPath();   
			// Selects every whitespace-only text node so it can be removed. Without that step, the
			// getNextSibling calls below would land on a whitespace node instead of the value
			// element that follows each key.
			expr = path.compile("//text()[normalize-space(.) = '']");
		} catch (XPathExpressionException ee) {                   
			LoggerFactory.createNullLogger().logToFile("BootSplash", "XPathExpressionException 1" );
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", ee);
		}   
		
		if(expr != null)
		{
			try {                     
				nodes = (NodeList)expr.evaluate
					(doc, XPathConstants.NODESET);            
			} catch(XPathExpressionException eb) {                    
				LoggerFactory.createNullLogger().logToFile("BootSplash", "XPathExpressionException 2" );
				LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", eb);
			}         

			if(nodes != null)
				for (int i=0;i<nodes.getLength();i++) {                    
				Node nd=nodes.item(i);         
				nd.getParentNode().removeChild(nd);   
			} 
		}
		
		try {
			Node stationNode = (Node) xpath.evaluate("array/dict/array/string", firstChild, XPathConstants.NODE);
			Node freqNode = (Node) xpath.evaluate("array/dict/integer", firstChild, XPathConstants.NODE);
			Node dictNode = (Node) xpath.evaluate("array/dict", firstChild, XPathConstants.NODE);
			NodeList dateNodes = dictNode.getChildNodes();
			// Walks the children of the first array/dict. A key element named NetworkID,
			// NetworkFormat or NetworkVersion takes its value from its next sibling, since a value
			// follows each key in this dict layout.
			for (int i = 0; i < dateNodes.getLength(); i++)
			{
				Node childNode = dateNodes.item(i);
				if(childNode.getNodeName().equals("key"))
				{
					String content = childNode.getTextContent();
					if("NetworkID".equals(content))
					{
						networkId = childNode.getNextSibling().getTextContent(); 
					}
					else if("NetworkFormat".equals(content))
					{
						NetworkFormat = childNode.getNextSibling().getTextContent(); 
					}
					else if("NetworkVersion".equals(content))
					{
						networkVersion = childNode.getNextSibling().getTextContent(); 
					}
				}
			}
			// A patch is considered only when all three values and the database are present, and
			// only if a stored info row exists whose format or version differs from the received
			// one.
			if(networkId != null && NetworkFormat != null && networkVersion != null && database != null)
			{
				ServiceAlert info = database.getDbInfo();
				LoggerFactory.createNullLogger().logToFile("BootSplash", "test NetworkId NetworkFormat NetworkVersion");
				if(info != null && (info.getNetworkFormat().compareTo(NetworkFormat) != 0 || info.getNetworkVersion().compareTo(networkVersion) != 0))
				{

						HttpAsync patchLoader;
						// The patch is requested only while the splash is still cached in
						// AppRegistry. Its URL joins the stored and received versions with dots
						// turned into underscores, so going from 2.3 to 2.4 requests 2_3-2_4.
						if(AppRegistry.getCached(getClass().getName()) != null)
						{
								this.networkId = NetworkFormat;
								this.networkVersion = networkVersion;
								patchLoader = new BootSplashFallbackRequestCallback(this);
								LoggerFactory.createNullLogger().logToFile("BootSplash", "download patch");
								patchLoader.request(UrlBuilder.patchDbUrl(info.getNetworkVersion().replace('.', '_') + "-" + networkVersion.replace('.', '_')));
						}
						else
						{
							LoggerFactory.createNullLogger().logToFile("BootSplash", "download getClass null");							
						}
				}
			}
			else
			{
				LoggerFactory.createNullLogger().logToFile("BootSplash", "dont need patch" );
			}
		} catch (XPathExpressionException e)
		{
			e.printStackTrace();
			LoggerFactory.createNullLogger().logToFile("BootSplash", "XPathExpressionException 3" );
		}
		 
	 
		LoggerFactory.createNullLogger().logToFile("BootSplash", "Calling upgradeAdditionnal method" );
		// Runs for every document that parsed, whether or not a patch was requested, because XPath
		// failures above are caught.
		DatabaseHelper.updateStopsWithinPerimeter(database.getDatabase(), getApplicationContext());
		
		LoggerFactory.createNullLogger().logToFile("BootSplash", "xmlLoaded end");
	}

	/**
	 * Any patch download failure falls back to a full database update.
	 */
	public void onPatchError(String[] urls, Exception error) {
		new DatabaseUpdater(AppRegistry.main.context).startUpdate();
		LoggerFactory.createNullLogger().logToFile("BootSplash", "patch error");
	}
	
	/**
	 * Unzips the patch, then decodes it as UTF-8; a failure at either step starts a full database
	 * update instead of the patch thread.
	 */
	public void onPatchReceived(String[] urls, byte[] data)
	{
		LoggerFactory.createNullLogger().logToFile("BootSplash", "patch starting");
		byte[] content = null;
		try {
			content = CompressionUtils.unzip(data);
		} catch (DataFormatException e) {
			e.toString();
		} catch (IOException e) {
			e.toString();
		}
		if(content != null)
		{
			try
			{
				patchContent = Utf8Utils.bytesToString(content);
			} catch (UnsupportedEncodingException e)
			{
				LoggerFactory.createNullLogger().logToFile("BootSplash", "UnsupportedEncodingException");
			}
			if(patchContent != null)
			{
				LoggerFactory.createNullLogger().logToFile("BootSplash", "patch ready to launch");
				// If the splash is still cached and the clickable area was not tapped, the home
				// intent goes to the advertisement helper and the splash finishes. The database
				// update thread starts in either case.
				if(AppRegistry.getCached(getClass().getName()) != null && !clickedArea)
				{
					LoggerFactory.createNullLogger().logToFile("BootSplash", "patch => go home");
					Intent intent = TransportTools.buildComponentIntent(BootSplashActivity.this, HomeActivity.class);
					AppRegistry.putCached("new_intent", null);
					if(!clickedArea){	
						AdvertisementHelper helper = new AdvertisementHelper(getApplicationContext());
						helper.showAd(BootSplashActivity.this, intent, 0, "boot");
					}else{
						startActivity(intent);
					}
					ActivityTransitions.applySlideLeft(this);
					// Removing the cache entry means later callbacks no longer find this splash in
					// AppRegistry.
					AppRegistry.removeCached(getClass().getName());
					this.finish();
				}
				new DatabaseUpdateThread(BootSplashActivity.this).start();
			}
			else
			{
				new DatabaseUpdater(AppRegistry.main.context).startUpdate();
				LoggerFactory.createNullLogger().logToFile("BootSplash", "patch data null");
			}
		}
		else
		{
			new DatabaseUpdater(AppRegistry.main.context).startUpdate();
			LoggerFactory.createNullLogger().logToFile("BootSplash", "patch unzip data null");
		}
	}
	

	@Override
	public void onAppUpToDate() {

		// stop listening to the version checker
		versionChecker.unregister();

		// Let's run the Carpooling flow (if necessary)

		if (carpoolingEnabled) {
			// Android delivers the phone id broadcast only from senders that hold the named
			// permission.
			registerReceiver(phoneIdReceiver, new IntentFilter("com.flexicov-app.send_phoneid"), "com.laroueverte.permission.SEND_PHONEID", null);
		}

		// Currently, all is good to proceed
		this.proceed();
	}

	@Override
	public void onBackPressed() {
		// disable back-button
	}

	/**
	 * Order matters here. The activity is cached before loadDatabaseXml so the later XML and patch
	 * callbacks find it, and the receiver is created before the version checker runs, because
	 * onAppUpToDate registers it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.boot_splash_activity);
		activity = this;
		// Set the screen size for other pages
		displayHelper.storeScreenSize(getWindowManager());
		displayHelper.setAppForeground(true);
		AppRegistry.putCached(this.getClass().getName(), this);


		this.loadDatabaseXml();
		
		// Init carpooling-related utils
		phoneIdReceiver = new UuidReceiver();

		// Is the carpooling feature enabled
		carpoolingEnabled = AppRegistry.main.context.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived);

		versionChecker =  new AppVersionChecker(this);
		versionChecker.register(this);
		versionChecker.verify();

	    //set listener for the clickable area
	    FrameLayout layoutClick = (FrameLayout)this.findViewById(IdResources.clickable_area);
	    layoutClick.setOnClickListener(new BootSplashClickListener(this));
	}

	/**
	 * Pairs with the registration in onResume: when carpooling is enabled, the listener is cleared
	 * and the receiver unregistered.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (carpoolingEnabled) {
			phoneIdReceiver.clearListener();
			unregisterReceiver(phoneIdReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (carpoolingEnabled) {
			registerReceiver(phoneIdReceiver, new IntentFilter("com.flexicov-app.send_phoneid"), "com.laroueverte.permission.SEND_PHONEID", null);
		}

		//Start DisplayHome after click previously on clickable area.  
		if(clickedArea){
			clickedArea = false;
			proceed();
		}
	}

	/**
	 * Stops listening and shows a dialog whose action is handled by AppUpdateProvider. This path
	 * never calls proceed, so startup goes no further.
	 */
	@Override
	public void onUpdateRequired() {
		versionChecker.unregister();

		DialogUtils.showMessageDialog(
			this, 
			getString(StringRes.activity__boot_app_update_required_title),
			getString(StringRes.activity__boot_app_update_required_message),
			getString(StringRes.activity__boot_app_update_required_button),
			0,
			new AppUpdateProvider(this),
			false
		); 
	}

}
