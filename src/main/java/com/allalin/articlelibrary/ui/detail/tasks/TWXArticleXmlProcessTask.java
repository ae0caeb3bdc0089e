/*
 * Loads an article and its publication settings by SAX-parsing the layout XML chosen for the
 * device's aspect-ratio class, from a downloaded or preview publication folder. call does the
 * blocking work and stores the parsed article, the settings and the article folder in fields.
 * loadArticleAndPublication then hands these to the listener, so it must run after a successful
 * call. Failures are posted to the listener on the activity's UI thread through reportError. If
 * the activity has been collected, call returns false and notifies no one.
 */
package com.allalin.articlelibrary.ui.detail.tasks;

import android.app.Activity;
import android.content.Context;

import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.userSettings.TWXPreferences;
import com.allalin.articlelibrary.kits.TWXDeviceKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.articlelibrary.ui.detail.article.model.TWXPublication;
import com.allalin.articlelibrary.ui.detail.article.util.TWXPublicationUtil;
import com.allalin.articlelibrary.ui.detail.handler.TWXPublicationXmlHandler;
import com.allalin.pageslibrary.models.TWXArticle;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class TWXArticleXmlProcessTask {

	private final WeakReference<Activity> activityRef;
	/**
	 * Only the first item is read. An empty array makes call throw, and that error is reported
	 * like any other.
	 */
	private final TWXContentItem[] contentItems;
	private File articleFile;
	private final TWXArticleXmlProcessTaskListener listener;
	private TWXArticle article;
	private TWXPublication publicationsettings;

	public TWXArticleXmlProcessTask(Activity activity,
									TWXArticleXmlProcessTaskListener listener,
                                    TWXContentItem... contentItems) {
        this.listener = listener;
        this.activityRef = new WeakReference<>(activity);
        this.contentItems = contentItems;
    }

	/**
	 * Used by the UI-thread lambda in call; it forwards the exception to the listener's error
	 * callback.
	 */
	public static void reportError(TWXArticleXmlProcessTask task, Exception exception) {
		notifyListenerOfError(task, exception);
	}

	private static final void notifyListenerOfError(TWXArticleXmlProcessTask task, Exception exception) {
		task.listener.onArticleAndPublicationError(exception);
	}

	private static void contentItemsAnnotations() {
	}

	/**
	 * Returns true only when the XML was parsed and its first article stored. Any exception is
	 * caught, reported on the UI thread if the activity is still alive, and gives false.
	 */
	public final boolean call() {
		boolean succeeded = false;

		try {
			if (activityRef.get() != null) {
				Context activity = activityRef.get();
				TWXDeviceKit kit = TWXDeviceKit.INSTANCE;
				Intrinsics.checkNotNull(activity);
				String deviceType = kit.getDeviceTypeByAspectRatio(activity);
				String basePath = contentItems[0].localPath(activity);
				// Both paths start as the item's local folder. In preview mode articleBasePath is
				// replaced by the article URL, while basePath stays local.
				String articleBasePath = contentItems[0].localPath(activity);

				if (TWXPreferences.INSTANCE.isTwixlPreviewPublication(activity)) {
					articleBasePath = contentItems[0].getArticleUrl();
				}

				Intrinsics.checkNotNull(articleBasePath);
				articleFile = new File(articleBasePath);
				// The listing happens in articleBasePath, so in preview mode the file name is
				// chosen from the preview folder's contents.
				String xmlFilename = TWXPublicationUtil.INSTANCE.getXmlFileForDevice(
					articleBasePath, deviceType);

				// Stays empty if splitting throws, and the handler then receives no dimension
				// strings.
				String[] devicePixelRatio = new String[0];

				// "publication_<width>x<height>.xml" gives the layout dimensions
				try {
					String dimensions = StringsKt.replace(xmlFilename, "publication_", "", false);
					dimensions = StringsKt.replace(dimensions, ".xml", "", false);
					Pattern pattern = Pattern.compile("x");

					StringsKt.requireNonNegativeLimit(0);
					Matcher matcher = pattern.matcher(dimensions);

					// Example: "publication_667x375.xml" leaves "667x375", which splits into "667"
					// and "375". Plain "publication.xml" leaves "publication", which has no "x"
					// and becomes a one-element array.
					if (!matcher.find()) {
						List<String> list = CollectionsKt.listOf(dimensions.toString());
						String[] ratios = new String[list.size()];
						devicePixelRatio = (String[]) list.toArray(ratios);
					}
					else {
						ArrayList ratioList = new ArrayList(10);
						int index = 0;
						do {
							ratioList.add(dimensions.subSequence(index, matcher.start()).toString());
							index = matcher.end();
						} while (matcher.find());

						ratioList.add(dimensions.subSequence(index, dimensions.length()).toString());
						devicePixelRatio = (String[]) ratioList.toArray(new String[0]);
					}
				} catch (Exception ignored) {
				}

				String path = basePath + "/" + xmlFilename;

				// In preview mode the device-chosen name only feeds the dimensions; the file
				// parsed is publication.xml under articleBasePath.
				if (TWXPreferences.INSTANCE.isTwixlPreviewPublication(activity)) {
					path = articleBasePath + "/publication.xml";
				}

				TWXLogger.INSTANCE.info("Parsing XML: %s", path);

				XMLReader xmlReader = SAXParserFactory.newInstance()
					.newSAXParser()
					.getXMLReader();
				// Namespace-aware, so that the handler's localName is filled (as Android's parser does)
				xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
				// Do not resolve external entities
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

				TWXArticleXmlProcessTaskListener listener = this.listener;
				Intrinsics.checkNotNull(listener);

				// The handler is built with the dimension strings and the listener, and collects
				// the article list and publication settings read below.
				TWXPublicationXmlHandler publicationXMLHandler = new TWXPublicationXmlHandler(
					devicePixelRatio, listener);
				xmlReader.setContentHandler(publicationXMLHandler);

				File xml = new File(path);
				InputStream inputStream = new FileInputStream(xml);
				InputSource isrc = new InputSource(inputStream);
				// Tells the parser to decode the byte stream as UTF-8.
				isrc.setEncoding("UTF-8");
				xmlReader.parse(isrc);

				// Only the first collected article is kept. An empty list makes get throw, which
				// sends the task down the error path.
				article = (TWXArticle) publicationXMLHandler.getArticle().get(0);
				publicationsettings = publicationXMLHandler.getPublicationSettings();

				inputStream.close();
				succeeded = true;
			}
		} catch (Exception e) {
			// Errors are reported only while the activity is still alive and a listener exists;
			// the callback is posted to the UI thread.
			if (activityRef.get() != null && listener != null) {
				Object activity = activityRef.get();
				Intrinsics.checkNotNull(activity);
				((Activity) activity).runOnUiThread(() -> reportError(this, e));
			}
		}
		return succeeded;
	}

	/**
	 * Call this only after call has returned true. Before that, the article and settings fields
	 * are still null.
	 */
	public final void loadArticleAndPublication() {
		TWXArticleXmlProcessTaskListener listener = this.listener;
		Intrinsics.checkNotNull(listener);
		listener.onArticleAndPublicationLoaded(article, publicationsettings, articleFile);
	}

	/**
	 * The task calls the error and loaded callbacks from this class; setDimensions is not called
	 * within it.
	 */
	public interface TWXArticleXmlProcessTaskListener {
		void onArticleAndPublicationError(Exception exception);

		void onArticleAndPublicationLoaded(TWXArticle article, TWXPublication publication,
                                           File articleFile);

		void setDimensions(int width, int height);
	}
}
