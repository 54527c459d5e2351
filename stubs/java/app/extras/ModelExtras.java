// Stand-in for lifecycle's CreationExtras: values handed to a ViewModel factory.
package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelExtras {
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
