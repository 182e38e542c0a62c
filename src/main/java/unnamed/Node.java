package unnamed;

/**
 * One node of a Ring: holds one record slot.
 */
public final class Node {
	/**
	 * Links to the neighbours in the ring. The record slot stays the same for the node's life.
	 */
	Node next;
	Node prev;
	final Record record;

	public Node(Ring ring, Record record) {
		this.record = record;
	}
}
