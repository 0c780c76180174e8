/*
 * Runs a database update in steps. startUpdate fetches an XML descriptor. onXmlReceived reads the
 * archive URL, size and network details from it, and requestDatabase then downloads the gzip
 * archive, with progress sent to ProgressHandler. On success onDownloadSuccess schedules a
 * DatabaseInstaller to unpack the archive; if the archive download fails, onDictionaryError
 * requests the URL again with .gz replaced by .txt. Every stage replaces notification 10 and
 * reports its state through statusNotifier. The helper classes read and write this object's
 * package-private fields (message, lastUpdateTime, failed, notification and notificationBuilder),
 * so those fields are state shared across the whole flow.
 */
package fr.ixsator.android_v3.database2;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.download.DownloadStatus;
import fr.ixsator.android_v3.download.DownloadTracker;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.ServiceAlert;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.xml.XmlParser;
import fr.ixsator.android_v3.tool.TransportTools;

import java.io.File;
import java.util.Date;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatabaseUpdater {

	/**
	 * One request per stage, each replaced when its stage starts.
	 */
	private HttpAsync xmlRequest;
	private HttpAsync dictionaryRequest;
	private HttpAsync databaseRequest;
	
	/**
	 * Archive URL read from the descriptor. onDictionaryError rewrites it in place, so any later
	 * request sees the .txt form.
	 */
	public String url = "";
	/**
	 * Archive size in bytes from the descriptor. It stays 0 until one is read and is passed to
	 * both archive requests.
	 */
	private int expectedSize = 0;
	/**
	 * Replaced only when the descriptor holds all three network keys; otherwise it keeps its
	 * earlier value.
	 */
	ServiceAlert networkInfo = null;
	/**
	 * Set by DatabaseInstaller on any unpack failure, and read by it to choose the final
	 * notification.
	 */
	boolean failed = false;
	Bitmap icon;
	/**
	 * Current notification text. After the descriptor is read it holds the size line, which
	 * ProgressHandler extends with the received size.
	 */
	String message = "";
	/**
	 * Time in ms of the last notification refresh. ProgressHandler allows one refresh per second
	 * measured from it.
	 */
	long lastUpdateTime = 0;
	// NOTIFICATION
	Notification notification;
	NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;
	Context context;
	String tempPath = "";
	DownloadTracker statusNotifier;
	/**
	 * ProgressHandler uses the looper of the thread that builds this updater, so progress messages
	 * are handled on that thread.
	 */
	Handler progressHandler = new ProgressHandler(this);

	/**
	 * The launcher drawable must be a BitmapDrawable, otherwise the cast below throws.
	 */
	public DatabaseUpdater(Context context) {
		this.context = context;

		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

		this.notificationBuilder = new NotificationCompat.Builder(this.context);
		this.statusNotifier = AppMain.getDataStore();

		BitmapDrawable temp = (BitmapDrawable) this.context.getResources().getDrawable(DrawableResources.ic_launcher);
		this.icon = temp.getBitmap();

	}

	private void requestDatabase() {
		// Resetting the timestamp holds back the first progress refresh until a second after the
		// download starts.
		this.lastUpdateTime = System.currentTimeMillis();
		// The archive is saved under the database name plus .gz, the same name DatabaseInstaller
		// reads back.
		databaseRequest = new DatabaseDownloadRequest(this, this.progressHandler, true,
				AppRegistry.main.context.getString(StringRes.db_name) + ".gz", this.expectedSize);
		databaseRequest.request(url);
	}

	final void installDatabase() {
		// delete database temp
		File temp = new File(tempPath);
		// The temp file is deleted before the integration step is scheduled.
		temp.delete();

		new Handler().postDelayed(new IntegrationNotifier(this), 100);

		// The status becomes DOWNLOADED right away, 100 ms before the posted IntegrationNotifier
		// runs.
		this.statusNotifier.setStatus(DownloadStatus.DOWNLOADED);
	}

	/**
	 * Entry point of an update. A new builder means no progress bar or style carries over from an
	 * earlier run.
	 */
	public void startUpdate() {
		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any notification left from an earlier run.
		this.notificationManager.cancel(10);

		this.notificationBuilder = new NotificationCompat.Builder(this.context);

		String title = this.context.getString(StringRes.database_notification_download_title);
		NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
		inBoxStyle.setBigContentTitle(title);
		inBoxStyle.addLine(this.message);

		// This notification is only built. notify is first called once the descriptor's size is
		// known or an error occurs.
		this.notification = this.notificationBuilder.setSmallIcon(DrawableResources.notification_icon).setLargeIcon(this.icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true).setTicker(title).setContentTitle(title).setStyle(inBoxStyle).setContentText(this.message).build();

		this.statusNotifier.setStatus(DownloadStatus.DOWNLOADING);
		File sdCard = Environment.getExternalStorageDirectory();
		String temp = sdCard.getAbsolutePath() + "/" + this.context.getString(StringRes.db_name) + ".sqlite";
		File temp1 = new File(temp);
		// Removes the existing sqlite database, so none exists until DatabaseInstaller writes the
		// new one.
		temp1.delete();
		// XmlDownloadRequest hands its result to onXmlReceived, or to showDownloadError on
		// failure.
		xmlRequest = new XmlDownloadRequest(this);
		xmlRequest.request(this.context.getString(StringRes.url_xml_db));
	}

	/**
	 * Shows the database error in notification 10 and sets the ERROR status. The exception is not
	 * read.
	 */
	public void showDatabaseError(Exception e) {
		String title = this.context.getString(StringRes.database_notification_database_error_title);
		String message = this.context.getString(StringRes.database_notification_database_error_text);

		NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
		inBoxStyle.setBigContentTitle(title);
		inBoxStyle.addLine(message);

		this.notification = this.notificationBuilder.setSmallIcon(DrawableResources.notification_icon).setLargeIcon(this.icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true).setTicker(title).setContentTitle(title).setStyle(inBoxStyle).setContentText(message).build();
		this.notificationManager.cancel(10);
		this.notificationManager.notify(10, this.notification);

		this.statusNotifier.setStatus(DownloadStatus.ERROR);
	}

	/**
	 * Called when the descriptor cannot be downloaded or parsed. Neither argument is read.
	 */
	public void showDownloadError(String[] message, Exception e) {
		// echec téléchargement
		String title = context.getString(StringRes.database_notification_downolad_error_title);
		String message1 = context.getString(StringRes.database_notification_downolad_error_text);

		NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
		inBoxStyle.setBigContentTitle(title);
		inBoxStyle.addLine(message1);

		this.notification = this.notificationBuilder.setSmallIcon(DrawableResources.notification_icon).setLargeIcon(this.icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true).setTicker(title).setContentTitle(title).setStyle(inBoxStyle).setContentText(message1).build();
		this.notificationManager.cancel(10);
		this.notificationManager.notify(10, this.notification);

		this.statusNotifier.setStatus(DownloadStatus.ERROR);
	}

	/**
	 * Decodes the bytes with the platform default charset, parses them, strips whitespace-only
	 * text nodes, then reads values under the first dict element. A document that cannot be parsed
	 * stops here with a download error. Otherwise requestDatabase runs at the end even when no URL
	 * or size was found.
	 */
	public void onXmlReceived(String[] message, byte[] response) {
		String temp = new String(response);
		Element root = null;
		Document page = onXmlReceived(temp);
		if (page == null) {
			showDownloadError(message, null);
			return;
		}
		root = page.getDocumentElement();
		// All XPath lookups below are relative to this first dict element in document order.
		Node lastVersion = root.getElementsByTagName("dict").item(0);
		String size = "";

		XPath xPath = XPathFactory.newInstance().newXPath();
		// on supprime les noeuds vides
		XPathFactory xPathFactory = XPathFactory.newInstance();
		XPathExpression xPathExpression = null;
		try {
			// Matches every text node that is empty or whitespace only, such as indentation
			// between elements. Removing these lets getNextSibling below reach the value element
			// and not whitespace.
			xPathExpression = xPathFactory.newXPath().compile("//text()[normalize-space(.) = '']");
		} catch (XPathExpressionException e) {
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
		}
		// Here You need to check for null, otherwise you would be need
		// to wrap everything in a try catch:
		if (xPathExpression != null) {
			NodeList emptyNodes = null;
			try {
				emptyNodes = (NodeList) xPathExpression.evaluate(page, XPathConstants.NODESET);
			} catch (XPathExpressionException e) {
				LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
			}

			if (emptyNodes != null) {
				for (int i = 0; i < emptyNodes.getLength(); i++) {
					Node emptyNode = emptyNodes.item(i);
					emptyNode.getParentNode().removeChild(emptyNode);
				}
			}
		}
		try {
			// The first string under array/dict/array is taken as the archive URL, and the first
			// integer under array/dict as its size in bytes.
			Node element = (Node) xPath.evaluate("array/dict/array/string", lastVersion, XPathConstants.NODE);
			Node sizeElement = (Node) xPath.evaluate("array/dict/integer", lastVersion, XPathConstants.NODE);
			String libelle = null;
			String code = null;
			String version = null;
			Node plistDict = (Node) xPath.evaluate("array/dict", lastVersion, XPathConstants.NODE);
			NodeList listNode = plistDict.getChildNodes();
			// Walks the dict's key and value pairs, where each key's value is its next sibling. If
			// a key repeats, the last value wins.
			for (int i = 0; i < listNode.getLength(); i++) {
				Node childNode = listNode.item(i);
				if (childNode.getNodeName().equals("key")) {
					String nodeValue = childNode.getTextContent();
					if ("NetworkID".equals(nodeValue)) {
						libelle = childNode.getNextSibling().getTextContent();
					} else if ("NetworkFormat".equals(nodeValue)) {
						code = childNode.getNextSibling().getTextContent();
					} else if ("NetworkVersion".equals(nodeValue)) {
						version = childNode.getNextSibling().getTextContent();
					}
				}
			}

			// Network info is built only when all three keys were found. The app version is left
			// unset if the package lookup fails.
			if (libelle != null && code != null && version != null) {
				this.networkInfo = new ServiceAlert();
				this.networkInfo.setNetworkFormat(code);
				this.networkInfo.setNetworkName(libelle);
				this.networkInfo.setNetworkVersion(version);
				this.networkInfo.setDate(new Date());
				try {
					this.networkInfo.setAppVersion(this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName);
				} catch (PackageManager.NameNotFoundException e) {
					LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
				}
			}

			if (element != null) {
				url = element.getFirstChild().getNodeValue();
			}
			if (sizeElement != null) {
				size = sizeElement.getFirstChild().getNodeValue();
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		// Without a size, expectedSize and message keep their previous values and no size
		// notification is shown, but the download still starts.
		if (size.length() > 0) {
			// A value that is not a number throws NumberFormatException out of this method, before
			// the download is requested.
			this.expectedSize = Integer.parseInt(size);

			// Converts bytes to megabytes using 1024-based units; for example, 5242880 bytes gives
			// 5.0 before formatting.
			double tempSize = this.expectedSize / 1024.0 / 1024.0;
			String message1 = this.context.getString(StringRes.database_download_activity_size) + " "
					+ TransportTools.formatDistance(tempSize) + " Mo";
			this.message = message1;
			String title = this.context.getString(StringRes.database_notification_download_title);

			NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
			inBoxStyle.setBigContentTitle(title);
			inBoxStyle.addLine(this.message);

			this.notification = this.notificationBuilder.setSmallIcon(DrawableResources.notification_icon).setLargeIcon(this.icon)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true).setTicker(title).setContentTitle(title).setStyle(inBoxStyle).setContentText(this.message).build();

			this.notificationManager.cancel(10);
			this.notificationManager.notify(10, this.notification);
		}

		requestDatabase();
	}

	/**
	 * Any parse exception becomes null, so the caller can report a download error; the exception
	 * is dropped.
	 */
	private Document onXmlReceived(String xml) {
		XmlParser service = new XmlParser();
		Document output = null;
		try {
			output = service.parse2(xml);
		}
		catch (Exception e) {
			return null;
		}
		return output;
	}

	/**
	 * Called when the archive download fails. It retries through ResponseHandler with the same .gz
	 * target name and expected size.
	 */
	public void onDictionaryError(String[] message, Exception e) {
		this.lastUpdateTime = System.currentTimeMillis();

		dictionaryRequest = new ResponseHandler(this, this.progressHandler, true,
				AppRegistry.main.context.getString(StringRes.db_name) + ".gz", this.expectedSize);
		// For example, db.gz becomes db.txt. replace changes every occurrence of .gz in the URL,
		// not only the suffix.
		this.url = this.url.replace(".gz", ".txt");
		dictionaryRequest.request(this.url);
	}

	public void onDownloadSuccess(String[] message, byte[] response) {
		this.message = context.getString(StringRes.database_notification_download_success_text);
		String title = this.context.getString(StringRes.database_notification_download_success_title);
		NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
		inBoxStyle.setBigContentTitle(title);
		inBoxStyle.addLine(this.message);

		// setProgress(0, 0, false) removes the progress bar that ProgressHandler left on the
		// shared builder.
		this.notification = this.notificationBuilder.setSmallIcon(DrawableResources.notification_icon).setLargeIcon(this.icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true).setTicker(title).setContentTitle(title).setProgress(0, 0, false).setStyle(inBoxStyle)
				.setContentText(this.message).build();

		this.notificationManager.cancel(10);
		this.notificationManager.notify(10, this.notification);

		// installation en cours
		new Handler().postDelayed(new DatabaseInstaller(this), 1000);
	}
	
	/**
	 * Shows the same notification and ERROR status as showDownloadError.
	 */
	public void onDownloadError(String[] message, Exception e) {
		// echec téléchargement
		String title = this.context.getString(StringRes.database_notification_downolad_error_title);
		String message1 = this.context
				.getString(StringRes.database_notification_downolad_error_text);

		NotificationCompat.InboxStyle inBoxStyle = new NotificationCompat.InboxStyle();
		inBoxStyle.setBigContentTitle(title);
		inBoxStyle.addLine(message1);

		this.notification = this.notificationBuilder.setSmallIcon(DrawableResources.notification_icon).setLargeIcon(this.icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true).setTicker(title).setContentTitle(title).setStyle(inBoxStyle).setContentText(message1).build();
		this.notificationManager.cancel(10);
		this.notificationManager.notify(10, this.notification);

		this.statusNotifier.setStatus(DownloadStatus.ERROR);
	}

}
