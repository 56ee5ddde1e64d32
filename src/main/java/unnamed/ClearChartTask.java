/*
 * Runnable wrapper around ChartDb.clearChart(), which logout runs on its own thread.
 */
package unnamed;

final class ClearChartTask implements Runnable {
	public final void run() {
		ChartDb.clearChart();
	}
}
