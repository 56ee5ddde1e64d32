package unnamed;

/**
 * Pairs a code with a generic object.
 */
public final class Result {
    public int    code;
    public Object payload;

    public Result() {
    }

    /**
     * Ctor
     */
    public Result(int _code, Object _payload) {
        this.code = _code;
        this.payload = _payload;
    }
}
