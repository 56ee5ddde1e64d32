package unnamed;

import java.util.concurrent.Callable;

abstract class CallableTask<Params, Result> implements Callable<Result> {
    Params [] params;

    /**
     * With only a private constructor, only classes nested inside this one can extend it.
     */
    private CallableTask() {
    }
}
