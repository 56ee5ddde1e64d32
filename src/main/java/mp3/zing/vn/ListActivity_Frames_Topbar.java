/*
 * Adds nothing to ListActivityWithFrames; subclasses get its list and frame setup unchanged.
 */
package mp3.zing.vn;

public abstract class ListActivity_Frames_Topbar extends ListActivityWithFrames {
}
