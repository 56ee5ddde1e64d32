/*
 * Insertion-ordered map holding at most three request tasks. Adding a fourth entry calls requeue
 * on the oldest task and then evicts it.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruResourceMap extends LinkedHashMap<String, ApiRequestTask> {
    private static final long serialVersionUID = 1L;
    final RequestManager owner;

    LruResourceMap(RequestManager caller) {
        super(3);
        this.owner = caller;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, ApiRequestTask> eldest) {
        if (size() > 3) {
            eldest.getValue().requeue();
            return true;
        }
        return false;
    }
}
