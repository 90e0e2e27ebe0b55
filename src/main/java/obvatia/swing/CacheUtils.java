/*
 * Shares one cache of persistent-object lists keyed by name: put stores a list, get returns it
 * until it sits unread past the time to live, and one image list can be dropped early.
 */
package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.forms.garment.ImageComboBox;

import java.util.List;

public class CacheUtils {
    /**
     * Also the sweep period, so unread entries last 30 to about 60 minutes.
     */
    private static final int TIME_TO_LIVE = 30 * 60 * 1000; // 30 minutes
    private static CacheUtils instance;

    private CrunchifyInMemoryCache<String, List<? extends PersistentObject>> poListCache = new CrunchifyInMemoryCache<String, List<? extends PersistentObject>>(
            TIME_TO_LIVE);

    private CacheUtils() {}

    public static CacheUtils getInstance() {
        if (instance == null) {
            instance = new CacheUtils();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T extends PersistentObject> List<T> get(String cacheName) {
        return (List<T>) poListCache.get(cacheName);
    }

    public void put(String cacheName, List<? extends PersistentObject> items) {
        poListCache.put(cacheName, items);
    }

    public void removeImageCacheForType(int imageType) {
        // Must equal the stored key exactly; for example, type 3 gives
        // "obvatia.forms.garment.ImageComboBox.createComboBox(3)".
        String cacheName = ImageComboBox.class.getName() + ".createComboBox(" + imageType + ")";
        poListCache.remove(cacheName);
    }

}
