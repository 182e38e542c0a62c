package unnamed;

/**
 * The circular list of PagedIndexReader's window; head is the node filled next.
 */
public final class Ring {
	Node head;
}
