/*
 * Abstract Callable that carries a params array beside its result type.
 */
package unnamed;

import java.util.concurrent.Callable;

abstract class CallableTask<Params, Result> implements Callable<Result> {
    Params [] params;

    CallableTask() {
    }
}
