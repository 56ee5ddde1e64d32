package unnamed;

/**
 * A target listed by IntentResultHolder. Nothing reads its members.
 */
final class IntentTarget {
}
