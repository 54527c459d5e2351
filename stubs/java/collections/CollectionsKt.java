// Stand-in for Kotlin's CollectionsKt/MapsKt: the list and map builders the copied code calls.
package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import runtime.Pair;

public final class CollectionsKt {
    private CollectionsKt() {
    }

    public static ArrayList toArrayList(Object[] items) {
        return new ArrayList(Arrays.asList(items));
    }

    public static int sizeOf(Collection collection) {
        return collection.size();
    }

    public static Map toMap(List pairs) {
        if (pairs.isEmpty()) {
            return EmptyMap.INSTANCE;
        }
        if (pairs.size() == 1) {
            Pair pair = (Pair) pairs.get(0);
            return Collections.singletonMap(pair.first, pair.second);
        }
        Map map = new LinkedHashMap(pairs.size() * 4 / 3 + 1);
        for (Object item : pairs) {
            Pair pair = (Pair) item;
            map.put(pair.first, pair.second);
        }
        return map;
    }

    public static List listOf(Object item) {
        return Collections.singletonList(item);
    }
}
