/*
 * Turns an installed package's appfilter XML resource into an IconPack. loadIconPack fetches the
 * package's Resources through the PackageManager, looks up the appfilter id, then walks the pull
 * parser's start tags once. Item tags fill a component-to-drawable map, iconback, iconupon and
 * iconmask give their img1 names, and scale gives a factor that defaults to 1. A lookup or parse
 * failure yields null rather than a partial pack, and the parser is closed on every way out of the
 * loop.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import iconpack.IconPack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an icon pack from its package's appfilter XML resource.
 */
public final class IconPackLoader {
    /**
     * The class has no fields besides this one, so one shared instance serves every caller.
     */
    public static final IconPackLoader INSTANCE = new IconPackLoader();

    /**
     * Returns null for a package that is not installed or has no readable appfilter.
     */
    public final IconPack loadIconPack(Context context, String packageName) {
        Resources resources;
        try {
            resources = context.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // getIdentifier gives 0 when the package has no xml/appfilter resource, and that package
        // is then not treated as a pack.
        int appfilterId = resources.getIdentifier("appfilter", "xml", packageName);
        if (appfilterId == 0) {
            return null;
        }
        Map<String, String> drawables = new HashMap<>();
        String backgroundName = null;
        String foregroundName = null;
        String maskName = null;
        float scale = 1.0f;
        XmlResourceParser parser = resources.getXml(appfilterId);
        try {
            // Only START_TAG events matter: text, end tags and the leading START_DOCUMENT are
            // skipped, and the loop stops at END_DOCUMENT.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "item":
                        String component = parser.getAttributeValue(null, "component");
                        String drawable = parser.getAttributeValue(null, "drawable");
                        // An item missing either attribute is dropped, and a repeated component
                        // keeps the last drawable seen.
                        if (component != null && drawable != null) {
                            drawables.put(component, drawable);
                        }
                        break;
                    case "iconback":
                        // When one of these tags repeats, the last one wins, and a tag without
                        // img1 sets the name back to null.
                        backgroundName = parser.getAttributeValue(null, "img1");
                        break;
                    case "iconupon":
                        foregroundName = parser.getAttributeValue(null, "img1");
                        break;
                    case "iconmask":
                        maskName = parser.getAttributeValue(null, "img1");
                        break;
                    case "scale":
                        // For example, factor="0.8" sets scale to 0.8f; with no scale tag it stays
                        // 1.
                        scale = Float.parseFloat(parser.getAttributeValue(null, "factor"));
                        break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A malformed file yields null and discards everything parsed so far.
            return null;
        } finally {
            // Closing in finally releases the parser whether the loop finished, threw or returned
            // early.
            parser.close();
        }
        return new IconPack(context, resources, packageName, drawables, backgroundName, foregroundName, maskName, scale);
    }
}
