/*
 * Pairs a background task with the array of items passed to it.
 */
package unnamed;

final class Varargs<Data> {

	final BackgroundTask head;
	final Data[] items;

	Varargs(BackgroundTask head, Data... data) {
		this.head = head;
		this.items = data;
	}
}
