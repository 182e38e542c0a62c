package unnamed;

/**
 * One node of a Ring: holds one record slot.
 */
public final class Node {
	Node next;
	Node prev;
	final Page page;

	public Node(Ring ring, Page page) {
		this.page = page;
	}
}
